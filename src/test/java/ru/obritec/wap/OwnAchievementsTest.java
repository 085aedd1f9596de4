package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** K8: the home link "Достижения" shows the player's own achievements in the achievements dialog. */
public class OwnAchievementsTest {
    @Test
    public void showsOwnAchievements() {
        Phone.login();
        Phone.link("Достижения");
        assertEquals("aments_j.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Достижения\nНабрано очков:\n30\n/\n60\nВыполнено 2 из 5:\n"
                + "1. Строитель (Экономика) +10\n2. Полководец (Война) +20\nВыполняются:\n3. Дипломат (Политика) +15 [40%]\n"
                + "Не выполнено:\n4. Учёный (Наука) +10\n5. Торговец (Экономика) +5\n"));
        Phone.command(CivaLWUIT.localizeText("_OK"));
        assertTrue(Phone.screen(), Phone.screen().startsWith("(1 день): [\nRome\n]"));
    }
}
