package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * I4: help from the home screen after the traffic warning ("Нет" stays home), the help markup (help links, a link to
 * another site shown as its caption only, a picture), the rules over two pages and the command "Помощь".
 */
public class HelpTest {
    @Test
    public void browsesHelp() {
        Phone.login();
        // Counted so the test can show that "Нет" sends no request.
        int sent = Phone.server.received.size();
        Phone.link("Помощь");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Подтверждение\nВнимание! Все тексты помощи и картинки "
                + "получаются с сервера, т.е. тратится трафик. Продолжить?\n"));
        Phone.command("Нет");
        assertEquals(sent, Phone.server.received.size());
        assertTrue(Phone.screen(), Phone.screen().contains("Rome\n]\nобновить"));
        Phone.link("Помощь");
        Phone.command("Да");
        assertEquals("help_j.php?&clv=s1", Phone.lastRequest());
        // The contents page comes back exactly as shown, ending with the separator.
        assertEquals("Помощь\nпо\nигре\nНачало игры\nПравила\nОчередь работ\nФорум\n-----\n", Phone.screen());
        Phone.link("Правила");
        assertEquals("help_j.php?m=rules&?&clv=s1", Phone.lastRequest());
        String page = Phone.screen();
        assertTrue(page, page.startsWith("Правила\nигры,\nстраница\nпервая."));
        // The first page offers only ">>>".
        assertTrue(page, page.endsWith("дальше.\n-----\n>>>\n"));
        Phone.link(">>>");
        // pg counts pages from 0: ">>>" asks for pg=1, and "<<<" goes back with pg=0.
        assertEquals("help_j.php?m=rules&pg=1&?&clv=s1", Phone.lastRequest());
        page = Phone.screen();
        assertTrue(page, page.contains("вторая.") && page.endsWith("К оглавлению\n-----\n<<<\n"));
        Phone.link("<<<");
        assertEquals("help_j.php?m=rules&pg=0&?&clv=s1", Phone.lastRequest());
        // Back on the first page there is no "<<<".
        assertFalse(Phone.screen(), Phone.screen().contains("<<<"));
        // Inside help the command "Помощь" reopens the contents at once, without asking about
        // traffic again.
        Phone.command("Помощь");
        assertEquals("help_j.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Начало игры"));
    }
}
