package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E17, E18 refusals and the offer list: grain below the reserve, a price out of range, more than the market holds, a
 * market shrunk below its stock; the detailed list ends without a next page. */
public class MarketErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.login();
        Phone.link("Хранилище");
        Phone.link("Зерно");
        Phone.link("Продать");
        // Selling 100 grain is refused because at least 10000 grain must remain in stock
        // afterwards.
        Phone.fill(0, "100");
        Phone.fill(1, "2");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("При продаже зерна у вас в запасах должно остаться не менее 10000 зерна."));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Хранилище");
        Phone.link("Железо");
        Phone.link("Продать");
        Phone.fill(0, "100");
        // A price of 30 is above the allowed range, which MarketTradeTest shows as 2-20 for iron.
        Phone.fill(1, "30");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Цена должна быть в допустимых пределах."));
        Phone.command("Ок");
        Phone.link("Купить");
        // The market offers 300 iron in total (200 + 100 in the detailed list below), so 1000 is
        // refused.
        Phone.fill(0, "1000");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("На рынке нет такого количества ресурса."));
        Phone.command("Ок");
        Phone.link("Подробнее...");
        String screen = Phone.screen();
        assertTrue(screen, screen.contains("Рынок железа (подробно)\nCarthage: 200 по цене 5\nSparta: 100 по цене 6\n"));
        // The two sellers fit on one page, so there is no next-page link.
        assertFalse(screen, screen.contains("далее"));
        Phone.command("в игру");
        Phone.link("Хранилище");
        Phone.link("-");
        // Shrinking by 90 is refused; the reply caps the decrease at 60.
        Phone.fill(0, "90");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы можете уменьшить территорию максимум на 60."));
    }
}
