/*
 * Submits game settings that break each rule in turn, then a one-letter name on the personal-data
 * tab, and expects the matching refusal each time. A valid save of hour 1 comes before hour 2,
 * because a second moratorium change within three days is what gets refused.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K7 refusals: messages per page out of 5-30, a bad hour, a second night-moratorium change, a short name. */
public class ProfileErrorsTest {
    /**
     * Fills messages per page and hour, submits, asserts the reply and closes it with Ok, leaving
     * the form ready for the next call.
     */
    private static void change(String perPage, String hour, String reply) {
        Phone.fill(0, perPage);
        Phone.fill(1, hour);
        Phone.link("Изменить");
        assertTrue(Phone.screen(), Phone.screen().contains(reply));
        Phone.command("Ок");
    }

    @Test
    public void refusesSettings() throws Exception {
        Phone.login();
        Phone.command("профиль");
        change("40", "25", "Возможное число сообщений на странице - от 5 до 30.");
        change("10", "24", "Значение может быть от 0 до 23, 25 - ночной мораторий выключен.");
        change("10", "1", "Данные изменены.");
        change("10", "2", "Ночной мораторий можно менять не чаще, чем 1 раз в 3 дня. Подождите 71 час");
        ProfileEditTest.nextTab();
        Phone.fill(0, "Легат");
        Phone.fill(1, "М");
        Phone.link("Изменить");
        assertTrue(Phone.screen(), Phone.screen().contains("Имя должно быть не менее 2 символов"));
    }
}
