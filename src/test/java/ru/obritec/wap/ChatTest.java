package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B5: the game menu's "ассамблея (чат)" opens the assembly; the first visit carries no last id (lm=null). */
public class ChatTest {
    @Test
    public void opensAssemblyFromGameMenu() {
        Phone.login();
        Phone.command("ассамблея (чат)");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?lm=null&"));
        // The channel links appear in this order, each pair split by a "|" line.
        assertTrue(screen, screen.contains("Обновить\n|\nПриваты\n|\nУС\n|\nМодерская\n"));
        assertTrue(screen, screen.contains("[hannibal]>\n"));
        assertTrue(screen, screen.contains("Сообщение 12\n"));
        assertTrue(screen, screen.contains("Сообщение 3\n"));
        // The first screen holds ten posts, 12 down to 3, so post 2 must not show.
        assertTrue(screen, !screen.contains("Сообщение 2\n"));
    }
}
