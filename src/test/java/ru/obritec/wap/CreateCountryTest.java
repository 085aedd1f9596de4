/*
 * Logs in as a profile without a country and creates one named Gaul. It then starts the game again
 * and checks the new country's home screen.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B11: a profile without a country creates one, then logs in again and plays it. */
public class CreateCountryTest {
    @Test
    public void createsCountry() {
        LoginTest.as("newbie");
        assertTrue(Phone.screen(), Phone.screen().contains("На вашем профиле нет страны.\nДля игры необходимо ее создать."));
        Phone.fill(0, "Gaul");
        Phone.command("Создать");
        // The typed name goes into the request as newcountryName.
        assertEquals("profile_j.php?m=cr_country&?&clv=a1&newcountryName=Gaul", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Страна создана. Вам требуется войти под соответствующим логином."));
        Phone.command("Ок");
        Phone.link("Начать игру");
        // Choosing entry 1 of choice 0 on the login form, followed by "Пошел", logs in again.
        Phone.choose(0, 1);
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Gaul\n]\nобновить"));
    }
}
