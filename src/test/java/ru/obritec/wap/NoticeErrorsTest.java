/*
 * Checks the refusals of the SMS notice setup: a number that is too short, a number already
 * confirmed elsewhere followed by a wrong confirmation code, and buying an SMS package without
 * enough credits.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K4 refusals: a malformed number, a number confirmed on another profile with a wrong code, an SMS package unpaid. */
public class NoticeErrorsTest {
    /**
     * Needs the notice page, with its Задать link, to be on screen; the helper puts the number in
     * field 0 and submits it.
     */
    private static void setNumber(String number) {
        Phone.link("Задать");
        Phone.fill(0, number);
        Phone.command("Пошел");
    }

    @Test
    public void refusesNotices() {
        Phone.login();
        Phone.command("магазин");
        Phone.link("СМС-уведомление");
        Phone.link("Включить");
        Phone.command("Ок");
        setNumber("7916");
        assertTrue(Phone.screen(), Phone.screen().contains("Номер телефона необходимо ввести в 11-значном международном формате"));
        Phone.command("Ок");
        setNumber("79161234567");
        assertTrue(Phone.screen(), Phone.screen().contains("Этот номер уже был подтвержден на другом профиле."));
        // A number confirmed on another profile leads to a code form, and its request carries both
        // the number and the typed code.
        Phone.fill(0, "54321");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&number=79161234567&password=54321"));
        assertTrue(Phone.screen(), Phone.screen().contains("Неверный код!"));
        Phone.command("Ок");
        setNumber("79001112233");
        Phone.command("Ок");
        Phone.link("Купить пакет SMS");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Недостаточно кредитов! Необходимо: 30"));
    }
}
