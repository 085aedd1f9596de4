/*
 * Moves Guard one step west, where the map shows the colony Ostia at its cell. It then entrenches
 * the troop and builds a fortification. The page afterwards shows the troop defended by its own
 * level 1 fortification.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F2: a troop moves west, shown in its status and its new place; then it entrenches and builds a fortification. */
public class TroopMoveTest {
    @Test
    public void movesAndDigsIn() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Guard");
        Phone.link("<запад");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Информация\nОтряд перешел на запад.\n"));
        Phone.command("Ок");
        // The status counts the distance from the own state, here one step west.
        assertTrue(Phone.screen(), Phone.screen().contains("в 1 переходах к западу от вашего государства."));
        assertTrue(Phone.screen(), Phone.screen().contains("<<<0>>>\nВаша колония: \nOstia\n"));
        Phone.link("Окопать отряд");
        Phone.command("Ок");
        Phone.link("Строить укрепление");
        Phone.command("Ок");
        // The fortification is built through a request on tid=1, Guard's troop page.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?tid=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд находится в защите вашего укрепления:"));
        assertTrue(Phone.screen(), Phone.screen().contains("Ваше укрепление уровня 1"));
    }
}
