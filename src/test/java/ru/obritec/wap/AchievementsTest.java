/*
 * Opens a player's profile from the chat and checks both the achievements request and the full
 * page text.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H4: "Достижения" in a profile shows the user's achievements: done, under way, not done. */
public class AchievementsTest {
    @Test
    public void showsAchievements() {
        Phone.login();
        Phone.command("ассамблея (чат)");
        Phone.link("?");
        Phone.link("Достижения");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("users_j.php?u=2&n=viewach&"));
        // The maximum of 60 is 10+20+15+10+5, the rewards of all five; none is done, so 0 is
        // scored, and each achievement keeps its number in its group.
        assertTrue(screen, screen.contains("Достижения\nНабрано очков:\n0\n/\n60\nВыполнено 0 из 5:\nВыполняются:\n"
                + "1. Строитель (Экономика) +10 [60%]\n2. Полководец (Война) +20 [25%]\n4. Учёный (Наука) +10 [20%]\n"
                + "5. Торговец (Экономика) +5 [40%]\nНе выполнено:\n3. Дипломат (Политика) +15\n"));
    }
}
