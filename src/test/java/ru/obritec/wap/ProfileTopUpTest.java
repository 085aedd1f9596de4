/*
 * Logs in as saver, opens the top-up from the profile, picks a country and sends the offered SMS.
 * It checks the requests, the screens and the text recorded by the emulator's SMS connection.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import org.microemu.cldc.sms.Connection;

/** B13: a profile without a country tops up its balance by SMS with the account-level value of its G65 reply. */
public class ProfileTopUpTest {
    @Test
    public void topsUpFromProfile() {
        LoginTest.as("saver");
        Phone.command("Пополнить баланс");
        assertEquals("shop_j.php?m=addfromprof&?&clv=a1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Выберите способ пополнения:\n\n1. SMS-сообщение. Выберите вашу страну:\n\nРоссия\nДалее\n"));
        // Index 1 is Россия, and it is sent as l=1.
        Phone.choose(0, 1);
        Phone.link("Далее");
        assertEquals("shop_j.php?m=addfromprof&n=sms&?&clv=a1&l=1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Доступны 2 варианта:\n\n1. Отправьте смс с текстом \"civa saver\" на один из следующих номеров:\n\n4446: 7 грн. - +25 кр.\n\nОтправить\n"));
        Phone.link("Отправить");
        Phone.command("Да");
        // The recorded message is the number followed by the SMS text, separated by a space.
        assertEquals("4446 civa saver", Connection.SENT.lastElement());
    }
}
