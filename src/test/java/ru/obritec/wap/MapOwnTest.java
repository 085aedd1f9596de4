package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** D5: on the map around the own state a neighbour, the own colony and the own troop open their pages. */
public class MapOwnTest {
    @Test
    public void opensNeighbourColonyAndTroop() {
        Phone.login();
        Phone.link("Rome");
        Phone.link("Carthage");
        // A neighbour opens its town-hall card, unlike foreign objects, which open in map dialogs.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=2&?&clv="));
        // "назад" returns to the map before each next link, because every link opens a separate
        // page.
        Phone.command("назад");
        Phone.link("Ostia");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("colonies_j.php?cid=1&?&clv="));
        Phone.command("назад");
        Phone.link("Guard");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?tid=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде Guard\n"));
    }
}
