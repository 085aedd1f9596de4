/*
 * Drives the work queue through its add form's drop-downs and fields, switches a work off, raises
 * a priority, deletes a work and stops the whole queue, checking the list and the sent requests.
 * The add helper holds the form steps for the construction that is added twice.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K6: the work queue: add a construction by count and a mining work by date, switch off, raise, delete, stop all. */
public class WorkQueueTest {
    /**
     * Picks item 2 of drop-down 1 and types 2 into field 0, so the request carries kind=2 and
     * counts=2, with type and wt left at 0.
     */
    private static void add() {
        Phone.link("Добавить работу");
        Phone.choose(1, 2);
        Phone.fill(0, "2");
        Phone.command("Пошел");
    }

    @Test
    public void managesQueue() {
        Phone.login();
        Phone.link("Очередь работ");
        assertTrue(Phone.screen(), Phone.screen().contains("Работы\n(0)\nИсследования\n(0)\n"));
        Phone.link("Работы");
        assertTrue(Phone.screen(), Phone.screen().contains("Очередь работ:\nОчередь пуста\nДобавить работу\n"));
        add();
        assertEquals("works_query_j.php?m=works&n=add&go=1&?&clv=s1&type=0&kind=2&wt=0&counts=2", Phone.lastRequest());
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains(" 1. строительство Казарм\nПовторений: 2\n[вкл/\nвыкл\n]\nПриоритет: 1\n"));
        Phone.link("Добавить работу");
        Phone.choose(0, 1);
        Phone.choose(2, 1);
        Phone.fill(0, "500");
        Phone.choose(3, 1);
        Phone.fill(1, "14");
        Phone.fill(2, "30");
        Phone.command("Пошел");
        // Drop-downs 0, 2 and 3 set to item 1 give type=1, wt=1 and day=1, and fields 0 to 2 give
        // moneyto=500, hour=14 and min=30.
        assertEquals("works_query_j.php?m=works&n=add&go=1&?&clv=s1&type=1&kind=0&wt=1&day=1&hour=14&min=30&moneyto=500",
                Phone.lastRequest());
        Phone.command("Ок");
        // The date before 14:30 is not matched, so only the text on either side of it is checked.
        assertTrue(Phone.screen(), Phone.screen().contains(" по расписанию: добыча древесины\nДата: "));
        assertTrue(Phone.screen(), Phone.screen().contains(" 14:30\nДенег на работу: 500\n"));
        Phone.link("выкл");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("[x] 1. строительство Казарм\nПовторений: 2\n[\nвкл\n/выкл]\n"));
        add();
        Phone.command("Ок");
        Phone.link("+", 1);
        assertTrue(Phone.screen(), Phone.screen().contains("Приоритет изменен.\n"));
        assertTrue(Phone.screen(), Phone.screen().contains(" 1. строительство Казарм\nПовторений: 2\n[вкл/"));
        Phone.link("Удалить работу");
        Phone.command("Да");
        Phone.command("Ок");
        Phone.link("Остановить всю очередь");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("[x] по расписанию: добыча древесины\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("[x] 1. строительство Казарм\n"));
        Phone.command("в игру");
        Phone.link("Очередь работ");
        // Three works were added and one was deleted, so the count shows two.
        assertTrue(Phone.screen(), Phone.screen().contains("Работы\n(2)\n"));
    }
}
