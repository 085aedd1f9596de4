package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C1: the home screen shows the country, its resources, timers, aggressors, invaders, buildings and links. */
public class HomeTest {
    @Test
    public void showsHome() {
        Phone.login();
        String home = Phone.screen();
        // The five numbers after "обновить" are the country's resources, in the order the server
        // sends them.
        assertTrue(home, home.contains("(1 день): [\nRome\n]\nобновить\n1000\n500\n300\n400\n800\n"));
        assertTrue(home, home.contains("Ш/Г/С/В:гтв./гтв./гтв./гтв.\nКарта мира\nЗемля\n[1200/5000]"));
        assertTrue(home, home.contains("\nАгрессоры:\n") && home.contains("\nВторжения:\n"));
        assertTrue(home, home.contains("Ратуша\n{\nСоседи\n}[1]\nКазармы\n[1]\n"));
        assertTrue(home, home.contains("Лидеры\n|\nСтатистика\nДостижения"));
    }
}
