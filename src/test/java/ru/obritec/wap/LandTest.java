/*
 * Follows the home link "Земля" and checks the request with the session value and the land dialog:
 * 5000 land in all, 1200 of it free, the same 1200/5000 the home screen shows.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C2: the home link "Земля" shows the land dialog. */
public class LandTest {
    @Test
    public void showsLand() {
        Phone.login();
        Phone.link("Земля");
        assertEquals("land_j.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Земля государства\nВся земля: 5000\nСвободная земля: 1200\n"));
    }
}
