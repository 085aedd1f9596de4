/*
 * Brings about three work-queue refusals: a research scheduled at hour 25, an eleventh work added
 * to a queue of at most ten, and raising the priority of the first work.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K6 refusals: a research at a bad hour, an 11th work, raising the first work's priority. */
public class QueueErrorsTest {
    @Test
    public void refusesQueueChanges() {
        Phone.login();
        Phone.link("Очередь работ");
        Phone.link("Исследования");
        Phone.link("Добавить исследование");
        Phone.choose(1, 1);
        Phone.fill(1, "25");
        Phone.fill(2, "0");
        Phone.command("Пошел");
        // The invalid hour is sent as typed, so the Неверная дата refusal comes from the server's
        // reply.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&wt=1&day=0&hour=25&min=0&moneyto="));
        assertTrue(Phone.screen(), Phone.screen().contains("Неверная дата."));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Очередь работ");
        Phone.link("Работы");
        // i runs from 0 to 10, which makes eleven adds. Ok closes only the first ten replies,
        // because the eleventh gets the limit message checked below.
        for (int i = 0; i <= 10; i++) {
            Phone.link("Добавить работу");
            Phone.fill(0, "1");
            Phone.command("Пошел");
            if (i < 10) {
                Phone.command("Ок");
            }
        }
        assertTrue(Phone.screen(), Phone.screen().contains("В очереди может быть максимум 10 работ."));
        Phone.command("Ок");
        Phone.link("+");
        assertTrue(Phone.screen(), Phone.screen().contains("Нельзя увеличить еще.\nОчередь работ:\n"));
    }
}
