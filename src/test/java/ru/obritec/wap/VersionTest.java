package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A3: "Обновления" asks the server for the newest client and tells that this one is the newest. */
public class VersionTest {
    @Test
    public void tellsClientIsNewest() {
        Phone.start();
        Phone.link("Обновления");
        // The client sends its version 17, and the reply names the same 17 as newest.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("vers_j.php?v=17&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Текущая версия приложения (17) последняя"));
    }
}
