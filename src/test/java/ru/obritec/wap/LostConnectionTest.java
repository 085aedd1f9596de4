package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B16: the stand-in closes the connection; the page reconnects, and "в игру" continues on the new connection. */
public class LostConnectionTest {
    @Test
    public void reconnects() {
        // The account "flaky" has its connection closed on its next request.
        LoginTest.as("flaky");
        Phone.link("обновить");
        assertTrue(Phone.screen(), Phone.screen().contains("Ошибка соединения. Попробуйте еще раз."));
        Phone.command("в игру");
        assertEquals("game_java.php?&clv=s1", Phone.lastRequest());
        // Corinth is the country of this account, shown on the new connection.
        assertTrue(Phone.screen(), Phone.screen().contains("Corinth\n]\nобновить"));
    }
}
