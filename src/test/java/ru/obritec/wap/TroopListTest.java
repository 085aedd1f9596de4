package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B2: the game menu's "ваши отряды" lists the own troops, a destroyed one marked. */
public class TroopListTest {
    @Test
    public void listsOwnTroops() {
        Phone.login();
        Phone.command("ваши отряды");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?&clv="));
        String s = Phone.screen();
        // "(разгромлен)" is its own line after Scouts and marks that troop destroyed.
        assertTrue(s, s.contains("Ваши отряды:\nGuard\nScouts\n(разгромлен)\nLancers\nPioneers\n"));
    }
}
