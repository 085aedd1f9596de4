package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B15: an expired session (G63) logs in again silently; "в игру" then logs in and shows the home screen. */
public class ExpiredSessionTest {
    @Test
    public void logsInAgain() {
        LoginTest.as("sleepy");
        Phone.link("обновить");
        assertTrue(Phone.screen(), Phone.screen().contains("Время сессии истекло. Нажмите в игру для продолжения игры."));
        String login = "game_java.php?&us=sleepy&ps=secret&jid=J1";
        // The refresh resends the stored login with user, password and jid.
        assertEquals(login, Phone.lastRequest());
        Phone.command("в игру");
        // "в игру" repeats the same login request, this time landing on the home screen.
        assertEquals(login, Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Thebes\n]\nобновить"));
    }
}
