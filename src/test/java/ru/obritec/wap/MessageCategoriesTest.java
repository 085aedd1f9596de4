/*
 * Marks the whole feed read, then filters it to the game category and opens the conversations list
 * and the Sparta conversation. Each of these views narrows what the full feed showed.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G6: mark all read, one category, the conversations and one conversation. */
public class MessageCategoriesTest {
    @Test
    public void marksReadFiltersAndOpensConversations() {
        Phone.login();
        Phone.command("сообщения");
        Phone.link("Отметить все как прочитанное");
        assertTrue(Phone.screen(), Phone.screen().contains("Все сообщения отмечены как прочитанные."));
        Phone.command("Ок");
        String screen = Phone.screen();
        assertTrue(screen, screen.startsWith("Сообщения (все)"));
        // Once nothing is unread, the mark-all link is gone and the game category counter reads
        // [0].
        assertFalse(screen, screen.contains("Отметить все как прочитанное"));
        assertTrue(screen, screen.contains("Игровые\n[0]"));
        Phone.link("Игровые");
        screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?type=1&"));
        assertTrue(screen, screen.contains("Сообщения (игровые)"));
        assertTrue(screen, screen.contains("Показывает сообщения с 1 по 5 из 2."));
        // Sparta's message belongs to a conversation, not to the game category, so it appears only
        // under Переписки.
        assertFalse(screen, screen.contains("Сдавайся"));
        Phone.link("Переписки");
        screen = Phone.screen();
        assertTrue(screen, screen.contains("Переписки\nCarthage\nSparta\n"));
        Phone.link("Sparta");
        // Opening a conversation sends type=0, with sid=3 for Sparta.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?type=0&sid=3&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Переписка с Sparta"));
        assertTrue(Phone.screen(), Phone.screen().contains(">Sparta: Сдавайся!"));
    }
}
