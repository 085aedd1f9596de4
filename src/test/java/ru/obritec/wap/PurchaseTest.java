package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import gameserver.Shop;

/** K2: with credits on the account, buy resources, an extra alliance, a moratorium and a country save. */
public class PurchaseTest {
    @Test
    public void buysEverything() {
        Phone.login();
        Shop.pay(Phone.server, "player", 1000, true);
        Phone.command("магазин");
        Phone.link("Купить ресурсы");
        // Index 1 of the resource choice is sent as res=1 and bought as iron; field 2 holds the
        // amount.
        Phone.choose(0, 1);
        Phone.fill(2, "100");
        Phone.command("Пошел");
        assertEquals("shop_j.php?m=res&?&clv=s1&go=1&res=1&amount=100", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Вы купили 100 железа. Затратили: 5 кр."));
        Phone.command("Ок");
        Phone.link("Купить доп. союз");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы купили дополнительный союз. Потрачено 80 кредитов."));
        Phone.command("Ок");
        Phone.link("Купить мораторий");
        Phone.fill(1, "1");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Стоимость покупки: 85 кр. Продолжить?"));
        Phone.command("Пошел");
        assertEquals("shop_j.php?m=morat&?&clv=s1&go=1&days=1&sure=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Вы купили мораторий на 1 дней. Потратили 85 кредитов."));
        Phone.command("Ок");
        Phone.link("Сохранить страну");
        assertTrue(Phone.screen(), Phone.screen().contains("На этом логине нет сохранений"));
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Страна сохранена."));
        Phone.command("Ок");
        // Taking 5 + 80 + 85 = 170 out of the 220 spent leaves 50 for the save, and 1000 - 220 =
        // 780 remains.
        assertTrue(Phone.screen(), Phone.screen().contains("У вас на счете: 780 кр.\nПотрачено за сегодня: 220 кр."));
        Phone.link("Сохранить страну");
        assertTrue(Phone.screen(), Phone.screen().contains("уже есть сохранение: страна Rome (24 час"));
    }
}
