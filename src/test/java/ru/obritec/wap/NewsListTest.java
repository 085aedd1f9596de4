/*
 * Pages the news list from the first page to the last and back, checking which paging links each
 * page offers. The first page lacks Назад, and the last page lacks Далее and the first page's
 * items.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** I1: the news list from the home link, five a page, "Далее" before the last page only, "Назад" after the first. */
public class NewsListTest {
    @Test
    public void pagesNews() {
        Phone.login();
        Phone.link("Новости");
        // The first page sends no pg parameter at all.
        assertEquals("news_j.php?&clv=s1", Phone.lastRequest());
        String page = Phone.screen();
        assertTrue(page, page.contains("Администрация | Обновления | Комментариев: 7\n07.06.2010[\nНовые войска\n]\n"
                + "Добавлены танки и зенитные орудия...\nЧитать полностью\n"));
        assertTrue(page, page.contains("Магазин") && page.contains(">>>Далее>>>") && !page.contains("Назад"));
        Phone.link("Далее");
        // pg is an item offset: at five items a page, the second page is pg=5, and going back
        // sends pg=0.
        assertEquals("news_j.php?pg=5&?&clv=s1", Phone.lastRequest());
        page = Phone.screen();
        assertTrue(page, page.contains("15.04.2010[\nЧат\n]") && page.contains("01.04.2010[\nОткрытие\n]"));
        assertTrue(page, page.contains("<<<Назад<<<\n \nВ игру") && !page.contains("Далее"));
        assertFalse(page, page.contains("Магазин"));
        Phone.link("Назад");
        assertEquals("news_j.php?pg=0&?&clv=s1", Phone.lastRequest());
        assertFalse(Phone.screen(), Phone.screen().contains("Назад"));
    }
}
