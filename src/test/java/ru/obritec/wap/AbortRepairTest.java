/*
 * Starts a wall repair, then aborts it, checking the confirmation, the exact request sent, the
 * integrity reported and the integrity shown on the repair link.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E0c: "Прервать" on a building under repair asks first, stops the repair and shows the integrity left. */
public class AbortRepairTest {
    @Test
    public void abortsTheRepair() {
        Phone.login();
        Phone.link("Стена");
        Phone.link("Починить");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        Phone.link("Ок");
        Phone.link("Прервать");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уверены, что хотите прервать ремонт?"));
        Phone.command("Да");
        // The abort request goes out only after Да: the page path, then the session parameter clv.
        assertEquals("buildings/wall_j.php?m=breaksure&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Ремонт здания прерван! Целостность: 60%"));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Починить\n[60%]"));
    }
}
