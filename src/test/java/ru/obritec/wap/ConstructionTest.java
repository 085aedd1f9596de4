package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E1: "Построить..." lists what can be built; a building's cost preview takes the workers and starts the construction. */
public class ConstructionTest {
    @Test
    public void buildsAUniversity() {
        Phone.login();
        Phone.link("Построить...");
        assertTrue(Phone.screen(), Phone.screen().contains("Доступные строительства:\nУниверситет\nБашня магов\nНефтевышка\nФабрика\nАрсенал\n"));
        Phone.link("Университет");
        // Choosing a building sends only its key and clv=s1; the worker count is added on submit.
        assertEquals("buildings_j.php?building=university&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Строительство Университет\nСтоимость:\n300\n100\n50\n100\nЗанимаемая земля: 20\nРабочих на стройку (1-50):"));
        // Phone.fill counts the uneditable text areas (headings, hints) too: the digit field here is text field 1.
        Phone.fill(1, "10");
        Phone.command("Пошел");
        // The worker count is sent as peopleto after the session part.
        assertEquals("buildings_j.php?building=university&?&clv=s1&peopleto=10", Phone.lastRequest());
        // With 10 workers the Университет takes 60 minutes.
        assertTrue(Phone.screen(), Phone.screen().contains("Здание Университет будет построено через 60 мин"));
        Phone.command("Ок");
        // A started building leaves the build list.
        assertFalse(Phone.screen(), Phone.screen().contains("Университет"));
        Phone.command("в игру");
        // The home screen lists it in braces with its progress, 0% at the start.
        assertTrue(Phone.screen(), Phone.screen().contains("{\nУниверситет\n[0%]}"));
    }
}
