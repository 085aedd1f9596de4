/*
 * From the message feed, takes Sparta out of the ignore list and puts Carthage in, then reopens
 * the feed. Carthage's message is now replaced by an ignore notice, while Sparta's text shows.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G4: "Вынуть из игнора" and "Игнор" change how the sender's messages show the next time the feed opens. */
public class IgnoreSenderTest {
    @Test
    public void unignoresAndIgnores() {
        Phone.login();
        Phone.command("сообщения");
        Phone.link("Вынуть из игнора");
        // cid names the sender's state in the request: 3 for Sparta here, 2 for Carthage below.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?m=unignor&cid=3&"));
        assertTrue(Phone.screen(), Phone.screen().contains("С государства Sparta снят игнор."));
        Phone.command("Ок");
        Phone.link("Игнор");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?m=ignor&cid=2&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Государство Carthage теперь в игноре."));
        Phone.command("Ок");
        Phone.command("сообщения");
        String screen = Phone.screen();
        assertTrue(screen, screen.contains("Сообщение от страны в игноре Carthage."));
        assertTrue(screen, screen.contains("Sparta: Сдавайся!"));
    }
}
