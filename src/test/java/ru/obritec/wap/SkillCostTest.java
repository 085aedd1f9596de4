/*
 * Checks three ways a spy skill raise in the town hall ends without effect: zero levels,
 * cancelling at the cost page, and confirming more levels than the money covers.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E4 branches: zero levels sends nothing, "Отмена" at the cost raises nothing, a raise beyond the money refused. */
public class SkillCostTest {
    @Test
    public void refusesRaises() {
        Phone.login();
        Phone.link("Ратуша");
        // The town hall request is kept so the zero-level step can be shown to send no new
        // request.
        String page = Phone.lastRequest();
        Phone.link("+");
        Phone.fill(0, "0");
        Phone.command("Пошел");
        assertEquals(page, Phone.lastRequest());
        Phone.link("+");
        Phone.fill(0, "2");
        Phone.command("Пошел");
        Phone.command("Отмена");
        // Cancelling after the notsure preview must leave the skill at its 10% start.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&n=notsure&lvls=2"));
        assertTrue(Phone.screen(), Phone.screen().contains("Шпионаж [10%]\n"));
        Phone.link("+");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        // The second submit confirms, and the n=sure request for 20 levels is answered with the
        // money refusal.
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&n=sure&lvls=20"));
        assertTrue(Phone.screen(), Phone.screen().contains("Не хватает денег!\nОк\n"));
    }
}
