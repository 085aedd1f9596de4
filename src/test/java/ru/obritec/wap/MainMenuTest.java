package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B8: "главное меню" leaves the game for the main menu without a request. */
public class MainMenuTest {
    @Test
    public void leavesGame() {
        Phone.login();
        // Counted so the test can show that leaving the game sends nothing.
        int sent = Phone.server.received.size();
        Phone.command("главное меню");
        assertEquals(sent, Phone.server.received.size());
        assertTrue(Phone.screen(), Phone.screen().contains("Начать игру\nРегистрация\nОбновления\nЛидеры"));
    }
}
