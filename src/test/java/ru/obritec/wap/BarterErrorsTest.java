/*
 * Opens a barter with a neighbour three times and checks each refusal: the player is short, the
 * ally is short, then nothing is filled in.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E8 refusals: more than the player has, more than the ally has, no amounts. */
public class BarterErrorsTest {
    @Test
    public void refusesBadBarters() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Athens");
        Phone.link("Ресурсы");
        Phone.link("Обмен");
        // Field 0 is what the player gives and field 1 what the ally gives, as the two refusal
        // texts show.
        Phone.fill(0, "5000");
        Phone.fill(1, "10");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("У вас не хватает ресурсов для обмена, всего нужного ресурса: 5000."));
        Phone.command("Пошел");
        Phone.link("Обмен");
        Phone.fill(0, "10");
        Phone.fill(1, "5000");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("У союзника не хватает ресурсов для обмена, всего нужного ресурса: 5000."));
        Phone.command("Пошел");
        Phone.link("Обмен");
        Phone.command("Пошел");
        // Empty fields are sent as empty resgive and restake, with res and hisres at 0.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&resgive=&res=0&restake=&hisres=0"));
        assertTrue(Phone.screen(), Phone.screen().contains("Необходимо корректно задать данные бартера."));
    }
}
