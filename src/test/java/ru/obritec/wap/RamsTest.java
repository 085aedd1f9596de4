/*
 * Logs in as general and builds four battering rams for the Legion troop in the war house. It then
 * checks the count on the troop page, and that the page's Стенобитки link leads back to the rams
 * page.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E16: the war house builds battering rams for a troop; the troop page counts them and leads back to them. */
public class RamsTest {
    @Test
    public void buildsRams() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Дом войны");
        Phone.link("Стенобитки");
        assertTrue(Phone.screen(), Phone.screen().contains("Выберите отряд:\nLegion\nArchers\n"));
        Phone.link("Legion");
        Phone.link("+");
        assertTrue(Phone.screen(), Phone.screen().contains("Стоимость одного орудия:\n20\n10\n30\n"));
        Phone.fill(0, "4");
        Phone.command("Пошел");
        // tid=60 is the troop id sent for Legion, and countto carries the typed 4.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/barracks_j.php?m=wallboom&tid=60&n=make&?&clv=")
                && Phone.lastRequest().endsWith("&countto=4"));
        assertTrue(Phone.screen(), Phone.screen().contains("4 орудий готовы к бою!"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд Legion\nСтенобитки: 4\n"));
        Phone.command("ваши отряды");
        Phone.link("Legion");
        assertTrue(Phone.screen(), Phone.screen().contains("Стенобитки\n:4\n"));
        // The troop page's Стенобитки link returns to the rams page, which shows the same 4.
        Phone.link("Стенобитки");
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд Legion\nСтенобитки: 4\n"));
    }
}
