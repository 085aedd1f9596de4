/*
 * Walks one logged-in session through the wall repair and storage upgrade dialogs and checks each
 * refusal text. Every refusal is dismissed before the next step, so each step starts from the
 * screen the previous one left.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E0a, E0b, E22 refusals: too few repair workers, no count typed, a second upgrade, a wall the resources can't pay for. */
public class BuildingErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.login();
        Phone.link("Стена");
        Phone.link("Починить");
        Phone.fill(0, "10");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Для ремонта здания необходимо минимум 15 рабочих."));
        Phone.link("Ок");
        Phone.link("Починить");
        // No count is typed this time, so the empty field draws the second refusal.
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Необходимо ввести количество рабочих."));
        Phone.link("Ок");
        Phone.link("+");
        Phone.fill(0, "30");
        Phone.command("Пошел");
        // The first "Пошел" submits the count of 30, and the resources refusal appears only after
        // the second one.
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Недостаточно ресурсов."));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Хранилище");
        Phone.link("Строить улучшение (Рынок)");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        Phone.command("Ок");
        // The first upgrade order was accepted just above, so asking again hits the
        // already-building refusal.
        Phone.link("Строить улучшение (Рынок)");
        assertTrue(Phone.screen(), Phone.screen().contains("Улучшение уже строится. Имейте терпение."));
    }
}
