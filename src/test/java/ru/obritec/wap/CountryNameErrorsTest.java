/*
 * Logs in as a profile without a country and submits three bad names through one helper. Each name
 * must draw its own error text.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B11 error replies: a name of mixed characters (G60), one too long (G61), one taken (G62). */
public class CountryNameErrorsTest {
    /**
     * Types the name, submits it, checks for the expected text and dismisses with "Ок", so the
     * next call starts again from the name form.
     */
    private static void create(String name, String expected) {
        Phone.fill(0, name);
        Phone.command("Создать");
        assertTrue(Phone.screen(), Phone.screen().contains(expected));
        Phone.command("Ок");
    }

    @Test
    public void showsEachError() {
        LoginTest.as("newbie");
        create("Gaul Rome", "В названии страны разрешены ТОЛЬКО буквы русского или ТОЛЬКО латинского алфавита");
        create("Gallia-Transalpina-Narbonensis", "Название страны слишком длинное.");
        create("Sparta", "Страна с таким именем уже есть в игре, выберите другое.");
        // After all three refusals the name form is still shown.
        assertTrue(Phone.screen(), Phone.screen().contains("Название страны:"));
    }
}
