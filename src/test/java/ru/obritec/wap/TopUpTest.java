/*
 * Tops up the account by SMS through the country, operator and tariff pages, then opens the two
 * other top-up methods. The SMS goes through the emulator's SMS Connection, and its SENT list is
 * read to check the number and the text. The balance still shows 0 afterwards. The number of
 * requests the server has received is taken before the last two methods and must not change, so
 * their pages are shown without a request.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import org.microemu.cldc.sms.Connection;

/** K3: top up by SMS (country, operator, tariff; the stand-in bills nothing), then the Webmoney and QIWI texts. */
public class TopUpTest {
    @Test
    public void topsUpBySms() {
        Phone.login();
        Phone.command("магазин");
        Phone.link("Пополнить счет");
        Phone.link("Далее");
        assertEquals("shop_j.php?m=addfunds&n=sms&?&clv=s1&l=0", Phone.lastRequest());
        // Operator index 1 adds o=1 to the next request.
        Phone.choose(0, 1);
        Phone.link("Далее");
        assertEquals("shop_j.php?m=addfunds&n=sms&l=0&?&clv=s1&l=0&o=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("SMS-сообщение, Россия, Билайн\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("\"civa player\" на 1121: 30 руб. - +25 кр.\n\nОтправить\n"));
        Phone.link("Отправить");
        Phone.command("Да");
        // The sent entry holds the short number and the message text, separated by a space.
        assertEquals("1121 civa player", Connection.SENT.lastElement());
        assertTrue(Phone.screen(), Phone.screen().contains("СМС с текстом \"civa player\" отправлено на номер 1121"));
        Phone.command("Ок");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("У вас на счете: 0 кр."));
        Phone.link("Пополнить счет");
        int sent = Phone.server.received.size();
        // The second argument picks which "Далее" link is followed, since each payment method has
        // one.
        Phone.link("Далее", 1);
        assertTrue(Phone.screen(), Phone.screen().contains("на кошелек Z000000000001"));
        Phone.command("Ок");
        Phone.link("Пополнить счет");
        Phone.link("Далее", 2);
        assertTrue(Phone.screen(), Phone.screen().contains("посредством автомата QIWI"));
        // Both payment texts were shown without any new request reaching the server.
        assertEquals(sent, Phone.server.received.size());
    }
}
