package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B9: "назад" shows the page before again from the history, without a request. */
public class BackTest {
    @Test
    public void showsCachedPage() {
        Phone.login();
        Phone.link("обновить");
        // Remembers the request count before going back; it must stay the same, so the page comes
        // from history.
        int sent = Phone.server.received.size();
        Phone.command("назад");
        assertEquals(sent, Phone.server.received.size());
        assertTrue(Phone.screen(), Phone.screen().contains("Rome\n]\nобновить"));
    }
}
