/*
 * Drives the phone from login through the neighbour list to the barter form of Athens. It fills
 * both amounts, picks the ally's resource and submits, then checks the request built from the form
 * and the confirmation screen.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E8: an ally's resources dialog offers "Обмен": own amount and resource for the ally's. */
public class BarterOfferTest {
    @Test
    public void offersBarterToAthens() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Athens");
        Phone.link("Ресурсы");
        Phone.link("Обмен");
        Phone.fill(0, "100");
        Phone.fill(1, "50");
        // Index 3 of choice 1 becomes hisres=3; choice 0 is left at its first entry, which gives
        // res=0.
        Phone.choose(1, 3);
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=barter&neighbour=7&?&clv="));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&resgive=100&res=0&restake=50&hisres=3"));
        assertTrue(Phone.screen(), Phone.screen().contains("Бартер\nПредложение бартера отправлено союзнику Athens.\n"));
    }
}
