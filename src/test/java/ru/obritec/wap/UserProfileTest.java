package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * H3: "?" by a nick shows the user's profile; "Написать" with "Приват: Вкл." posts privately to him. More than a page
 * of new private posts since the channel was last seen shows the newest page.
 */
public class UserProfileTest {
    @Test
    public void showsProfileAndWritesPrivately() {
        Phone.login();
        Phone.command("ассамблея (чат)");
        Phone.link("?");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("users_j.php?m=chat&c=&u=2&from=chat&"));
        assertTrue(screen, screen.contains("Пользователь hannibal\nСообщение для Carthage\n"));
        assertTrue(screen, screen.contains("Пол:\nмуж.\nИмя:\nГаннибал\nО себе:\nЛюблю слонов.\n"));
        assertTrue(screen, screen.contains("Рейтинг:\n4.5(10)\n"));
        Phone.fill(0, "Только тебе");
        // Index 1 switches the private flag on. This is sent as p1=1, and prvt is the user id u=2.
        Phone.choose(0, 1);
        Phone.command("Написать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&p1=1&prvt=2"));
        assertTrue(Phone.screen(), Phone.screen().contains("Ваше сообщение добавлено."));
        // A private post must not appear in the general chat.
        assertTrue(Phone.screen(), !Phone.screen().contains("Только тебе"));
        Phone.link("Приваты");
        assertTrue(Phone.screen(), Phone.screen().contains("Только тебе\n"));
        Phone.link("Ассамблея");
        // Eleven posts overflow one page. The newest page shows "Пишу 2" to "Пишу 11", which is 10
        // posts.
        for (int i = 1; i <= 11; i++) {
            Phone.link("?");
            Phone.fill(0, "Пишу " + i);
            Phone.choose(0, 1);
            Phone.command("Написать");
        }
        Phone.link("Приваты");
        assertTrue(Phone.screen(), Phone.screen().contains("Пишу 11\n") && Phone.screen().contains("Пишу 2\n"));
        // The trailing newline keeps "Пишу 1" from matching inside "Пишу 11".
        assertFalse(Phone.screen(), Phone.screen().contains("Пишу 1\n"));
    }
}
