package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B7: the game menu's "магазин" opens the shop: an empty balance at the start, today's spending, the links. */
public class ShopTest {
    @Test
    public void opensShop() {
        Phone.login();
        Phone.command("магазин");
        assertEquals("shop_j.php?&clv=s1", Phone.lastRequest());
        String s = Phone.screen();
        // A fresh account: 0 on the balance and 0 spent today.
        assertTrue(s, s.contains("У вас на счете: 0 кр.\nПотрачено за сегодня: 0 кр.\nПополнить счет\n-----\nКупить мораторий\n"));
        assertTrue(s, s.contains("СМС-уведомление\n-----\nИстория платежей\nИстория покупок\n"));
    }
}
