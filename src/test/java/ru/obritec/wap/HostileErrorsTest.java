/*
 * Brings about each refusal by repeating an action or by picking another neighbour: a second theft
 * from Carthage before it is ready again, and a second bomb after the first was used. Recruiting
 * in Sparta is reported as prevented with recruitment down 1%, and stealing science from Dacia
 * finds lower science there. "Ок" closes each result and "Отмена" leaves the section.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E7 refusals: an action not ready again yet, one prevented by the neighbour's spies, science lower than own, no
 *  bomb left. */
public class HostileErrorsTest {
    @Test
    public void refusesActions() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Carthage");
        Phone.link("Ресурсы");
        Phone.link("Украсть");
        Phone.command("Ок");
        Phone.link("Украсть");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы не можете применять грабеж, действие еще не готово. Повторите попытку через"));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.link("Оборона");
        Phone.link("Взорвать бомбой");
        Phone.command("Ок");
        Phone.link("Взорвать бомбой");
        assertTrue(Phone.screen(), Phone.screen().contains("У вас нет бомбы, чтобы взрывать стену соседа."));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.command("ваши соседи");
        Phone.link("Sparta");
        Phone.link("Войско");
        Phone.link("Завербовать");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы отправили вербовщиков в государство Sparta, но вербовка была предотвращена. Вербовка -1%"));
        Phone.command("Ок");
        Phone.command("Отмена");
        Phone.command("ваши соседи");
        Phone.link("Dacia");
        Phone.link("Наука");
        // Dacia's science page reports no science building, yet the theft can still be sent and
        // gets the lower-science answer.
        assertTrue(Phone.screen(), Phone.screen().contains("Нет научного здания!"));
        Phone.link("Украсть разработки");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы отправили шпионов в государство Dacia, но уровень науки там оказался ниже вашего."));
    }
}
