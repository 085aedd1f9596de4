/*
 * Plays a session from the start screen through the plant. It orders tanks past a preview and a
 * confirmation, sees the production running, then raises one cannon parameter by a level. Each
 * step acts through Phone and checks either the screen text or the last request sent.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E27: the plant produces tanks (preview, confirm, production on the page) and raises the cannons' manoeuvrability. */
public class VehiclesTest {
    @Test
    public void producesTanksAndTunesCannons() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Завод");
        Phone.link("Производство техники");
        // The four free counts come before their four type names, so 2, 3, 1 and 1 pair with
        // cannons, sappers, planes and tanks in that order.
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши свободные войска:\n2\n3\n1\n1\nПушки\nПодрывники\nСамолеты\nТанки\n"));
        Phone.link("Танки");
        Phone.fill(0, "2");
        Phone.fill(1, "3");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        assertTrue(Phone.screen(), Phone.screen().contains("\n800\n600\n300\n"));
        Phone.command(CivaLWUIT.localizeText("_GO"));
        // Fields 0 and 1 go out as peopleto=2 and scientiststo=3, and sure=1 comes only with the
        // second _GO, after the preview.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=add&n=3&?&clv=s1&peopleto=2&scientiststo=3&sure=1"));
        Phone.command(CivaLWUIT.localizeText("_OK"));
        Phone.link("Производство техники");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет производство 2 танки\nРаботают 3 ученых.\nГотовность: 0%\n"));
        Phone.command("в игру");
        Phone.link("Завод");
        Phone.link("+");
        Phone.fill(0, "1");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        assertTrue(Phone.screen(), Phone.screen().contains("\n200\n50\n50\n10\n"));
        Phone.command(CivaLWUIT.localizeText("_GO"));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=params&n=0&k=speed&l=plus&?&clv=s1&levels=1&sure=1"));
        Phone.command(CivaLWUIT.localizeText("_OK"));
        assertTrue(Phone.screen(), Phone.screen().contains("Параметры пушек\nМаневренность: \n2\n"));
    }
}
