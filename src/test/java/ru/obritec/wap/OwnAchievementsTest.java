/*
 * Logs in and follows the home link to the achievements dialog, then checks its request and its
 * full text. It then closes the dialog with OK and checks that the home screen is back.
 */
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
        assertTrue(Phone.screen(), Phone.screen().contains("Достижения\nНабрано очков:\n20\n/\n60\nВыполнено 1 из 5:\n"
                + "2. Полководец (Война) +20\nВыполняются:\n1. Строитель (Экономика) +10 [50%]\n3. Дипломат (Политика) +15 [50%]\n"
                + "4. Учёный (Наука) +10 [20%]\n5. Торговец (Экономика) +5 [20%]\nНе выполнено:\n"));
        Phone.command(CivaLWUIT.localizeText("_OK"));
        // After OK the dialog is gone, so the screen text starts with the home form again.
        assertTrue(Phone.screen(), Phone.screen().startsWith("(1 день): [\nRome\n]"));
    }
}
