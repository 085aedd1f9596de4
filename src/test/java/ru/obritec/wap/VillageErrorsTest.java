/*
 * Drives the phone client through three refusals on the village pages. Shrinking the village by 30
 * first asks for a second confirmation that names the 20 workers who would flee, and only the
 * repeated request with sure=1 shrinks it. A tax of 200 is then set, and collecting it is refused.
 * A stone work started with 10 workers refuses a recall of all 10.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E19-E21 second confirms and refusals: a shrink that drives workers away, a tax too high to collect, a work left
 * without workers. */
public class VillageErrorsTest {
    @Test
    public void warnsAndRefuses() {
        Phone.login();
        Phone.link("Деревня");
        Phone.link("-");
        Phone.fill(0, "30");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уверены, что хотите уменьшить деревню на 30? 20 рабочих сбегут."));
        Phone.command("Да");
        assertEquals("buildings/village_j.php?m=space&n=minus&?&clv=s1&spaceto=30&sure=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Территория деревни уменьшена на 30.\n20 рабочих в негодовании сбежали из страны."));
        Phone.command("Ок");
        // The 20 fled workers leave 80 free, so 100 were free before the shrink.
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные рабочие: 80\n"));
        Phone.link("Налоги");
        Phone.link("изменить");
        Phone.fill(0, "200");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.link("Собрать налог");
        assertTrue(Phone.screen(), Phone.screen().contains("Слишком высокий налог, напряжение поднимется выше 100%. Уменьшите налог."));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Деревня");
        Phone.link("Добыча камня");
        Phone.link("Начать работу");
        Phone.fill(0, "10");
        Phone.fill(1, "100");
        Phone.command("Пошел");
        Phone.command("Пошел");
        Phone.link("Отозвать");
        Phone.fill(0, "10");
        // Recalling all 10 workers would leave the work with none, so the server refuses it.
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("На работе должен остаться хотя бы 1 рабочий."));
    }
}
