package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** D4: on the map around the own state a foreign colony and a foreign outpost open in dialogs. */
public class MapForeignTest {
    @Test
    public void showsForeignColonyAndOutpost() {
        Phone.login();
        // The own state's link opens the map around it; the foreign colony and outpost links are
        // followed from that map.
        Phone.link("Rome");
        Phone.link("Utica");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=viewcln&from=cnt&otn=1&ecid=2&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Колония Utica государства Carthage(враг)\nТочность шпионажа: 80%\n"));
        // "Ок" closes the colony dialog so the outpost link on the map beneath can be followed.
        Phone.command("Ок");
        Phone.link("Hill");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=viewtroup&from=cnt&otn=-2&etid=5&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде\nЗастава Hill\nТочность шпионажа: 80%\nВойско:\n15\n10\n"));
    }
}
