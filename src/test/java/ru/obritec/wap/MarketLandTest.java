package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E18: "+" next to the market territory takes free land for the market; the page then shows the larger territory. */
public class MarketLandTest {
    @Test
    public void enlargesTheMarket() {
        Phone.login();
        Phone.link("Хранилище");
        Phone.link("+");
        assertTrue(Phone.screen(), Phone.screen().contains("Увеличение рынка\nНа сколько увеличить территорию:"));
        Phone.fill(0, "10");
        Phone.command("Пошел");
        // assertEquals pins the whole request: m=space&n=plus, with spaceto carrying the amount
        // entered.
        assertEquals("buildings/keeping_j.php?m=space&n=plus&?&clv=s1&spaceto=10", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Территория рынка увеличена на 10."));
        Phone.command("Ок");
        // The territory goes from 100 to 110 after +10, and 1190 ha of free land remain.
        assertTrue(Phone.screen(), Phone.screen().contains("Свободное место на складе: 3500\nСвободная земля: 1190\nТерритория рынка: \n110 \n"));
    }
}
