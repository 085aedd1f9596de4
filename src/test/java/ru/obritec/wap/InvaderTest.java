package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C5: an invader listed on the home screen opens in a dialog with the time it has been in the country. */
public class InvaderTest {
    @Test
    public void showsInvader() throws Exception {
        Phone.login();
        assertTrue(Phone.screen(), Phone.screen().contains("Агрессоры:\nCarthage\n[\nA\n]\n|\nSparta\nВторжения:\nCarthage\n"));
        // Index 1 picks the second "Carthage" link, the one under "Вторжения"; index 0 is the
        // aggressor.
        Phone.link("Carthage", 1);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=viewtroup&from=cnt&otn=0&etid=3&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде\nОтряд \nRaiders\n государства \nCarthage\n (враг)\n"
                + "Точность шпионажа: 80%\nОтряд вторгся на территорию вашего государства!\nВремя вторжения: 60 мин"));
    }
}
