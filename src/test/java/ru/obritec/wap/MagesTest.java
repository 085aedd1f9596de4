/*
 * Logs in as "general", trains 5 mages with 2 scientists in the city of mages and raises the speed
 * parameter by 2. Both steps run in two stages: the first "Пошел" shows what is needed, and the
 * second sends sure=1 and spends it. The training page then shows the work at 0% readiness, and
 * the city page shows knowledge at 3.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E25: the city of mages trains mages (preview, confirm) and raises the mages' knowledge. */
public class MagesTest {
    @Test
    public void trainsMagesAndRaisesKnowledge() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Город магов");
        Phone.link("Обучение магов");
        Phone.link("Маги");
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные рабочие: 500\nСвободные ученые: 100\n"));
        // Field 0 takes the number of workers to train and field 1 the number of scientists, as
        // peopleto=5 and scientiststo=2 in the confirmed request show.
        Phone.fill(0, "5");
        Phone.fill(1, "2");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Необходимо:\n500\n100\nНачать работу?"));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=add&n=&?&clv=s1&peopleto=5&scientiststo=2&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Обучение займет: 26 мин \nЭто стоило вам:\n500\n100\n"));
        Phone.command("Ок");
        Phone.link("Обучение магов");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет обучение 5 магов\nРаботают 2 ученых.\nГотовность: 0%"));
        Phone.command("в игру");
        Phone.link("Город магов");
        Phone.link("+");
        Phone.fill(0, "2");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Необходимо для повышения:\n400\n100\n100\n20\n"));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=params&k=speed&l=plus&?&clv=s1&levels=2&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Параметр увеличен на 2. Вы затратили:"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Знания: \n3\n"));
    }
}
