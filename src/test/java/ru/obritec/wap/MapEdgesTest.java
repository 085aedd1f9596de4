/*
 * Checks a freshly registered country, which has no troops and no colonies, against the troop list
 * and the world map. The home screen lacks the troops entry, an unknown state name yields an
 * error, and the default start lands at the map's western end, where only the eastward link is
 * offered.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A new country: no troops (E82), no colonies to start the map from, an unknown state (E76), the map's west end. */
public class MapEdgesTest {
    @Test
    public void newCountryEdges() {
        Phone.start();
        Phone.link("Регистрация");
        // Field 0 is the login and field 2 the country name; field 1 is left empty.
        Phone.fill(0, "rex");
        Phone.fill(2, "Gallia");
        Phone.link("Зарегистрировать");
        Phone.command("Ок");
        assertFalse(Phone.screen(), Phone.screen().contains("Отряды"));
        Phone.command("ваши отряды");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши отряды:\nУ вас нет отрядов."));
        Phone.command("в игру");
        Phone.link("Карта мира");
        assertTrue(Phone.screen(), Phone.screen().contains("Начать просмотр с:\nЗапад\nПошел\n"));
        Phone.choose(0, 3);
        Phone.fill(0, "Atlantis");
        Phone.link("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Такой страны не существует."));
        Phone.command("в игру");
        Phone.link("Карта мира");
        Phone.link("Пошел");
        // Without a choose call the start option stays at its first entry, so the request carries
        // l=0.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&l=0"));
        assertFalse(Phone.screen(), Phone.screen().contains("Далее на запад"));
        assertTrue(Phone.screen(), Phone.screen().contains(">>>4>>>\nГосударство: Sparta\n") && Phone.screen().contains(">>>Далее на восток>>>"));
    }
}
