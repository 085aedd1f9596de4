package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E3: "Охрана" on a building page puts free troops on the building's guard and takes them off again. */
public class GuardTest {
    @Test
    public void guardsTheWall() {
        Phone.login();
        Phone.link("Стена");
        Phone.link("Охрана");
        assertEquals("buildings/guard_j.php?bld=wall&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Стена\nВойска в охране:\nНет войск\nСвободные войска:\n50\nПехотинцы:\n"));
        // Phone.fill counts the uneditable text areas (headings, hints) too: the digit field here is text field 1.
        Phone.fill(1, "15");
        Phone.link("Добавить в охрану");
        assertEquals("buildings/guard_j.php?bld=wall&n=plus&wariorsto=15&?&clv=s1", Phone.lastRequest());
        // The reply gives the new guard total, 15.
        assertTrue(Phone.screen(), Phone.screen().contains("Охрана здания\nТеперь здание охраняют:\n15\n"));
        Phone.command("Ок");
        // The building page shows its guard count in brackets after "Охрана".
        assertTrue(Phone.screen(), Phone.screen().contains("Охрана\n[15]"));
        Phone.link("Охрана");
        // Free troops drop from 50 to 35 by the 15 now on guard.
        assertTrue(Phone.screen(), Phone.screen().contains("Войска в охране:\n15\nСвободные войска:\n35\n"));
        Phone.fill(1, "15");
        Phone.link("Снять с охраны");
        // Taking off all 15 gets its own message instead of a count of 0.
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь в охране здания нет войск."));
    }
}
