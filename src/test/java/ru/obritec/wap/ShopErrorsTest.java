/*
 * Drives the shop into four refusals in turn. The first is a purchase with no credits. The second
 * exceeds the daily spending limit once credits are added on the server side. The third does not
 * fit in the store, and the fourth is a moratorium bought a second time. Each refusal is dismissed
 * with "Ок", so the next step starts again from the shop page.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Shop;

/** K2 error replies: no credits (the balance starts empty), the day's limit, no room in the store, a second moratorium. */
public class ShopErrorsTest {
    /**
     * Opens the purchase form, picks the resource by its index in choice field 0 and puts the
     * amount in field 2 before submitting.
     */
    private static void buy(int resource, String amount) {
        Phone.link("Купить ресурсы");
        Phone.choose(0, resource);
        Phone.fill(2, amount);
        Phone.command("Пошел");
    }

    @Test
    public void refusesPurchases() {
        Phone.login();
        Phone.command("магазин");
        buy(0, "300");
        assertTrue(Phone.screen(), Phone.screen().contains("Не достаточно кредитов на счету. Для такой покупки необходимо: 1\n"));
        Phone.command("Ок");
        // Credits go onto the account directly through the server's Shop, so the two later
        // refusals come from limits and room, not from the balance.
        Shop.pay(Phone.server, "player", 1000, true);
        buy(0, "60000");
        assertTrue(Phone.screen(), Phone.screen().contains("В первые 2 дня вы можете тратить по 150 кредитов в сутки."));
        Phone.command("Ок");
        buy(1, "3001");
        assertTrue(Phone.screen(), Phone.screen().contains("Не хватает места на складе для покупаемых ресурсов."));
        Phone.command("Ок");
        // The first pass confirms the moratorium and dismisses the reply. The second pass leaves
        // its refusal on screen for the asserts below.
        for (int i = 0; i < 2; i++) { // the second one comes too early
            Phone.link("Купить мораторий");
            Phone.fill(1, "2");
            Phone.command("Пошел");
            Phone.command("Пошел");
            if (i == 0) {
                Phone.command("Ок");
            }
        }
        // The second pass still ends with a confirmed request, so the refusal comes from the
        // server after confirmation.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("прошли одни сутки. Подождите 71 час"));
    }
}
