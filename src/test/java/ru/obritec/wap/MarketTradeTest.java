/*
 * Runs one iron trade cycle at the storehouse. Putting 100 iron on sale at 7 adds it as the third
 * offer and as the player's own listing. Buying then checks the cost preview, the refusal when
 * money is short, and a smaller purchase that goes through.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E17: at the storehouse a resource is put on sale (then shown as the own offer) and bought from other sellers. */
public class MarketTradeTest {
    @Test
    public void sellsAndBuysIron() {
        Phone.login();
        Phone.link("Хранилище");
        Phone.link("Железо");
        assertTrue(Phone.screen(), Phone.screen().contains("Рынок железа\nСостояние цен (количество/цена):\n1. 200 / 5\n2. 100 / 6\nПодробнее...\nВаши запасы железа: 300\nПродать\n"));
        Phone.link("Продать");
        // The dialog states the allowed price range before anything is typed; 7 lies inside 2-20.
        assertTrue(Phone.screen(), Phone.screen().contains("Продажа ресурса\nДопустимый разброс цен: 2-20."));
        Phone.fill(0, "100");
        Phone.fill(1, "7");
        Phone.command("Пошел");
        assertEquals("buildings/keeping_j.php?m=sell&n=iron&?&clv=s1&count=100&price=7", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь вы продаете 100 железа по цене 7"));
        Phone.command("Ок");
        Phone.link("Железо");
        assertTrue(Phone.screen(), Phone.screen().contains("3. 100 / 7\nПодробнее...\nВы продаете: 100 \nжелеза\n+\n|\n-\nПо цене: 7\nизменить\nСнять с продажи\n"));
        Phone.link("Купить");
        Phone.fill(0, "250");
        Phone.command("Пошел");
        // Buying 250 iron takes 200 at 5 and 50 at 6 from the cheapest offers: 1000 + 300 = 1300.
        // The average, 1300 / 250 = 5.2, is shown as 5.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы купите 250 железа по средней цене 5.\nВы затратите 1300 денег.\nПродолжить?"));
        // The second Пошел confirms the preview, which adds sure=1 to the request.
        Phone.command("Пошел");
        assertEquals("buildings/keeping_j.php?m=buy&n=iron&?&clv=s1&count=250&sure=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Не достаточно денег."));
        Phone.command("Ок");
        Phone.link("Купить");
        Phone.fill(0, "50");
        Phone.command("Пошел");
        Phone.command("Пошел");
        // 50 iron fits within the cheapest offer alone, so it costs 50 × 5 = 250.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы купили 50 железа\nЗатрачено: 250 денег."));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши ресурсы:\n750\n500\n250\n400\n800\n"));
    }
}
