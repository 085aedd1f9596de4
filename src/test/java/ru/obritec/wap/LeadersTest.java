package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A4: the leaders page from the main menu, then its first TOP-10 list (achievements) in a dialog. */
public class LeadersTest {
    @Test
    public void showsLeadersAndTopList() {
        // No login is needed: the leaders page opens from the main menu, so clv is sent empty.
        Phone.start();
        Phone.link("Лидеры");
        assertTrue(Phone.screen(), Phone.screen().contains("Лидеры (обновление - раз в сутки).\nДостижения:"));
        assertTrue(Phone.screen(), Phone.screen().contains("Самое мирное:\nRome (24 час  без войн)."));
        Phone.link("ТОП-10");
        assertEquals("liders_j.php?m=achieve&?&clv=", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Достижения (очков):"));
        assertTrue(Phone.screen(), Phone.screen().contains(". Rome player ("));
    }
}
