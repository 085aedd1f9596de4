/*
 * Walks the village tax page through a change of the tax and a collection, checking each request
 * and the page text it leads to.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E20: the village tax page changes the tax and collects it after showing how much the tension rises. */
public class VillageTaxTest {
    @Test
    public void changesAndCollectsTheTax() {
        Phone.login();
        Phone.link("Деревня");
        Phone.link("Налоги");
        assertTrue(Phone.screen(), Phone.screen().contains("Налог: 10\n[\nизменить\n]\nНапряжение в стране: 20%\n"));
        Phone.link("изменить");
        Phone.fill(0, "30");
        Phone.command("Пошел");
        // The 30 typed into field 0 is sent as newNal.
        assertEquals("buildings/village_j.php?m=nalog&n=ch_nalog&?&clv=s1&newNal=30", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Новый налог: 30."));
        Phone.command("Ок");
        Phone.link("Собрать налог");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уверены, что хотите собрать налог?\nНапряжение увеличится на 15%"));
        Phone.command("Пошел");
        assertEquals("buildings/village_j.php?m=nalog&n=tk_nalogsure&?&clv=s1", Phone.lastRequest());
        // The rise reported after collecting is the same 15% that the confirmation announced.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы собрали налог: 300 денег.\nНапряжение увеличилось на 15%"));
        Phone.command("Ок");
        // Back on the page, the tax stays at the new 30 and the tension is 20% + 15% = 35%.
        assertTrue(Phone.screen(), Phone.screen().contains("Налог: 30\n[\nизменить\n]\nНапряжение в стране: 35%\n"));
    }
}
