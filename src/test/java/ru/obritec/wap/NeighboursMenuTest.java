package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B3: the game menu's "ваши соседи" lists the neighbours with their relation to the player. */
public class NeighboursMenuTest {
    @Test
    public void listsNeighbours() {
        Phone.login();
        Phone.command("ваши соседи");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&?&clv="));
        String screen = Phone.screen();
        // A neighbour's clan, if it has one, stands in braces before the relation; Athens has
        // none.
        assertTrue(screen, screen.contains("Ваши соседи:\nCarthage\n{\nЛьвы\n}\n(враг)\nSparta\n{\nЛьвы\n}\n(враг)\n"));
        assertTrue(screen, screen.contains("Athens\n(союзник)\n"));
    }
}
