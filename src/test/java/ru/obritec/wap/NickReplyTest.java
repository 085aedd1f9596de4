package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H5: a nick puts "nick, " into the chat input, without a request. */
public class NickReplyTest {
    @Test
    public void putsNickIntoInput() {
        Phone.login();
        Phone.command("ассамблея (чат)");
        // The request count is taken before tapping the nick, to show that no request follows.
        int requests = Phone.server.received.size();
        Phone.link("[leonidas]");
        assertTrue(Phone.screen(), Phone.screen().contains("Модерская\nleonidas, \nНаписать\n"));
        assertEquals(requests, Phone.server.received.size());
    }
}
