/*
 * Logs in, opens the castle list and follows links down to one castle's map cell, a bandit troop
 * there and an outpost. It compares each screen with its expected text and each link with the
 * request it should send.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J7: the castle list, a castle on the map, a troop (bandits without an ability) and an outpost there. */
public class CastlesTest {
    @Test
    public void viewsCastleAndItsTroops() {
        Phone.login();
        Phone.link("Замки");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Замки Цивилизации:\nAurum\nНа карте\nВладелец: \nЛьвы\n"
                + "Последняя атака: 48 час  назад\nСледующая атака через: 4 час 59 мин\nМаксимальная ставка:\n5000\n100\n"));
        Phone.link("На карте");
        // The castle link carries the castle id as c=1, and the troop request below reuses that
        // id.
        assertEquals("castle_j.php?m=view&c=1&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("<<<0>>>\nЗамок: Aurum\n>>>1>>>\nРуины государства\nРазбойники: \nBandits\n"));
        Phone.link("Bandits");
        // etid=4 picks the Bandits troop, and the last lines of its screen show an unset ability
        // as "не задана."
        assertEquals("castle_j.php?m=viewtroup&c=1&etid=4&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().endsWith("Информация об отряде\nОтряд \nBandits\n государства \n-\n (враг)\n"
                + "Точность шпионажа: 80%\nВойско:\n25\nСтенобитки: 0\nГенерал:\n40\n50\n30\n10\nСпособность: не задана.\n"));
        // "Ок" returns to the castle's map cell, where the Hill outpost link is.
        Phone.command("Ок");
        Phone.link("Hill");
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде\nЗастава Hill\nТочность шпионажа: 80%\nВойско:\n15\n10\n"));
    }
}
