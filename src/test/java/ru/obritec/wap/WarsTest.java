package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F10: the home link "Войны" lists the wars and aggressors; an aggressor opens its card, "В игру" the home. */
public class WarsTest {
    @Test
    public void showsWars() {
        Phone.login();
        Phone.link("Войны");
        // This URL carries "&clv=" right after the script, with no "?" before it.
        assertEquals("wars_j.php?&clv=s1", Phone.lastRequest());
        // Carthage carries an "A" link and Sparta does not.
        assertTrue(Phone.screen(), Phone.screen().startsWith("Агрессоры:\nCarthage\n[\nA\n]\n|\nSparta\nВ игру\n"));
        Phone.link("Carthage");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=info&neighbour=2&?&clv=s1"));
        Phone.command("назад");
        Phone.link("В игру");
        // "В игру" leads back to the home screen, which begins with the day count and the country.
        assertTrue(Phone.screen(), Phone.screen().startsWith("(1 день): [\nRome\n]"));
    }
}
