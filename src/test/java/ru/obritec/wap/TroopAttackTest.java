/*
 * Drives troop Lancers (tid=6) against Carthage (cid=2). The troop attacks to get inside,
 * reconnoitres at 80% accuracy, attacks the town hall found there and withdraws back outside. Each
 * reply is dismissed with "Ок", and the troop page that follows shows where the troop now stands,
 * which ties the steps together.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F3: a troop by a foreign state attacks it, then reconnoitres its buildings, attacks its town hall and withdraws. */
public class TroopAttackTest {
    @Test
    public void attacksReconnoitresWithdraws() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Lancers");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы находитесь вблизи государства Carthage"));
        Phone.link("Атаковать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?m=attack&cid=2&tid=6&?&clv="));
        // endsWith requires the attack message to be the reply's last line.
        assertTrue(Phone.screen(), Phone.screen().endsWith("Отряд атакует государство Carthage.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы находитесь внутри государства Carthage\nНаходится на территории государства: "));
        Phone.link("Разведка");
        assertTrue(Phone.screen(), Phone.screen().contains("Точность шпионажа: 80%\nЗдания в стране:\nРатуша\nОхрана:\nНет войск\nАтаковать\n|\nСаботировать\n"));
        Phone.link("Атаковать");
        // bld=ratusha names the building picked from the reconnaissance list.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("troups_j.php?m=razved&n=attack&bld=ratusha&cid=2&tid=6&"));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Охрана разбита, здание повреждено, целостность 80%.\n"));
        Phone.command("Ок");
        Phone.link("Вывести с территории");
        Phone.command("Ок");
        // Once the troop is outside again, the attack link is offered again.
        assertTrue(Phone.screen(), Phone.screen().contains("Вы находитесь вблизи государства Carthage\nАтаковать"));
    }
}
