/*
 * Starts the app and logs in by name and password, then opens the equipment page of the war house.
 * It switches the weapon kind from light to heavy and raises attack speed by three levels through
 * a preview and a confirmation. Finally it checks both changes on the page.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E15: the war house changes the weapon kind (confirm) and raises an attack parameter (levels, preview, confirm). */
public class EquipmentTest {
    @Test
    public void changesWeaponAndRaisesSpeed() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Дом войны");
        Phone.link("Обмундирование");
        assertTrue(Phone.screen(), Phone.screen().contains("Тип оружия:\nЛегкое \nизменить\n(100"));
        // Changing the weapon kind asks for confirmation.
        Phone.link("изменить");
        Phone.command("Да");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/barracks_j.php?m=weapon&n=ch_w_kind&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь ваши войска вооружены тяжелым оружием."));
        Phone.command("Ок");
        Phone.link("+");
        Phone.fill(0, "3");
        // The first "Пошел" shows the resources and the cost as a preview; the second confirms and
        // sends levels=3 with n=sure.
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши ресурсы:\n9900\nНеобходимо для повышения:\n60\n"));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&levels=3&n=sure"));
        assertTrue(Phone.screen(), Phone.screen().contains("Скорость атаки повышена на 3 уровенй."));
        Phone.command("Ок");
        // The page now shows the heavy kind and a speed of 4 for infantry.
        assertTrue(Phone.screen(), Phone.screen().contains("Тяжелое \nизменить\n")
                && Phone.screen().contains("Пехотинцы:\nСкорость: 4 \n+"));
    }
}
