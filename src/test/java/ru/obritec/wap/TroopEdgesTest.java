/*
 * Moves Lancers one step east onto an empty cell, digs there and finds nothing. It then entrenches
 * the troop and tries to move west, which is refused. The troop page afterwards still shows it
 * three steps east and in its trench.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A troop on an empty cell; digging finds nothing there; an entrenched troop cannot move (error status). */
public class TroopEdgesTest {
    @Test
    public void emptyCellAndRefusedMove() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Lancers");
        Phone.link(">восток");
        Phone.command("Ок");
        // The map now shows a free fortress one step further and nothing two steps further.
        assertTrue(Phone.screen(), Phone.screen().contains(">>>1>>>\nСвободная крепость\n>>>2>>>\nПусто\n"));
        Phone.link("Копать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Ничего не найдено.\n"));
        Phone.command("Ок");
        Phone.link("Окопать отряд");
        Phone.command("Ок");
        Phone.link("<запад");
        // The refused move is reported as a message rather than carried out, as the position
        // checked below shows.
        assertTrue(Phone.screen(), Phone.screen().endsWith("Отряд занят и не может двигаться.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("в 3 переходах к востоку от вашего государства."));
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд находится в окопе:\nСняться с позиции\n"));
    }
}
