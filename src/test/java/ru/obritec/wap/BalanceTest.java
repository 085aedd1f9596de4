package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Shop;

/** K1: the home link "Магазин" shows the balance a payment left on the account. */
public class BalanceTest {
    @Test
    public void showsBalance() {
        Phone.login();
        // Puts 250 on the account after login; the shop shows it, with nothing spent today.
        Shop.pay(Phone.server, "player", 250, false);
        Phone.link("Магазин");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("shop_j.php?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("У вас на счете: 250 кр.\nПотрачено за сегодня: 0 кр.\n"));
    }
}
