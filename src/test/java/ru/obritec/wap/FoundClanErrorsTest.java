/*
 * Tries three clan names in turn on the founding form, closing each refusal with "Ок": a name
 * mixing Latin and Cyrillic letters, a two-letter name, and a second founding after "Рим" is
 * founded. Each refusal must be the screen's last line.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J2 errors: a name mixing alphabets (G71), a too short one (G72), founding a second clan (G68). */
public class FoundClanErrorsTest {
    @Test
    public void refusesBadNamesAndSecondClan() {
        Phone.login();
        Phone.link("Кланы");
        Phone.link("Основать клан");
        Phone.fill(0, "Romaрим");
        Phone.link("Создать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("В названии клана разрешено использовать буквы только русского, "
                + "либо только латинского алфавита, цифры 1-9, а также символы - и !.\n"));
        Phone.command("Ок");
        Phone.fill(0, "Ро");
        Phone.link("Создать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Длина названия клана должна быть от 3 до 20 символов.\n"));
        Phone.command("Ок");
        Phone.fill(0, "Рим");
        Phone.link("Создать");
        // This "Ок" closes the success message for "Рим". From here on the state is in a clan, and
        // the last refusal depends on that.
        Phone.command("Ок");
        Phone.link("Основать клан");
        Phone.fill(0, "Roma");
        Phone.link("Создать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Основать клан может только страна, не состоящая ни в каком другом клане.\n"));
    }
}
