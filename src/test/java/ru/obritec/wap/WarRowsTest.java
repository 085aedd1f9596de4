package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C6: the home screen's aggressor row opens the neighbour's card, and its "A" the own troop standing at that state. */
public class WarRowsTest {
    @Test
    public void opensAggressorAndOwnTroop() {
        Phone.login();
        // The aggressor row is the name followed by its "A" link, one component per line.
        assertTrue(Phone.screen(), Phone.screen().contains("Агрессоры:\nCarthage\n[\nA\n]\n"));
        Phone.link("Carthage");
        // The aggressor Carthage is asked for as neighbour 2.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=2&?&clv="));
        // Returns to the home screen so that the row's "A" link can be followed.
        Phone.command("в игру");
        Phone.link("A");
        // "A" opens the own troop standing at that state, troop 6.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?tid=6&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде Lancers\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы находитесь вблизи государства Carthage\nАтаковать\n"));
    }
}
