/*
 * Pays 11 times into the account of "player" with Shop.pay, then checks both shop histories. The
 * purchase history stays empty until 600 of a resource is bought for 2 credits. The payment
 * history shows 10 entries per page with a forward link, and the 11th entry is on the second page
 * with only a back link.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Shop;

/** K5: the purchase history (empty, then a purchase) and the payment history paged by 10. */
public class HistoryTest {
    @Test
    public void pagesHistory() {
        Phone.login();
        for (int i = 1; i <= 11; i++) {
            // Amounts run from 1 to 11, and even amounts pass true. The screen shows true as SMS
            // and false as Webmoney: 2 is SMS, while 11 and 1 are Webmoney.
            Shop.pay(Phone.server, "player", i, i % 2 == 0);
        }
        Phone.command("магазин");
        Phone.link("История покупок");
        assertTrue(Phone.screen(), Phone.screen().contains("История покупок\nНет ни одной покупки.\n"));
        Phone.command("Ок");
        Phone.link("Купить ресурсы");
        Phone.fill(2, "600");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.link("История покупок");
        assertTrue(Phone.screen(), Phone.screen().contains(" > купил 600 денег - 2 кредитов.\n------\n"));
        Phone.command("Ок");
        Phone.link("История платежей");
        String s = Phone.screen();
        assertTrue(s, s.contains(" > начислено 11 кредитов (Webmoney)\n"));
        assertTrue(s, s.contains(" > начислено 2 кредитов (SMS)\n>>>Далее>>>\n------\n"));
        assertFalse(s, s.contains("Назад"));
        Phone.link(">>>Далее>>>");
        assertEquals("shop_j.php?m=fundshist&pg=10?&clv=s1", Phone.lastRequest());
        s = Phone.screen().substring(Phone.screen().lastIndexOf("История платежей\n")); // the new page on top
        assertTrue(s, s.contains(" > начислено 1 кредитов (Webmoney)\n<<<Назад<<<\n------\n"));
        assertFalse(s, s.contains("Далее"));
    }
}
