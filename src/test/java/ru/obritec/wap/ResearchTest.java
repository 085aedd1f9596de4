/*
 * Logs in as general and starts a main research in the scientific centre with 10 scientists and
 * 1000 money, going through a preview and a confirm. It then adds 5 scientists and breaks the
 * research off. The running time shown shrinks as scientists are added, and breaking off returns
 * the scientists to the centre's count.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E23: the scientific centre starts a main research (preview, confirm), adds scientists to it and breaks it off. */
public class ResearchTest {
    @Test
    public void runsResearch() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Научный центр");
        Phone.link("Основные исследования");
        assertTrue(Phone.screen(), Phone.screen().contains("производство древесины\n[0%]\nпроизводство зерна\n[0%]\n"));
        Phone.link("производство древесины");
        Phone.fill(0, "10");
        Phone.fill(1, "1000");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы начинаете разработку производство древесины 10 учеными.\n"
                + "Денег на исследование: 1000\nВремя исследования: 70 мин \nУровень разработки поднимется на 11%"));
        Phone.command("Пошел");
        // Searched in every received request, so requests sent after the confirming one do not
        // matter.
        assertTrue(Phone.server.received.toString(),
                Phone.server.received.toString().contains("m=research&n=arbor_making&?&clv=s1&scientiststo=10&moneyto=1000&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Текущие исследования:\nпроизводство древесины (10 ученых)[70 мин ]\n"));
        Phone.link("Добавить");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь на исследовании 15 ученых.\n"));
        Phone.command("Ок");
        // With 15 scientists instead of 10 the 70 minutes scale by 10/15: 4200 s × 10 / 15 = 2800
        // s, shown as 46 min 40 sec.
        assertTrue(Phone.screen(), Phone.screen().contains("производство древесины (15 ученых)[46 мин 40 сек]\n"));
        Phone.link("Прервать");
        Phone.command("Да");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/university_j.php?m=breakresearch&what=arbor_making&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Исследование прекращено. Вернулось 15 ученых."));
        Phone.command("Ок");
        // After the break the current-research block is gone and the count reads 100.
        assertTrue(Phone.screen(), !Phone.screen().contains("Текущие исследования") && Phone.screen().contains("Ученые: 100\n"));
    }
}
