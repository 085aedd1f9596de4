/*
 * Logs in and starts a university with 10 workers. It then reopens the construction from the home
 * screen to add 5 workers, recall 3 and abort. Each worker change is checked against the count the
 * screen reports, so the steps must run in this order.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E2: a construction in progress opened from the home screen takes more workers, gives some back, and is aborted. */
public class ConstructionWorkersTest {
    @Test
    public void managesTheWorkers() {
        Phone.login();
        Phone.link("Построить...");
        Phone.link("Университет");
        // Phone.fill counts the uneditable text areas (headings, hints) too: the digit field here is text field 1.
        Phone.fill(1, "10");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.command("в игру");
        // The construction in progress now shows on the home screen as a link to its works page.
        Phone.link("Университет");
        assertEquals("works_j.php?kind=building&what=university&?&clv=s1", Phone.lastRequest());
        // Here 10 workers are on the site and 90 are free.
        assertTrue(Phone.screen(), Phone.screen().contains("Строится: Университет\nДо завершения: 60 мин \nРаботают: 10\nСвободные рабочие: 90\n"));
        Phone.link("Добавить");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        assertEquals("works_j.php?m=plus&kind=building&what=university&?&clv=s1&peopleto=5", Phone.lastRequest());
        // Adding 5 to the 10 gives 15 workers and cuts the time left from 60 to 40 minutes.
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь работают 15 рабочих.\nСтроительство будет завершено через 40 мин"));
        Phone.command("Ок");
        Phone.link("Университет");
        Phone.link("Отозвать");
        Phone.fill(0, "3");
        Phone.command("Пошел");
        // Recalling 3 of the 15 leaves 12.
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь работают 12 рабочих."));
        Phone.command("Ок");
        Phone.link("Университет");
        // Aborting asks for confirmation and then sends m=break.
        Phone.link("Прервать");
        Phone.command("Да");
        assertEquals("works_j.php?m=break&kind=building&what=university&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Строительство прекращено."));
        Phone.command("Ок");
        // Once the construction is aborted, the university no longer shows on the home screen.
        assertFalse(Phone.screen(), Phone.screen().contains("Университет"));
    }
}
