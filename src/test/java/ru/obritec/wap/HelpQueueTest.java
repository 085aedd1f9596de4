package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** I4: the "?" on the work queue page opens the queue's help page (no traffic warning on this way), back to the contents. */
public class HelpQueueTest {
    @Test
    public void opensQueueHelp() {
        Phone.login();
        Phone.link("Очередь работ");
        // Unlike the home screen's "Помощь", this "?" asks the server straight away, with no
        // traffic confirmation.
        Phone.link("?");
        assertEquals("help_j.php?m=queue&?&clv=s1", Phone.lastRequest());
        // Help text is laid out one word per line, hence the newlines inside the phrase.
        assertTrue(Phone.screen(), Phone.screen().startsWith("Очередь\nработ:\nработы\nвыполняются"));
        assertTrue(Phone.screen(), Phone.screen().endsWith("К оглавлению\n-----\n"));
        Phone.link("К оглавлению");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Помощь\nпо\nигре\nНачало игры\n"));
    }
}
