package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C4: the home link "Статистика" shows the world statistics (a reply without header). */
public class StatsTest {
    @Test
    public void showsStatistics() {
        Phone.login();
        Phone.link("Статистика");
        // The stats request carries no mode parameter, only the session.
        assertEquals("stats_j.php?&clv=s1", Phone.lastRequest());
        String s = Phone.screen();
        // The reply has no header, yet the screen still starts with the title.
        assertTrue(s, s.contains("Статистика\nСтран на карте мира: "));
        assertTrue(s, s.contains("Пулеметчики: 19/14"));
    }
}
