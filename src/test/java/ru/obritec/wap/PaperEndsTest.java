/*
 * Walks the newspaper's issue list forward page by page, then opens an empty issue and an empty
 * category, checking the request and the exact screen text at each step. The list pages by offset:
 * the first page has no pg, then come pg=10 and pg=20.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * I5: the newspaper's ends: ">>>" on every non-empty issue page, "<<<" only after the first, a page past the last
 * issue, an empty issue, an empty category.
 */
public class PaperEndsTest {
    @Test
    public void reachesEnds() {
        Phone.login();
        Phone.link("Газета");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Выпуск 3\n[от \n03.05.2010]\n------\n>>>\n"));
        Phone.link(">>>");
        assertEquals("paper_j.php?pg=10&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 2\n[от \n02.05.2010]\nВыпуск 1\n[от \n01.05.2010]\n------\n>>>\n<<<\n",
                Phone.screen());
        // The third page, pg=20, lies past the last issue, so it shows only Нет выпусков. and
        // neither arrow.
        Phone.link(">>>");
        assertEquals("paper_j.php?pg=20&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nНет выпусков.\n", Phone.screen());
        // The Газета command goes back to the first page, so >>> is needed again to reach issues 1
        // and 2.
        Phone.command("Газета");
        Phone.link(">>>");
        Phone.link("Выпуск 1");
        assertEquals("paper_j.php?m=view&vp=1&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 1\nЭтот выпуск пуст.\n", Phone.screen());
        Phone.command("Газета");
        Phone.link(">>>");
        Phone.link("Выпуск 2");
        assertFalse(Phone.screen(), Phone.screen().contains("пуст"));
        Phone.link("Война");
        assertEquals("paper_j.php?m=viewcat&vp=2&catid=2&?&clv=s1", Phone.lastRequest());
        assertEquals("Газета Цивилизации\nВыпуск 2\n>\nВойна\n------\nЭта категория пуста.\n", Phone.screen());
    }
}
