/*
 * Replies to a private message from its dialog, then finds the sent text in the conversation with
 * that sender.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G3: "Ответить" on a private message writes to its sender; the sent text then shows in the conversation. */
public class WriteMessageTest {
    @Test
    public void repliesAndSeesItInTheConversation() {
        Phone.login();
        Phone.command("сообщения");
        Phone.link("Ответить");
        Phone.fill(0, "Давай, друг");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/writemessage_j.php?to=2&?&clv="));
        // The typed reply is sent in encoded form as the message parameter after m=send.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&m=send&message=%d0%94%d0%b0%d0%b2%d0%b0%d0%b9%2c+%d0%b4%d1%80%d1%83%d0%b3"));
        assertTrue(Phone.screen(), Phone.screen().contains("Сообщение успешно отправлено."));
        Phone.command("Пошел");
        Phone.link("Переписки");
        Phone.link("Carthage");
        String screen = Phone.screen();
        assertTrue(screen, screen.contains("Переписка с Carthage"));
        // The (?s) flag lets .* cross lines, and the reply, after a time stamp, must come before
        // Carthage's earlier message.
        assertTrue(screen, screen.matches("(?s).*[0-9:]+>.*: Давай, друг\n.*>Carthage: Привет, сосед! Давай дружить\\..*"));
    }
}
