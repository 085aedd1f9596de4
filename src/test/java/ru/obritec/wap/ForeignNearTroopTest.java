/*
 * Opens the own troop Guard from the troop list, then the foreign troop Raiders and the foreign
 * colony Utica shown near it, and checks the request and the dialog text for each.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F6: a foreign troop and a foreign colony near an own troop open in dialogs. */
public class ForeignNearTroopTest {
    @Test
    public void showsForeignTroopAndColony() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Guard");
        Phone.link("Raiders");
        // Only the leading part of the request is compared, so its trailing session part is not
        // pinned; tid=1 is the own troop and etid=3 the foreign one.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?m=viewtroup&tid=1&otn=0&etid=3&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде\nОтряд \nRaiders\n государства \nCarthage\n (враг)\nТочность шпионажа: 80%\nОтряд вторгся"));
        Phone.command("Ок");
        Phone.link("Utica");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?m=viewcln&otn=1&ecid=2&tid=1&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация о колонии\nКолония Utica государства Carthage(враг)\nТочность шпионажа: 80%\nПриносит ежегодно:\n100\n"));
    }
}
