/*
 * Gives Guard a standing order from its troop page and switches the order off. It checks the order
 * on the troop page, then removes it from the orders page. Each change is dismissed with "Ок", and
 * the orders page that follows shows the new state.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F7: a standing order is given from the troop page, switched off, shown on the troop page, then taken off. */
public class TroopOrdersTest {
    @Test
    public void givesSwitchesAndRemovesOrder() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Guard");
        Phone.link("задать");
        assertTrue(Phone.screen(), Phone.screen().contains("Приказы отряда \nGuard\nТекущий приказ отряда:\nНе задан.\n"));
        Phone.link("Новый приказ");
        // Choice 1 at index 1 becomes dest=1 and choice 2 at index 4 becomes counts=4, as the
        // request checked below shows.
        Phone.choose(1, 1);
        Phone.choose(2, 4);
        Phone.command("Пошел");
        // The session id is read from CivaLWUIT, so this check matches whatever session the login
        // produced.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("commands_j.php?tid=1&m=new&go=1&?&clv="
                + CivaLWUIT.sessionId + "&type=0&dest=1&counts=4"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Движение до замка на восток\n[вкл/\nвыкл\n]\nСнять приказ\n"));
        Phone.link("выкл");
        Phone.command("Ок");
        // The square brackets now stand around "вкл" instead of "выкл", which marks the switched
        // state.
        assertTrue(Phone.screen(), Phone.screen().contains("[\nвкл\n/выкл]\n"));
        Phone.link("Guard");
        // The troop page shows the order with a link back to the orders page.
        assertTrue(Phone.screen(), Phone.screen().contains("Приказ: Движение до замка на восток [\nизменить\n"));
        Phone.link("изменить");
        Phone.link("Снять приказ");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Текущий приказ отряда:\nНе задан.\n"));
    }
}
