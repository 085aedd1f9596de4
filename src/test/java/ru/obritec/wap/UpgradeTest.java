/*
 * Starts the storehouse upgrade with 20 workers. The request sends peopleto=20, and the reply
 * gives the build time. The home screen then shows the lowered resources and the storehouse at 0%
 * under way.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E0b: "Строить улучшение" shows the free workers and the cost, starts the upgrade; the home screen shows it under way. */
public class UpgradeTest {
    @Test
    public void upgradesTheStorehouse() {
        Phone.login();
        Phone.link("Хранилище");
        Phone.link("Строить улучшение (Рынок)");
        // The form shows the free workers and the four resource costs before anything is sent.
        assertTrue(Phone.screen(), Phone.screen().contains("Апгрейд здания\nСвободные рабочие: 100\nДля постройки улучшения необходимо:\n500\n100\n100\n100\n"));
        Phone.fill(0, "20");
        Phone.command("Пошел");
        assertEquals("buildings/keeping_j.php?m=upgraide&?&clv=s1&peopleto=20", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Постройка апгрейда будет длиться 60 мин"));
        Phone.command("Ок");
        Phone.command("в игру");
        // The first two values are 1000 − 500 = 500 and 500 − 100 = 400, assuming the starting
        // stock of 1000 and 500.
        assertTrue(Phone.screen(), Phone.screen().contains("\n500\n400\n200\n300\n800\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("(\nХранилище\n[0%])"));
    }
}
