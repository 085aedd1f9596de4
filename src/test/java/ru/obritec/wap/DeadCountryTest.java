package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B14: the event log of a dead country; the next login shows the empty profile with its save, not yet restorable (H2). */
public class DeadCountryTest {
    @Test
    public void showsEventLog() {
        LoginTest.as("fallen");
        String s = Phone.screen();
        // Each log entry ends with a "---" line.
        assertTrue(s, s.contains("#RIP#: Pompeii\n---\n"));
        assertTrue(s, s.contains("Новое соседнее государство: Sparta.\n---\n"));
        assertTrue(s, s.contains("строительство Казармы завершено.\nВы должны создать новую страну на профиле"));
        Phone.command("главное меню");
        Phone.link("Начать игру");
        Phone.choose(0, 1);
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("На вашем профиле нет страны."));
        // The country's age, 96 hours, sets when it may be restored.
        assertTrue(Phone.screen(), Phone.screen().contains("Страна Pompeii, возрастом 96 час"));
        Phone.command("Восстановить");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы можете восстановить страну только по прошествии половины"));
        // Only the first digit of the wait is checked, leaving its exact value and unit free.
        assertTrue(Phone.screen(), Phone.screen().contains("\nПодождите 4"));
    }
}
