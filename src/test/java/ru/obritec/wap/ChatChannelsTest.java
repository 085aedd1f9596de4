/*
 * Logs in and moves between chat channels through their links, then pages the assembly forward and
 * back. It checks both the request each link sends and the posts shown on screen.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H1: the home link "УС" opens the council; the channel links switch channels; the assembly pages by ten posts. */
public class ChatChannelsTest {
    @Test
    public void switchesAndPagesChannels() {
        Phone.login();
        Phone.link("УС");
        // The first visit to the council sends lm=null, since no last post id is known yet.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?lm=null&m=us&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Совет собран."));
        Phone.link("Модерская");
        assertTrue(Phone.screen(), Phone.screen().contains("Модерская: тишина."));
        Phone.link("Приваты");
        assertTrue(Phone.screen(), Phone.screen().contains("Заходи в гости."));
        Phone.link("Ассамблея");
        Phone.link(">>>Далее>>>");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?m=chat&c=&pg=2&"));
        assertTrue(screen, screen.contains("Сообщение 2\n") && screen.contains("Сообщение 1\n"));
        // The second page holds only the oldest posts, 1 and 2, so post 3 and the next-page link
        // must both be absent.
        assertFalse(screen, screen.contains("Сообщение 3\n") || screen.contains("Далее"));
        Phone.link("<<<Назад<<<");
        // Going back requests by last id (lm) rather than by page number, and the newest post
        // shows again.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().matches("chat_j\\.php\\?m=chat&c=&lm=[0-9]+&.*"));
        assertTrue(Phone.screen(), Phone.screen().contains("Сообщение 12\n"));
    }
}
