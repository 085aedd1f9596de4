package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** C7: the state's name on the home screen opens the map around the own state. */
public class StateMapTest {
    @Test
    public void opensMapAroundState() {
        Phone.login();
        Phone.link("Rome");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=country&?&clv="));
        String s = Phone.screen();
        // "<<<n" rows are cells n steps west and ">>>n" rows are cells east. "<<<0>>>" is the own
        // state, and the screen lists them in this order.
        assertTrue(s, s.contains("<<<2<<<\nРуины государства\nРазбойники: \nBandits\nЗастава: \nHill\nВаш отряд: \nPioneers\n<<<1<<<\n"
                + "Ваша колония: \nOstia\n<<<0>>>\nВаше государство: Rome\n"));
        assertTrue(s, s.contains(">>>2>>>\nГосударство: \nCarthage\nВаш отряд: \nLancers\n-----\nВ игру\n"));
    }
}
