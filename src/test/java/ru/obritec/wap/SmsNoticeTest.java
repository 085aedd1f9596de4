/*
 * Sets up SMS notifications from the shop in the order the screens require. It switches them on,
 * sets a number, asks for a confirmation SMS, enters the code and finally adds one event. Each
 * reply is dismissed with "Ок", and the next assert reads the page that follows. The state built
 * by one step is therefore what the next step checks.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K4: SMS notifications: switch on, set and confirm a number (the stand-in's code is 12345), add an event. */
public class SmsNoticeTest {
    @Test
    public void setsUpNotices() {
        Phone.login();
        Phone.command("магазин");
        Phone.link("СМС-уведомление");
        assertTrue(Phone.screen(), Phone.screen().contains("Состояние: выключено\nВключить\n"));
        Phone.link("Включить");
        Phone.command("Ок");
        // Once switched on, the page shows an SMS balance and that no number is set yet.
        assertTrue(Phone.screen(), Phone.screen().contains("Баланс SMS: 0\nСостояние: включено\nВыключить\nНомер телефона: не задан\nЗадать\n"));
        Phone.link("Задать");
        Phone.fill(0, "79001112233");
        Phone.command("Пошел");
        // The typed number is appended to the query as number=, after the session parameter.
        assertEquals("shop_j.php?m=uvsms&n=change&?&clv=s1&number=79001112233", Phone.lastRequest());
        Phone.command("Ок");
        Phone.link("Подтвердить");
        assertTrue(Phone.screen(), Phone.screen().contains("СМС с кодом подтверждения отправлена на указанный номер."));
        Phone.command("Ок");
        // After the confirmation request, the number is stored but shown as waiting for
        // confirmation, which offers the code entry link.
        assertTrue(Phone.screen(), Phone.screen().contains("Номер телефона: 79001112233\nСтатус: ожидает подтверждения\nВвести код\n"));
        Phone.link("Ввести код");
        // The test relies on the server accepting 12345 as the confirmation code.
        Phone.fill(0, "12345");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Номер успешно подтвержден!"));
        Phone.command("Ок");
        Phone.link("Управление событиями");
        assertTrue(Phone.screen(), Phone.screen().contains("Действующие события:\nСобытий нет. Добавьте.\n"));
        Phone.link("к вам вторглись");
        // Following an event's link sends l=add with its id, here e=1 for "к вам вторглись".
        assertEquals("shop_j.php?m=uvsms&n=events&l=add&e=1&?&clv=s1", Phone.lastRequest());
        Phone.command("Ок");
        // The added event moves from the list of events that can be added to the active list.
        assertTrue(Phone.screen(), Phone.screen().contains("нажмите на него:\nк вам вторглись\n------\nСобытия, которые можно добавить:\nвам объявили войну\n"));
    }
}
