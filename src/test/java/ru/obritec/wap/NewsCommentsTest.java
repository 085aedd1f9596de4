/*
 * Walks a news item's comment thread: it opens the comments, a commenter's profile and one of his
 * photos, posts a comment by setting the input field directly, and pages on until no comment rows
 * remain. The post has to come after the return from the profile, because the field is read from
 * the current screen cast to NewsPage.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Probe;
import unnamed.TextComponent;

/** I3: a news item's comments, a commenter's profile with his photo, posting a comment, paging to past the end. */
public class NewsCommentsTest {
    @Test
    public void readsAndPostsComments() {
        Phone.login();
        Phone.link("Новости");
        Phone.link("Новые войска");
        assertEquals("news_comments_j.php?artid=7&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Комментарии: 7\nОбновить\nНаписать\n"
                + "[12:07]>\nmarcus\n[\n?\n]:\nКомментарий 7\n"));
        // The ? link beside the commenter opens that user's profile as u=101.
        Phone.link("?");
        assertEquals("users_j.php?artid=7&u=101&from=news&?&clv=s1", Phone.lastRequest());
        String profile = Phone.screen();
        assertTrue(profile, profile.contains("Пользователь marcus\nЛогин:\nmarcus\nИграющая страна:\nCarthage\n"
                + "Имя:\nМарк\nО себе:\nЛюблю стратегии\nФотографии:\n1\n, \n2\nЗахватил стран:\n2\nРейтинг:\n3.66(3)\n"
                + "Дата регистрации:\n01.02.2010\nИграл странами:\nCarthage(1), Troy(2)\n"));
        Phone.link("2");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Фотография\n"));
        // These two Ок steps must leave a NewsPage as the current screen, which the cast below
        // requires.
        Phone.command("Ок");
        Phone.command("Ок");
        // Phone.fill counts every text component, the page's read-only rows too: the comment field is set directly.
        final TextComponent field = NewsPage.getCommentField((NewsPage) CivaLWUIT.currentScreen);
        Probe.act(new Runnable() {
            public void run() {
                field.setText("Хорошая новость");
            }
        });
        Phone.link("Написать");
        // The msg parameter carries the typed text form-encoded as UTF-8, with its space sent as
        // +.
        assertEquals("news_comments_j.php?go=go&artid=7&?&clv=s1&msg=%d0%a5%d0%be%d1%80%d0%be%d1%88%d0%b0%d1%8f"
                + "+%d0%bd%d0%be%d0%b2%d0%be%d1%81%d1%82%d1%8c", Phone.lastRequest());
        String page = Phone.screen();
        assertTrue(page, page.contains("Комментарии: 8\nВаше сообщение добавлено.\nОбновить\nНаписать\n"));
        assertTrue(page, page.contains("]>\nplayer\n[\n?\n]:\nХорошая новость\n"));
        Phone.link("Далее");
        // Comment paging sends a page number in pg: 2 here, then 3.
        assertEquals("news_comments_j.php?artid=7&pg=2&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Комментарий 1\n>>>Далее>>>\n<<<Назад<<<\n"));
        Phone.link("Далее");
        assertEquals("news_comments_j.php?artid=7&pg=3&?&clv=s1", Phone.lastRequest());
        page = Phone.screen();
        // Past the last comment, the page still shows both paging links but no comment rows.
        assertTrue(page, page.contains("Написать\n>>>Далее>>>\n<<<Назад<<<\n-----\nВ игру"));
        assertFalse(page, page.contains("Комментарий "));
    }
}
