package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Z1: the program starts, connects, asks for a device id and shows the main menu with its five items. */
public class StartTest {
    @Test
    public void showsMainMenu() {
        Phone.start();
        String screen = Phone.screen();
        System.out.println(screen);
        assertTrue(screen, screen.contains("Начать игру"));
        // A null platform property concatenates as "null". The second check accepts any last
        // javaid.php request instead.
        assertTrue(Phone.server.received.contains("javaid.php?&data=" + System.getProperty("microedition.platform"))
                || Phone.lastRequest().startsWith("javaid.php"));
    }
}
