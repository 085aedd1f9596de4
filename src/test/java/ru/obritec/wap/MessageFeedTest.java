/*
 * Opens the message feed from the game menu and checks its first page. The request starts with
 * lm=null because no last id is held yet. Five of the eight entries are shown, covering a player
 * message, an ignored sender, a clan invitation and an alliance offer.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B4: the game menu's "сообщения" opens the message feed; the first visit carries no last id (lm=null). */
public class MessageFeedTest {
    @Test
    public void opensFeedFromGameMenu() {
        Phone.login();
        Phone.command("сообщения");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?lm=null&"));
        assertTrue(screen, screen.contains("Сообщения (все)"));
        assertTrue(screen, screen.contains("Показывает сообщения с 1 по 5 из 8."));
        assertTrue(screen, screen.contains("Carthage: Привет, сосед! Давай дружить."));
        assertTrue(screen, screen.contains("Сообщение от страны в игноре Sparta."));
        assertTrue(screen, screen.contains("посол клана Львы прибыл с предложением о вступлении в этот клан."));
        assertTrue(screen, screen.contains("Посол государства Dacia пришел к вам с поклоном и предложением военного союза."));
        assertTrue(screen, screen.contains("Отметить все как прочитанное"));
    }
}
