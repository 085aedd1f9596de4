/*
 * Starts the app and logs in as a clan member by typing a name and password. It then posts to all
 * members, views the logo and leaves the clan. After leaving, neither the clan list nor the home
 * screen offers the clan any more.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J4: a member of Львы writes to all members, views the full logo, then leaves the clan. */
public class ClanLeaveTest {
    @Test
    public void writesViewsLogoAndLeaves() throws Exception {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "leonidas");
        Phone.fill(1, "secret");
        // The submit command's label is taken from the app's own localization, so the test keeps
        // working if that label changes.
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Ваш клан");
        // Text field 8 is the message box on the clan page.
        Phone.fill(8, "Всем привет");
        Phone.link("Написать");
        // The message is sent as type=-1 with URL-encoded text, and only its leading bytes are
        // matched.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().matches("clan_j\\.php\\?m=msg&\\?&clv=s1&type=-1&msg=%d0%92.*"));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Сообщение\nСообщение отправлено.\n"));
        Phone.command("Ок");
        Phone.link("Просмотр логотипа");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Логотип\n"));
        // Exactly one picture, the logo, must be shown.
        assertEquals(1, Phone.pictures());
        Phone.command("Ок");
        Phone.link("Покинуть клан");
        Phone.command("Да");
        assertEquals("clan_j.php?m=out&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().endsWith("Покинуть клан\nВы покинули этот клан.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Кланы Цивилизации:\n"));
        Phone.command("в игру");
        // Back on the home screen, the clan link is gone.
        assertFalse(Phone.screen(), Phone.screen().contains("Ваш клан"));
    }
}
