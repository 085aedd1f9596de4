package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** I2: "Читать полностью" shows the whole news item in a dialog over the list. */
public class NewsReadTest {
    @Test
    public void readsNewsItem() {
        Phone.login();
        Phone.link("Новости");
        Phone.link("Читать полностью");
        // artid=7 is the "Новые войска" item whose comments NewsCommentsTest opens.
        assertEquals("news_j.php?m=view&artid=7&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().endsWith("Новость\nВ игре появились танки и зенитные орудия. "
                + "Танки строит завод, зенитные орудия - арсенал.\n"));
        Phone.command("Ок");
        // "Ок" closes the dialog, leaving the list underneath, which ends with "В игру".
        assertTrue(Phone.screen(), Phone.screen().endsWith("В игру\n"));
    }
}
