package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A2: register a new account; the server's login and password show, then the new country's home screen. */
public class RegisterTest {
    @Test
    public void registersAndPlays() {
        Phone.start();
        Phone.link("Регистрация");
        Phone.fill(0, "bob");
        // Field 1, the e-mail, stays empty and is sent as "mail=".
        Phone.fill(2, "Gallia");
        Phone.link("Зарегистрировать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("reg_j.php?sawform=1&?&username=bob&mail=&countryName=Gallia"));
        assertTrue(Phone.screen(), Phone.screen().contains("Логин: bob\nПароль: pw"));
        Phone.command("Ок");
        // After "Ок" the program logs in with the login and password from the reply.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("game_java.php?us=bob&ps=pw"));
        assertTrue(Phone.screen(), Phone.screen().contains("Gallia") && Phone.screen().contains("Начальный мораторий"));
    }
}
