package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E21: "+" next to the village territory takes free land; the village then holds more workers. */
public class VillageLandTest {
    @Test
    public void enlargesTheVillage() {
        Phone.login();
        Phone.link("Деревня");
        Phone.link("+");
        Phone.fill(0, "25");
        Phone.command("Пошел");
        // The amount typed at the form goes out as spaceto.
        assertEquals("buildings/village_j.php?m=space&n=plus&?&clv=s1&spaceto=25", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Территория деревни увеличена на 25."));
        Phone.command("Ок");
        // 75 is the starting territory plus the 25 just added. The check also pins the worker
        // maximum at 300.
        assertTrue(Phone.screen(), Phone.screen().contains("Максимум рабочих в деревне: 300\nТерритория: \n75 \n"));
    }
}
