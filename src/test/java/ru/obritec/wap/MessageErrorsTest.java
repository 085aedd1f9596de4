/*
 * Checks three error replies in one session: ignoring the same state twice, sending an empty
 * reply, and opening a category with no messages.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Error replies of the message pages: an empty category (E70), ignoring twice (E72), an empty message. */
public class MessageErrorsTest {
    @Test
    public void showsTheErrorTexts() {
        Phone.login();
        Phone.command("сообщения");
        Phone.link("Игнор");
        // The first Игнор succeeds and its dialog is closed, so the second one meets a state that
        // is already ignored.
        Phone.command("Ок");
        Phone.link("Игнор");
        assertTrue(Phone.screen(), Phone.screen().contains("Это государство уже в игноре."));
        Phone.command("Ок");
        Phone.link("Ответить");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Нельзя отправить пустое сообщение."));
        Phone.command("Пошел");
        Phone.link("Исследования");
        String screen = Phone.screen();
        assertTrue(screen, screen.contains("Сообщения (исследования)\nНет входящих сообщений.\nВ игру"));
    }
}
