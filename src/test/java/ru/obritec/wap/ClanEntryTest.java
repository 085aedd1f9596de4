/*
 * Accepts a clan invitation from the message list, then accepts it again to get the
 * already-a-member reply, then tries to leave and gets the ten-day refusal. Each later step relies
 * on the membership that the first acceptance creates.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The invitation of Львы accepted from the message feed; a second answer (G91); leaving within 10 days (G94). */
public class ClanEntryTest {
    @Test
    public void joinsAndCannotLeaveYet() {
        Phone.login();
        Phone.link("Сообщения");
        Phone.link("Принять");
        assertEquals("clan_j.php?m=enter&n=agree&clan=1&?&clv=s1", Phone.lastRequest());
        assertEquals("Вы вступили в клан Львы\n", Phone.screen());
        Phone.command("назад");
        // Back on the message list, the same invitation link now answers differently, because the
        // player is already a member.
        Phone.link("Принять");
        assertEquals("Вы уже состоите в одном из кланов.\n", Phone.screen());
        Phone.command("в игру");
        Phone.link("Ваш клан");
        assertTrue(Phone.screen(), Phone.screen().contains("Rome(player)[onl]\n"));
        Phone.link("Покинуть клан");
        // Leaving asks for confirmation first.
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Вы можете самовольно покинуть клан, только если находитесь в нем не менее 10 суток.\n"));
    }
}
