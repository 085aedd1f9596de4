package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E9 refusals and the cancelled confirmation: alliance with an enemy, a truce already offered to the player, an
 *  alliance offer twice, a second offer while one is pending; "Отмена" sends nothing. */
public class DiplomacyErrorsTest {
    @Test
    public void refusesOffers() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Sparta");
        // The request sent before the dialog lets the test prove that "Отмена" sends nothing.
        String before = Phone.lastRequest();
        Phone.link("Заключить перемирие");
        Phone.command("Отмена");
        assertEquals(before, Phone.lastRequest());
        Phone.link("Заключить перемирие");
        Phone.command("Да");
        // Sparta has already offered peace, so the player's own truce offer is refused.
        assertTrue(Phone.screen(), Phone.screen().contains("Вам уже было послано предложение заключить мир, рассмотрите его."));
        Phone.command("назад");
        Phone.link("Предложить союз");
        Phone.command("Да");
        // Sparta is an enemy, so an alliance with it is refused.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы не можете заключать союз с врагом."));
        Phone.command("ваши соседи");
        Phone.link("Thebes");
        Phone.link("Предложить союз");
        Phone.command("Да");
        // The first offer to Thebes goes through; the second is refused while Thebes considers it.
        Phone.command("назад");
        Phone.link("Предложить союз");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Предложение о союзе уже рассматривается Thebes."));
        Phone.command("ваши соседи");
        Phone.link("Dacia");
        Phone.link("Предложить союз");
        Phone.command("Да");
        // Dacia is refused because the offer to Thebes is still pending.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы не можете заключать союз, пока рассматривается другое ваше предложение."));
    }
}
