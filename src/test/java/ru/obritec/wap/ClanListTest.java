/*
 * Logs in, reads the clan list and its picture count, opens the empty level-1 list and returns. It
 * then opens one clan's page and checks its header, its member line and its closing text.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J1: the clan list with its logos, the empty list of level-1 clans, a clan's page with its logo, members, motto. */
public class ClanListTest {
    @Test
    public void browsesClansAndViewsOne() throws Exception {
        Phone.login();
        Phone.link("Кланы");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Кланы Цивилизации:\nЛьвы\n(2)\nОрлы\n(3)\n"));
        // The list page shows exactly one picture.
        assertEquals(1, Phone.pictures());
        Phone.link("Кланы 1 уровня");
        // An empty level list shows nothing but the no-clans line.
        assertEquals("Кланов нет.\n", Phone.screen());
        Phone.command("назад");
        Phone.link("Львы");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("clan_j.php?m=view&clan=1&?&clv="));
        String s = Phone.screen();
        assertTrue(s, s.startsWith("Львы\n(Клан, 2 ур.)\nДата основания: 12.03.2010\nПросмотр логотипа\nВладеет замком Aurum\n"));
        // Members appear on one comma-separated line as country(login), with marks for the founder
        // and the online state. A member with no country shows as a dash.
        assertTrue(s, s.contains("Carthage(hannibal){основатель}[off], -(brutus)[off], Sparta(leonidas)[off]\n"));
        assertTrue(s, s.endsWith("Девиз:\nСила и честь\nИнформация:\nКлан сильнейших государств.\nОставить просьбу о вступлении\n"));
        assertEquals(1, Phone.pictures());
    }
}
