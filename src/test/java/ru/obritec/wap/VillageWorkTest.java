/*
 * Runs one wood-cutting work from start to stop on the village page, checking the preview, the
 * confirmed start, an added batch of workers and the return of all of them.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E19: a village work is started after its preview, shown on the village page, given more workers and stopped. */
public class VillageWorkTest {
    @Test
    public void cutsWood() {
        Phone.login();
        Phone.link("Деревня");
        Phone.link("Рубка деревьев");
        assertTrue(Phone.screen(), Phone.screen().contains("дерево\nСвободные рабочие: 100\nВаши деньги: 1000\nЛеса: 300\n"));
        Phone.link("Начать работу");
        Phone.fill(0, "10");
        Phone.fill(1, "100");
        Phone.command("Пошел");
        // Fields 0 and 1 go out as peopleto=10 and moneyto=100, and without sure this request only
        // brings the preview.
        assertEquals("buildings/village_j.php?m=work&n=arbor&go&?&clv=s1&peopleto=10&moneyto=100", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Вы начинаете работу добыча древесины 10 рабочими.\nДенег на работу: 100\nВремя работы: 10 час \nПолучите ресурсов: 210\n"));
        Phone.command("Пошел");
        // After the confirmation the screen is the village page, so the sure=1 request is looked
        // up among everything the server received rather than taken as the last request.
        assertTrue(Phone.server.received.contains("buildings/village_j.php?m=work&n=arbor&go&?&clv=s1&peopleto=10&moneyto=100&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Текущие работы:\nдобыча древесины - 10 рабочих [10 час ]\nДобавить\n"));
        Phone.link("Добавить");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        assertEquals("buildings/village_j.php?m=pluswork&what=arbor&?&clv=s1&peopleto=5", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь работают 15 рабочих."));
        Phone.command("Ок");
        Phone.link("Прервать");
        Phone.command("Да");
        // The 10 starting workers plus the 5 added give the 15 returned, and the free count goes
        // back to the 100 seen before starting.
        assertTrue(Phone.screen(), Phone.screen().contains("Работа прекращена. Вернулось 15 рабочих."));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные рабочие: 100\n"));
    }
}
