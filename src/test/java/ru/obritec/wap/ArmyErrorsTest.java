/*
 * Drives the army page into each refusal the server gives and checks its text; the last two checks
 * depend on the order of the steps.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F8 refusals the army page rests on: land, building, none to dismiss, minimal parameters, iron, change while producing. */
public class ArmyErrorsTest {
    /**
     * Clicks the link with that label picked by n, expects the refusal text, and closes the dialog
     * with Отмена.
     */
    private static void refused(String link, int n, String reply) {
        Phone.link(link, n);
        assertTrue(Phone.screen(), Phone.screen().contains(reply));
        Phone.command("Отмена");
    }

    private static void produce(String count, String reply) {
        Phone.link("[+]");
        Phone.fill(0, count);
        Phone.fill(1, "5");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains(reply));
        Phone.command("Ок");
    }

    @Test
    public void refusesOrders() {
        Phone.login();
        Phone.link("Войска");
        refused("[+]", 2, "Для производства этого типа войск необходимо иметь не менее 8000 общей земли.");
        refused("[+]", 10, "Для производства этого типа войск необходимо построить Завод\n");
        refused("[-]", 2, "У вас вообще нет этого типа войск.");
        refused("[-]", 1, "Параметры минимальны, нельзя уменьшить еще.");
        // A hundred is refused for lack of iron; ten then succeeds and starts production, which
        // the final weapon change needs in order to be refused.
        produce("100", "Не хватает железа.");
        produce("10", "Производство займет:");
        Phone.link("изменить");
        assertTrue(Phone.screen(), Phone.screen().contains("Нельзя менять во время обучения войск."));
    }
}
