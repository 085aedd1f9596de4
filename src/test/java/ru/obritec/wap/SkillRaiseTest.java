/*
 * Raises the spy skill by three levels from the town hall in two requests. The first, with
 * n=notsure, returns the cost and the own resources. The second, with n=sure, performs the raise.
 * After the reply is dismissed, the page shows 13%, which is the 10% start plus 3.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E4: town hall "+" by the spy skill: how many levels, the cost and own resources, then the raise. */
public class SkillRaiseTest {
    @Test
    public void raisesSpying() {
        Phone.login();
        Phone.link("Ратуша");
        // Each of the four skills starts at 10% and has its own "+" link, and the first one
        // followed belongs to spying.
        assertTrue(Phone.screen(), Phone.screen().contains("Шпионаж [10%]\n+\nСаботаж [10%]\n+\nГрабеж [10%]\n+\nВербовка [10%]\n+\n"));
        Phone.link("+");
        Phone.fill(0, "3");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&n=notsure&lvls=3"));
        // The cost lines and the resources are checked as one block, so their order matters.
        assertTrue(Phone.screen(), Phone.screen().contains("Для поднятия шпионажа на 3 уровней необходимо:\n300\n60\n30\n60\n30\nВаши ресурсы:\n1000\n"));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=spyup&?&clv="));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&n=sure&lvls=3"));
        assertTrue(Phone.screen(), Phone.screen().contains("Уровень шпионажа повышен на 3."));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Шпионаж [13%]\n"));
    }
}
