/*
 * Logs in as general and brings about three refusals in turn. The first trains 50 mages where at
 * most 20 go at once, the second recalls every worker from a new oil field, and the third adds
 * more workers than are free. The oil part first empties and redevelops the field, so that the
 * worker links are on the page.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E25, E26 error branches: a batch above the maximum (G36); the oil field's workers: none left (G30), too many (E10). */
public class ProductionErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Город магов");
        Phone.link("Обучение магов");
        Phone.link("Маги");
        Phone.fill(0, "50");
        Phone.fill(1, "2");
        Phone.command("Пошел");
        // The first Пошел submits the amounts and the second confirms; the 20-mage limit is
        // checked after the second.
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Вы можете обучить за раз только 20 магов.\n"));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Нефтевышка");
        Phone.link("Добыча нефти");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.link("Разработать месторождение");
        Phone.fill(0, "20");
        Phone.fill(1, "500");
        Phone.command("Пошел");
        Phone.command("Пошел");
        // Recalling all 20 developers would leave none at work, so it is refused.
        Phone.link("Отозвать");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("На работе должен остаться хотя бы 1 рабочий."));
        Phone.command("Ок");
        Phone.link("Добавить");
        Phone.fill(0, "1000");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("У вас нет стольких свободных рабочих.\n"));
    }
}
