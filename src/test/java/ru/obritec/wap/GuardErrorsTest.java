package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E3 refusals: more troops than are free, more than stand on guard. */
public class GuardErrorsTest {
    @Test
    public void refusesMissingTroops() {
        Phone.login();
        Phone.link("Хранилище");
        Phone.link("Охрана");
        // Phone.fill counts the uneditable text areas (headings, hints) too: the digit field here is text field 1.
        Phone.fill(1, "60");
        // 60 is more than there are free troops, so the server refuses and shows a dialog.
        Phone.link("Добавить в охрану");
        assertTrue(Phone.screen(), Phone.screen().contains("Нет стольких свободных войск."));
        // "Ок" brings the guard form back, so the same field index still holds.
        Phone.command("Ок");
        Phone.fill(1, "5");
        Phone.link("Снять с охраны");
        // The amount is still sent. The refusal comes from the server.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/guard_j.php?bld=keeping&n=minus&wariorsto=5&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Нет стольких войск в охране здания."));
    }
}
