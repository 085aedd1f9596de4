/*
 * Opens two neighbour cards from the town hall list. The ally's card offers breaking the alliance
 * and lists the states it is at war with. The enemy's card offers an alliance and a truce but no
 * declaration of war.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E5: town hall "Соседи", then a neighbour's card: an ally's with its wars, an enemy's with the truce link. */
public class NeighbourCardTest {
    @Test
    public void showsCards() {
        Phone.login();
        Phone.link("Ратуша");
        Phone.link("Соседи");
        Phone.link("Athens");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=7&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Сосед: Athens (союз)\nНаписать сообщение\n-----\nРесурсы\nНаука\nВойско\nОборона\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Расторгнуть союз\nВаш союзник воюет с:\nSparta\n"));
        Phone.command("назад");
        Phone.link("Sparta");
        assertTrue(Phone.screen(), Phone.screen().contains("Сосед: Sparta (враг)\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Предложить союз\nЗаключить перемирие\n"));
        // An enemy is already at war with the player, so its card must not offer to declare war.
        assertFalse(Phone.screen(), Phone.screen().contains("Объявить войну"));
    }
}
