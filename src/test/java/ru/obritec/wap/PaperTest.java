/*
 * Reads the newspaper from the home link down to an article: the latest issue, its categories, the
 * Политика category, then an article whose text spans two pages joined by >>> and <<<. Each link's
 * request is checked, which pins the query format of each level (vp, catid, artid, pg).
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** I5: the newspaper from the home link: an issue, its categories, a category's articles, an article over two pages. */
public class PaperTest {
    @Test
    public void readsArticle() {
        Phone.login();
        Phone.link("Газета");
        assertEquals("paper_j.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().startsWith("Газета Цивилизации\nВыпуск 12\n[от \n12.05.2010]\n"));
        Phone.link("Выпуск 12");
        assertEquals("paper_j.php?m=view&vp=12&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 12\nПолитика\nВойна\n", Phone.screen());
        Phone.link("Политика");
        assertEquals("paper_j.php?m=viewcat&vp=12&catid=1&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 12\n>\nПолитика\n------\nСоюз Рима и Спарты\n(редакция)\nВыборы\n",
                Phone.screen());
        // The link is picked by part of its text: Союз opens the article titled Союз Рима и
        // Спарты, sent as artid=1.
        Phone.link("Союз");
        assertEquals("paper_j.php?m=viewarticle&vp=12&catid=1&artid=1&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 12\n>\nПолитика\n>\nСоюз Рима и Спарты\n------\nРим и Спарта\n"
                + "заключили\nсоюз.\nПодробности\nв\nследующем\nномере.\n-----\n>>>\n", Phone.screen());
        Phone.link(">>>");
        assertEquals("paper_j.php?m=viewarticle&vp=12&catid=1&artid=1&pg=1&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().endsWith("\nПродолжение:\nсоюз\nпродлится\nгод.\n-----\n<<<\n"));
        // The category name in the article's breadcrumb leads back to the category page.
        Phone.link("Политика");
        assertEquals("paper_j.php?m=viewcat&vp=12&catid=1&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().endsWith("Выборы\n"));
    }
}
