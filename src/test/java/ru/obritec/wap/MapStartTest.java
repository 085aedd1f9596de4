/*
 * Checks the map's start dialog and starting from a named state. Choosing entry 3 and typing a
 * name sends l=3 with cname, and the map centres on that state, placing the own state two steps
 * west.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** D1: "Карта мира" offers where to start viewing; from a named state the map shows around it. */
public class MapStartTest {
    @Test
    public void startsAtNamedState() {
        Phone.login();
        Phone.link("Карта мира");
        assertTrue(Phone.screen(), Phone.screen().contains("Начать просмотр с:\nЗапад\n"));
        // Entry 3 is the named-state option, which uses field 0 as the state name.
        Phone.choose(0, 3);
        Phone.fill(0, "Carthage");
        Phone.link("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&l=3&cname=Carthage"));
        String s = Phone.screen();
        assertTrue(s, s.contains("Ваше государство: 2 переходов к западу.\n<<<Далее на запад<<<\n"));
        assertTrue(s, s.contains("<<<0>>>\nГосударство: Carthage\nВаш отряд: \nLancers\n"));
        assertTrue(s, s.contains("Вы видите вражеские отряды и колонии на расстоянии до 60 переходов от вашего государства."));
    }
}
