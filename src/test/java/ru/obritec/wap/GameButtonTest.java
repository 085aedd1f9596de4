package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B1: the game menu's "в игру" asks for the home screen with the session value and shows it. */
public class GameButtonTest {
    @Test
    public void showsHomeAgain() {
        Phone.login();
        Phone.command("в игру");
        // Only the session value clv=s1 is sent; the login and password go with the first request
        // alone.
        assertEquals("game_java.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Rome\n]\nобновить"));
    }
}
