package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H6: a numbered photo link in a profile downloads the photo over HTTP and shows it. */
public class PhotoTest {
    @Test
    public void showsPhoto() throws Exception {
        Phone.login();
        Phone.command("ассамблея (чат)");
        // "?" opens the profile that lists photo "1".
        Phone.link("?");
        assertTrue(Phone.screen(), Phone.screen().contains("Фотографии:\n1\n"));
        Phone.link("1");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Фотография\n"));
        // pictures() counts labels showing an image, so 1 means the downloaded photo is on screen.
        assertEquals(1, Phone.pictures());
    }
}
