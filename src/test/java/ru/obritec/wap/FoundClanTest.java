/*
 * Founds a clan named Sophia and checks it three ways: the request and the founding announcement,
 * the list of level 1 clans, and the own clan page with the player marked as founder and online.
 * The form offers only the "Умники" prefix, and the request sent carries type=0 with the name.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J2: a state without the money for an ordinary clan founds an "Умники" clan, which is then its clan. */
public class FoundClanTest {
    @Test
    public void foundsClan() {
        Phone.login();
        Phone.link("Кланы");
        Phone.link("Основать клан");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Префикс названия:\nУмники\nНазвание:\nСоздать\n"));
        Phone.fill(0, "Sophia");
        Phone.link("Создать");
        assertEquals("clan_j.php?m=newclan&go=1&sure=1&?&clv=s1&type=0&cname=Sophia", Phone.lastRequest());
        // The announcement starts with a run of digits and dots, matched as [0-9.]+, and (?s) lets
        // .* run across the line breaks around it.
        assertTrue(Phone.screen(), Phone.screen().matches(
                "(?s).*\nСоздание клана\n[0-9.]+ был основан новый клан Цивилизации Sophia\\. Быть может.*"));
        Phone.command("Ок");
        Phone.link("Кланы 1 уровня");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Кланы Цивилизации:\nSophia\n(1)\n"));
        Phone.command("в игру");
        Phone.link("Ваш клан");
        String s = Phone.screen();
        assertTrue(s, s.startsWith("Sophia\n(Умники, 1 ур.)\n"));
        assertTrue(s, s.contains("Rome(player){основатель}[onl]\n"));
        assertTrue(s, s.endsWith("Написать\nУправлять кланом\n"));
    }
}
