package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** B12 error reply: too few credits for the restore (G86 with the sum needed); the profile page stays. */
public class RestoreErrorsTest {
    @Test
    public void showsMissingCredits() {
        LoginTest.as("poor");
        // 20 credits against a cost of 50.
        assertTrue(Phone.screen(), Phone.screen().contains("Кредитов на счету: 20\nСтоимость восстановления: 50"));
        Phone.command("Восстановить");
        assertTrue(Phone.screen(), Phone.screen().contains("Не достаточно кредитов. Необходимо: 50"));
        Phone.command("Ок");
        // After the refusal the Lydia profile page stays.
        assertTrue(Phone.screen(), Phone.screen().contains("Страна Lydia"));
    }
}
