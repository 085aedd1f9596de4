package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E14: the barracks dismiss soldiers of a chosen type; the refund shows and the free troops drop. */
public class DismissSoldiersTest {
    @Test
    public void dismissesInfantry() {
        Phone.login();
        Phone.link("Казармы");
        Phone.link("Военные");
        Phone.link("Уволить");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        // l=0 is the type the reply names пехотинцы.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&l=0&peopleto=20"));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уволили 20 пехотинцы.\nВы выручили при этом:\n100\n50\n50\n"));
        Phone.command("Ок");
        Phone.link("Военные");
        // The free troops drop by the 20 dismissed, to 30.
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные войска:\n30\n"));
    }
}
