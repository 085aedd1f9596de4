package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A1: log in with a typed account, then again with the account the first login saved ("Войти как:"). */
public class LoginTest {
    /** Starts the program and logs in with a typed login of the stand-in (password "secret"). */
    static void as(String login) {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, login);
        Phone.fill(1, "secret");
        Phone.command("Пошел");
    }

    @Test
    public void logsInTypedThenSaved() {
        Phone.login();
        assertTrue(Phone.screen(), Phone.screen().contains("Rome"));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("game_java.php?&us=player&ps=secret&jid="));
        Phone.command("главное меню");
        Phone.link("Начать игру");
        // Entry 1 of the first list is the account "player" saved by the login just before.
        Phone.choose(0, 1);
        assertTrue(Phone.screen(), Phone.screen().contains("Логин: player"));
        // Counted so the request sent by this "Пошел" can be read by its index.
        int sent = Phone.server.received.size();
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Земля"));
        // The saved account sends the same login and password as the typed one.
        assertTrue(Phone.server.received.elementAt(sent).startsWith("game_java.php?&us=player&ps=secret&jid="));
    }
}
