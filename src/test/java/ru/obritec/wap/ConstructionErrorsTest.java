package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E1, E2 refusals: a missing prerequisite, no oil, too many workers; recalling every worker or adding past the cap. */
public class ConstructionErrorsTest {
    @Test
    public void refusesWhatTheStateForbids() {
        Phone.login();
        Phone.link("Построить...");
        Phone.link("Фабрика");
        // The Factory is refused as soon as it is chosen, before any worker form.
        assertTrue(Phone.screen(), Phone.screen().contains("Для постройки Фабрики необходим Научный Центр."));
        Phone.command("Ок");
        Phone.link("Арсенал");
        // Phone.fill counts the uneditable text areas (headings, hints) too: the digit field here is text field 1.
        Phone.fill(1, "10");
        Phone.command("Пошел");
        // The arsenal takes the worker count but is refused for lack of oil.
        assertTrue(Phone.screen(), Phone.screen().contains("Не достаточно нефти."));
        Phone.command("Ок");
        Phone.link("Университет");
        Phone.fill(1, "60");
        Phone.command("Пошел");
        // 60 workers exceed the cap of 50 on a new construction.
        assertTrue(Phone.screen(), Phone.screen().contains("Над постройкой здания может работать максимум 50 рабочих."));
        Phone.command("Ок");
        Phone.link("Университет");
        // A valid start of 10 workers sets up the recall and add refusals below.
        Phone.fill(1, "10");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.command("в игру");
        Phone.link("Университет");
        Phone.link("Отозвать");
        Phone.fill(0, "10");
        Phone.command("Пошел");
        // Recalling all 10 would leave none, so it is refused.
        assertTrue(Phone.screen(), Phone.screen().contains("На строительстве должен остаться хотя бы 1 рабочий."));
        Phone.command("Ок");
        Phone.link("Добавить");
        // 10 working plus 45 makes 55, over the cap of 50.
        Phone.fill(0, "45");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Над строительством этого здания могут работать максимум 50 рабочих."));
    }
}
