package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E11 refusals: a name too short (the check reply of four fields), too little money at the confirmation, a second
 *  troop in a town hall. */
public class HireErrorsTest {
    @Test
    public void refusesHires() {
        Phone.login();
        Phone.link("Ратуша");
        Phone.link("Ваши отряды");
        hire("Al", "50");
        // "Al" has two characters, below the minimum of 3.
        assertTrue(Phone.screen(), Phone.screen().contains("Новый отряд\nДлина названия отряда должна быть от 3 до 15 символов.\n"));
        Phone.command("Отмена");
        hire("Alpha", "500");
        // Level 500 costs 2000 and 1000. The shortage is reported only after confirming.
        assertTrue(Phone.screen(), Phone.screen().contains("Для такого отряда вам потребуется:\n2000\n1000\n"));
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Не хватает денег!\nОк\n"));
        Phone.link("Ок");
        // This hire at level 50 goes through, so the next one meets the one-troop limit.
        hire("Alpha", "50");
        Phone.command("Пошел");
        Phone.link("Ок");
        hire("Beta", "50");
        assertTrue(Phone.screen(), Phone.screen().contains("В Ратуше можно нанимать только один отряд."));
    }

    /**
     * Fills name, then both level fields with the same value, then 30 in the fourth field, and
     * sends the check.
     */
    private static void hire(String name, String level) {
        Phone.link("Нанять новый отряд");
        Phone.fill(0, name);
        Phone.fill(1, level);
        Phone.fill(2, level);
        Phone.fill(3, "30");
        Phone.command("Пошел");
    }
}
