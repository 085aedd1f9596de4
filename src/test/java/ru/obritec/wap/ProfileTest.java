package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B6: the game menu's "профиль" opens the profile settings on its game-settings tab. */
public class ProfileTest {
    @Test
    public void opensProfile() {
        Phone.login();
        Phone.command("профиль");
        assertEquals("profile_j.php?&clv=s1", Phone.lastRequest());
        // Defaults: 10 messages per page, and 25, which means the moratorium is off.
        assertTrue(Phone.screen(), Phone.screen().contains("Сообщений на страницу:\n10\nНочной мораторий (0-23, 25-выкл.):\n25\nИзменить\n"));
    }
}
