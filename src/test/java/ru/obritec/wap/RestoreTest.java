package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B12: a profile with a saved country shows the save and its cost, restores it and plays it after a new login. */
public class RestoreTest {
    @Test
    public void restoresCountry() {
        LoginTest.as("saver");
        String s = Phone.screen();
        assertTrue(s, s.contains("На вашем профиле есть сохранение:\nСтрана Atlantis, возрастом 240 час"));
        // 100 credits covers the cost of 60.
        assertTrue(s, s.contains("Кредитов на счету: 100\nСтоимость восстановления: 60"));
        Phone.command("Восстановить");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("profile_j.php?m=resurrect&?&clv=a1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Страна успешно восстановлена."));
        Phone.command("Ок");
        Phone.link("Начать игру");
        Phone.choose(0, 1);
        Phone.command("Пошел");
        // The restored country's home screen shows after the new login.
        assertTrue(Phone.screen(), Phone.screen().contains("Atlantis\n]\nобновить"));
    }
}
