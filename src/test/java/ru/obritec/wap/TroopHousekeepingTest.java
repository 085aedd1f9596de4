/*
 * Repairs Pioneers, whose page reports a location error, then founds a colony from it. The map
 * then shows Colonia101 at the troop's cell. The destroyed Scouts is then recovered, and its card
 * shows it near the state.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F5: a misplaced troop is repaired and founds a colony on ruins; a destroyed troop is recovered. */
public class TroopHousekeepingTest {
    @Test
    public void repairsFoundsRecovers() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Pioneers");
        assertTrue(Phone.screen(), Phone.screen().contains("Ошибка в расположении отряда."));
        Phone.link("Починить");
        // The repair request names the troop by tid=7 and carries a bare sure flag.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?tid=7&sure&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Число объектов: 4\nПочинка завершена."));
        Phone.link("Ок");
        Phone.link("Основать колонию");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Основана колония Colonia101.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("<<<0>>>\nВаша колония: \nColonia101\n"));
        Phone.command("ваши отряды");
        Phone.link("Scouts");
        // A destroyed troop offers only two actions, recovery and disbanding.
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд разгромлен.\nВосстановить\nРаспустить\n"));
        Phone.link("Восстановить");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде Scouts\nМестоположение: вблизи вашего государства."));
    }
}
