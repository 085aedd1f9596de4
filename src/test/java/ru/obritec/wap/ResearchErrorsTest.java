package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * E23, E24 error branches: extra researches above the centre's level are listed but not offered, a research needs
 * free scientists (F72) and runs once (F94), and the last scientists cannot be dismissed (F93).
 */
public class ResearchErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Научный центр");
        Phone.link("Доп. исследования");
        // The locked research is listed with its level note but no percentage, and it is not
        // offered.
        assertTrue(Phone.screen(), Phone.screen().contains("атомная бомба (доступно с уровня НЦ=5)\nпрочность шахт\n[0%]\n"));
        Phone.link("прочность шахт");
        // 500 scientists is more than are free.
        Phone.fill(0, "500");
        Phone.fill(1, "100");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("У вас нет стольких свободных ученых.\n"));
        Phone.command("Ок");
        Phone.link("прочность шахт");
        // 5 scientists start it. The second "Пошел" confirms the preview.
        Phone.fill(0, "5");
        Phone.fill(1, "100");
        Phone.command("Пошел");
        Phone.command("Пошел");
        // Asking for the same research again is refused.
        Phone.link("Доп. исследования");
        Phone.link("прочность шахт");
        Phone.fill(0, "5");
        Phone.fill(1, "100");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Это исследование уже ведется.\n"));
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Научный центр");
        Phone.link("-");
        // "general" has 100 scientists and 5 are on the research started above, so dismissing the
        // other 95 would leave none.
        Phone.fill(0, "95");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Нельзя уволить всех ученых."));
    }
}
