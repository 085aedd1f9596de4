package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** H2: text in the chat input and "Написать" posts it; the reply (new posts since the last id) shows it first. */
public class ChatPostTest {
    @Test
    public void postsToTheAssembly() {
        Phone.login();
        Phone.command("ассамблея (чат)");
        Phone.fill(0, "Всем привет");
        Phone.link("Написать");
        String screen = Phone.screen();
        assertTrue(Phone.lastRequest(), Phone.lastRequest().matches("chat_j\\.php\\?m=chat&c=&go=go&lm=[0-9]+&\\?&clv=s[0-9]+&msg=.+"));
        assertTrue(screen, screen.contains("Ваше сообщение добавлено."));
        // The new post sits directly under "Написать", ahead of hannibal's older posts; [0-9:]+
        // matches its time.
        assertTrue(screen, screen.matches("(?s).*Написать\n\\[player\\]>\n[0-9:]+\n\\[\n\\?\n\\]:\nВсем привет\n\\[hannibal\\]>.*"));
        assertTrue(screen, screen.contains("Сообщение 4\n"));
    }
}
