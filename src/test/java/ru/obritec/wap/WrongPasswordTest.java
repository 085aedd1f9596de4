package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A1, G63: a wrong password shows the login error and opens no game screen. */
public class WrongPasswordTest {
    @Test
    public void showsLoginError() {
        // Starts without logging in, so that the wrong credentials can be typed on the login form.
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "player");
        Phone.fill(1, "wrong");
        Phone.command("Пошел");
        // The login and password are sent in the query as us and ps.
        assertEquals("game_java.php?&us=player&ps=wrong&jid=J1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Ошибочное имя пользователя или пароль."));
        Phone.command("Ок");
        // After the error, the start screen is shown again and no game screen opens.
        assertTrue(Phone.screen(), Phone.screen().contains("Регистрация"));
    }
}
