package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * G1: the home link "Сообщения" opens the feed; "Далее" shows the last page (no "Далее" there); "Назад" returns to
 * the first page with the last id, answered with what is new since then and shown with the entries the client holds.
 */
public class MessagePagingTest {
    @Test
    public void pagesTheFeed() {
        Phone.login();
        Phone.link("Сообщения");
        Phone.link(">>>Далее>>>");
        String screen = Phone.screen();
        // The second page is requested at pg=5, the offset of its first message, with five
        // messages per page.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("messages/view_j.php?type=-1&pg=5&"));
        // The range reads 6 to 10 even though only 8 messages exist.
        assertTrue(screen, screen.contains("Показывает сообщения с 6 по 10 из 8."));
        assertTrue(screen, screen.contains("Государство Dacia предлагает вам обмен 100 камня на 50 железа."));
        assertTrue(screen, screen.contains("строительство Казармы завершено."));
        assertTrue(screen, screen.contains("Игровое сообщение: Добро пожаловать в игру!"));
        // The eighth message is the last, so this page has no "Далее".
        assertFalse(screen, screen.contains("Далее"));
        Phone.link("<<<Назад<<<");
        screen = Phone.screen();
        // Going back sends pg=0 together with the last id; any run of digits is accepted as that
        // id.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().matches("messages/view_j\\.php\\?type=-1&pg=0&lm=[0-9]+&.*"));
        assertTrue(screen, screen.contains("Показывает сообщения с 1 по 5 из 8."));
        assertTrue(screen, screen.contains("Carthage: Привет, сосед! Давай дружить."));
        assertTrue(screen, screen.contains(">>>Далее>>>"));
    }
}
