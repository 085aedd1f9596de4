/*
 * Logs in as "general" and tries three lowerings past zero, each from the home screen reached with
 * "в игру": an equipment parameter by 5, a ram protection of Archers, and a mages' parameter by 2.
 * Each refusal must be the screen's last line.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E15, E16, E25: lowering an attack parameter, a ram protection or a mage parameter below zero is refused. */
public class LowerLimitsTest {
    @Test
    public void refusesBelowZero() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Дом войны");
        Phone.link("Обмундирование");
        Phone.link("-");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=weapon_speeddown&l=0&?&clv=s1&levels=5"));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Невозможно понизить ниже 0.\n"));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Дом войны");
        Phone.link("Стенобитки");
        Phone.link("Archers");
        Phone.link("-");
        // The ram "-" asks for no count and refuses at once.
        assertTrue(Phone.screen(), Phone.screen().endsWith("Невозможно понизить еще.\n"));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Город магов");
        Phone.link("-");
        Phone.fill(0, "2");
        Phone.command("Пошел");
        // The mage lowering first shows a cost. Only this second press sends sure=1 and gets the
        // refusal.
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=params&k=speed&l=minus&?&clv=s1&levels=2&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Нельзя уменьшить еще.\n"));
    }
}
