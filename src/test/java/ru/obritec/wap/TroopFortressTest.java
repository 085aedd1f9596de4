/*
 * Lancers moves east twice to a hostile fortress, attacks it and takes it, after which its page
 * shows it inside the state's own fortress. Pioneers is then repaired, moved west and sent against
 * the castle Aurum with cid=1 and tid=7. It is then withdrawn, after which the castle is offered
 * as a target again.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F4: a troop takes a free fortress, which then is its own; another one lays siege to a castle and withdraws. */
public class TroopFortressTest {
    @Test
    public void takesFortressAndAttacksCastle() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Lancers");
        Phone.link(">восток");
        Phone.command("Ок");
        Phone.link(">восток");
        Phone.command("Ок");
        // After the two moves east, the troop page offers an attack on the hostile fortress.
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд находится рядом с вражеской крепостью:\nАтаковать\n"));
        Phone.link("Атаковать");
        Phone.command("Ок");
        Phone.link("Захватить крепость");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Крепость захвачена.\n"));
        Phone.command("Ок");
        // After the capture, the fortress belongs to Rome, and the troop can be led out of it.
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд находится в стенах вашей крепости:\nВывести из крепости\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Крепость государства Rome"));
        Phone.command("ваши отряды");
        Phone.link("Pioneers");
        // Pioneers is repaired before it moves west.
        Phone.link("Починить");
        Phone.link("Ок");
        Phone.link("<запад");
        Phone.command("Ок");
        Phone.link("Aurum");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?m=castleattack&cid=1&tid=7&"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд находится в атаке замка.\nВывести из атаки\n"));
        Phone.link("Вывести из атаки");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Послать в атаку замка:\nAurum\n"));
    }
}
