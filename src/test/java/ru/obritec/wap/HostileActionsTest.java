/*
 * Runs five hostile actions against the neighbour Carthage from its spy dialogs. Each result
 * dialog is closed with "Ок", and "Отмена" leads back to the neighbour's sections before the next
 * one. After sabotage and the bomb, the defence page is reopened to see the wall's state and
 * guard. Each success reports a skill rise of 1%.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E7: from the spy dialogs: steal, sabotage, bomb, recruit, steal science; the defence shows what they did. */
public class HostileActionsTest {
    @Test
    public void harmsCarthage() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Carthage");
        Phone.link("Ресурсы");
        Phone.link("Украсть");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=grab&neighbour=2&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши грабители проникли в государство Carthage и похитили ресурсы:\n200\n50\n30\n40\n80\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Навык воровства увеличен: +1%"));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.link("Оборона");
        Phone.link("Саботаж");
        assertTrue(Phone.screen(), Phone.screen().contains("Здание Стена разломано до 80%. 10% охраны на здании погибло.\nНавык саботажа увеличен: +1%"));
        Phone.command("Ок");
        Phone.link("Взорвать бомбой");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы взорвали стену соседа бомбой! Но стена оказалась со стальной арматурой"));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.link("Оборона");
        // Sabotage broke the wall down to 80% and killed 10% of its guard, leaving 27 and 9. The
        // wall still reads 80% after the bomb as well.
        assertTrue(Phone.screen(), Phone.screen().contains("Деревянная стена уровня 2(80%)\nОхрана стены:\n27\n9\n"));
        Phone.command("Отмена");
        Phone.link("Войско");
        Phone.link("Завербовать");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы отправили вербовщиков в государство Carthage, и им удалось завербовать часть свободных войск:\n5\n2\nНавык вербовки повышен: +1%"));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.link("Наука");
        Phone.link("Украсть разработки");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы отправили шпионов в государство Carthage, и вам удалось похитить некоторые научные разработки.\nУровень шпионажа повышен: +1%"));
    }
}
