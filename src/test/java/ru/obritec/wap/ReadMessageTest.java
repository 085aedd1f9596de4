package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * G2: a message from an ignored sender shows only "Прочитать"; it opens the full message in a dialog, whose
 * "Ответить" writes back; once that dialog and the message are closed, the feed is shown again and nothing more.
 */
public class ReadMessageTest {
    @Test
    public void readsIgnoredSendersMessage() {
        Phone.login();
        Phone.command("сообщения");
        // The ignored sender's text is hidden in the feed until "Прочитать".
        assertFalse(Phone.screen().contains("Сдавайся!"));
        Phone.link("Прочитать");
        String screen = Phone.screen();
        // The message id is matched as any number, since the server assigns it.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().matches("messages/view_j\\.php\\?m=view&mid=[0-9]+&.*"));
        assertTrue(screen, screen.contains("Sparta:\nСдавайся!"));
        Phone.link("Ответить");
        Phone.fill(0, "Мир вам");
        Phone.command("Пошел");
        // The reply goes to the original sender.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/writemessage_j.php?to=3&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Сообщение успешно отправлено."));
        // These close the reply result and then the message. After that the feed must show with no
        // message left open.
        Phone.command("Пошел");
        Phone.command("Ок");
        screen = Phone.screen();
        assertFalse(screen, screen.contains("Сообщение:"));
        assertTrue(screen, screen.startsWith("Сообщения (все)"));
    }
}
