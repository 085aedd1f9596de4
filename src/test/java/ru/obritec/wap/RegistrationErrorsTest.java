/*
 * Submits the registration form three times, each time missing or clashing in one way, and checks
 * each error reply. The filled fields stay between submits, so each step changes only what the
 * next error needs.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A2 error replies: required fields (G54), a taken login (G57), a taken country name (G62); the form stays. */
public class RegistrationErrorsTest {
    private static void submit(String expected) {
        Phone.link("Зарегистрировать");
        assertTrue(Phone.screen(), Phone.screen().contains(expected));
        Phone.command("Ок");
    }

    @Test
    public void showsEachError() {
        Phone.start();
        Phone.link("Регистрация");
        Phone.fill(0, "player");
        submit("Все поля, отмеченные *, обязательны для заполнения.");
        Phone.fill(2, "Gallia");
        submit("Пользователь с таким логином уже зарегистрирован, выберите другой.");
        Phone.fill(0, "bob");
        // The test expects the lower-case rome to clash with the existing country Rome.
        Phone.fill(2, "rome");
        submit("Страна с таким именем уже есть в игре, выберите другое.");
        assertTrue(Phone.screen(), Phone.screen().contains("Регистрация\nЛогин*:\nbob"));
    }
}
