/*
 * Pages the world map from the player's own state one step east and back west, checking the rows
 * on each side and the page parameter each link sends.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** D2: the world map pages east and back west from the own state. */
public class MapPagingTest {
    @Test
    public void pagesEastAndWest() {
        Phone.login();
        Phone.link("Карта мира");
        // Entry 2 of the start list centres the map on the own state, which then appears as row
        // <<<0>>>.
        Phone.choose(0, 2);
        Phone.link("Пошел");
        String s = Phone.screen();
        assertTrue(s, s.contains("<<<8<<<\nГосударство: Sparta\n<<<4<<<\nПортал\n<<<3<<<\nЗамок: Aurum\n"));
        assertTrue(s, s.contains("<<<0>>>\nВаше государство: Rome\n"));
        assertTrue(s, s.contains(">>>4>>>\nСвободная крепость\n>>>6>>>\nВрата с вопросом\n"));
        Phone.link(">>>Далее на восток>>>");
        // The east page is pg=22 and the way back pg=12, ten apart, which matches the ten steps
        // west to the own state that the east page reports.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?pg=22&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Ваше государство: 10 переходов к западу.\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("<<<10<<<\nВаше государство: Rome\n"));
        Phone.link("<<<Далее на запад<<<");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?pg=12&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("<<<0>>>\nВаше государство: Rome\n"));
    }
}
