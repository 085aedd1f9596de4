/*
 * Logs in, opens the colony Ostia and looks around it. It checks that the map request carries
 * cid=1 and that the screen shows the colony, the home country and the nearby ruins with their
 * troops.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** D3: a colony's page looks around it on the map. */
public class ColonyLookTest {
    @Test
    public void looksAroundColony() {
        Phone.login();
        Phone.link("Колонии");
        Phone.link("Ostia");
        Phone.link("Осмотр вокруг");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=colony&?&clv="));
        // The colony id comes last in the request.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&cid=1"));
        String s = Phone.screen();
        assertTrue(s, s.contains("<<<1<<<\nРуины государства\nРазбойники: \nBandits\nЗастава: \nHill\n"));
        assertTrue(s, s.contains("<<<0>>>\nВаша колония: \nOstia\n>>>1>>>\nВаше государство: Rome\n"));
    }
}
