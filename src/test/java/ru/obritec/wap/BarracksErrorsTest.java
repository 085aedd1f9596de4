/*
 * Plays the plain barracks into each refusal in turn; the successful training in the middle is
 * what the later dismissal and weapon-change checks rely on.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * E13-E16 error branches in the plain barracks: parameters are read-only and rams are absent without a war house,
 * too many trainees (E10), a weapon change during training (F77), too many to dismiss (F5).
 */
public class BarracksErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.login();
        Phone.link("Казармы");
        // Without a war house no ram row appears, and parameters are only listed.
        assertTrue(Phone.screen(), !Phone.screen().contains("Стенобитки"));
        Phone.link("Обмундирование");
        assertTrue(Phone.screen(), Phone.screen().contains("Пехотинцы:\nСкорость: 1\nСила: 1\n"));
        Phone.command("в игру");
        Phone.link("Казармы");
        Phone.link("Военные");
        Phone.link("Обучить");
        Phone.fill(0, "200");
        Phone.fill(1, "2");
        // Each training order takes two Пошел; two hundred trainees exceed the free workers and
        // are refused.
        Phone.command("Пошел");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("У вас нет стольких свободных рабочих.\n"));
        Phone.command("Ок");
        Phone.link("Обучить");
        Phone.fill(0, "10");
        Phone.fill(1, "2");
        // Ten trainees are accepted, so training is under way for the checks below.
        Phone.command("Пошел");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.link("Военные");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет обучение пехотинцы"));
        Phone.link("Уволить");
        // Sixty exceed the free troops, so the dismissal is refused.
        Phone.fill(0, "60");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("У вас нет стольких свободных войск.\n"));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Казармы");
        Phone.link("Обмундирование");
        Phone.link("изменить");
        // The change is confirmed with Да before the refusal shows.
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Нельзя менять тип брони/оружия во время обучения"));
    }
}
