/*
 * Raises the wall by four levels through the cost page and a confirmation, then checks the new
 * level and material.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E22: "+" next to the wall level shows the cost of a level, previews the levels asked for and raises the wall. */
public class WallTest {
    @Test
    public void raisesTheWall() {
        Phone.login();
        Phone.link("Стена");
        assertTrue(Phone.screen(), Phone.screen().contains("Тип: дерево\nУровень: 1\n+\n"));
        Phone.link("+");
        assertTrue(Phone.screen(), Phone.screen().contains("Стоимость увеличения уровня укрепления на 1:\n20\n30\n"));
        Phone.fill(0, "4");
        Phone.command("Пошел");
        assertEquals("buildings/wall_j.php?m=forcing&?&clv=s1&n=up&lvls=4", Phone.lastRequest());
        // The confirmation multiplies the one-level cost by the 4 levels asked: 20 × 4 = 80 and 30
        // × 4 = 120.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уверены, что хотите повысить стену на 4 уровней? Это будет стоить:\n80\n120\n"));
        Phone.command("Пошел");
        assertEquals("buildings/wall_j.php?m=forcing&?&clv=s1&n=up&lvls=4&sure=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Уровень укрепления увеличен на 4. Теперь стена сложена из камня."));
        Phone.command("Ок");
        // Level 1 plus 4 gives 5, and the type has changed from wood to stone as the confirmation
        // reported.
        assertTrue(Phone.screen(), Phone.screen().contains("Тип: камень\nУровень: 5\n+\n"));
    }
}
