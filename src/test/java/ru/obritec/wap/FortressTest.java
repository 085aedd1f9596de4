/*
 * Mobilises the fortress army of colony 1 and checks what follows: the fortress page then answers
 * with a wait message, and the troop list gains an "Ополчение" troop. The first fortress screen
 * lists the forces 20, 10 and 5 above the "Мобилизовать" link.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J6: the fortress army is mobilised into a troop; then the fortress is not ready for a day (H57). */
public class FortressTest {
    @Test
    public void mobilisesArmy() {
        Phone.login();
        Phone.link("Колонии");
        Phone.link("крепость");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("colonies_j.php?cid=1&n=opl&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().startsWith("Доступные войска:\n20\n10\n5\nМобилизовать\nКолонии\n"));
        Phone.link("Мобилизовать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("colonies_j.php?m=do&cid=1&n=opl&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().startsWith("Войска мобилизованы и ждут ваших указаний!\n"));
        Phone.link("Колонии");
        Phone.link("крепость");
        // Only the start of the wait text, up to the "2", is checked, so the rest of the remaining
        // time is left open.
        assertTrue(Phone.screen(), Phone.screen().startsWith("Армия крепости не готова к мобилизации. Подождите 2"));
        Phone.command("в игру");
        Phone.link("Отряды");
        assertTrue(Phone.screen(), Phone.screen().contains("\nОполчение\n"));
    }
}
