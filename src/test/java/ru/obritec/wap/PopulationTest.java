package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C3: the home link "Население" shows the population dialog with its three troop rows. */
public class PopulationTest {
    @Test
    public void showsPopulation() {
        Phone.login();
        Phone.link("Население");
        // The population link sends no parameters of its own, only the session suffix.
        assertEquals("people_j.php?&clv=s1", Phone.lastRequest());
        String s = Phone.screen();
        assertTrue(s, s.contains("Население государства\nОбщее население: 900\nСвободные рабочие: 100\n"));
        // The troop rows are not checked one by one, only their heading and the grain line.
        assertTrue(s, s.contains("Войска в отрядах:") && s.contains("Ежегодно население съедает: 450 зерна."));
    }
}
