/*
 * From the town hall troop list, opens Guard's card and checks its army and general. It then hires
 * a troop named Alpha in two requests. The first ends with sure=1 and returns the cost and own
 * resources. The second adds sure2=1 and performs the hire. The new troop then appears last in the
 * list, and its card shows the general values typed into the form.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E11: town hall "Ваши отряды": the list, a troop's card, hiring a new troop (cost, then the hire). */
public class TownHallTroopsTest {
    @Test
    public void hiresTroop() {
        Phone.login();
        Phone.link("Ратуша");
        Phone.link("Ваши отряды");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши отряды:\nGuard\nScouts\n(разгромлен)\nLancers\nPioneers\n-----\nНанять новый отряд\n"));
        Phone.link("Guard");
        // Guard is opened with tid=1 in the view request.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=troups&n=view&tid=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде Guard\nМестоположение: у стен вашего государства.\nУправлять\nВойско:\n40\n10\n5\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Генерал:\n40\n50\n30\n10\nУвеличить мораль\nУвеличить навык\n"));
        Phone.command("назад");
        Phone.link("Нанять новый отряд");
        // Field 0 becomes name, field 1 study, field 2 moral and field 3 age in the request.
        // Choice index 1 is sent as ablt=2.
        Phone.fill(0, "Alpha");
        Phone.fill(1, "50");
        Phone.fill(2, "60");
        Phone.fill(3, "30");
        Phone.choose(0, 1);
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&age=30&study=50&moral=60&name=Alpha&ablt=2&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Для такого отряда вам потребуется:\n220\n110\nВаши ресурсы:\n1000\n"));
        // Confirming at the cost page repeats the form with sure2=1 added.
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&sure=1&sure2=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы успешно наняли новый отряд Alpha."));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Pioneers\nAlpha\n-----\n"));
        Phone.link("Alpha");
        // The first three general values are the 50, 60 and 30 from the form, and the fourth
        // starts at 0 for a new troop.
        assertTrue(Phone.screen(), Phone.screen().contains("Генерал:\n50\n60\n30\n0\n"));
        // The ability chosen as ablt=2 is shown as cavalry.
        assertTrue(Phone.screen(), Phone.screen().contains("Способность: кавалеристы\n"));
    }
}
