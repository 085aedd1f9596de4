/*
 * Walks one army page through a weapon change, infantry production, adding scientists, a speed
 * raise and a dismissal, checking requests and the counts after each step.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F8: the army page: change the weapon, produce infantry, add scientists to it, raise its speed, dismiss some. */
public class ArmyTest {
    @Test
    public void managesArmy() {
        Phone.login();
        Phone.link("Войска");
        assertEquals("army_j.php?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Ученые: 20\nРабочие: 100\nПехотинцы 50\n[+]\n/\n[-]\n{1/1\n[+]\n/\n[-]\n}\n"));
        Phone.link("изменить");
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Оружие: тяжелое\nизменить\n50\n"));
        Phone.link("[+]");
        Phone.fill(0, "10");
        Phone.fill(1, "5");
        Phone.command("Пошел");
        // Field 0 is sent as peopleto and field 1 as scientiststo, after the session parameter.
        assertEquals("army_j.php?m=pluswariors&n=0&?&clv=s1&peopleto=10&scientiststo=5", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Производство займет: 21 мин"));
        Phone.command("Ок");
        // Ten workers and five scientists go into production: 100-10 = 90 workers, 20-5 = 15
        // scientists, and 50+10 shows the trainees apart from the trained.
        assertTrue(Phone.screen(), Phone.screen().contains("Ученые: 15\nРабочие: 90\nПехотинцы 50+10\n(\n0%\n) /\n"));
        Phone.link("0%");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет обучение 10 пехотинцы\nЗанято ученых: 5\nСвободные ученые: 15\n"));
        Phone.fill(3, "5");
        Phone.choose(0, 1);
        Phone.command("Пошел");
        // Five more join the five already training, making ten, so free scientists drop to 10.
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь обучение ведут 10 ученых."));
        Phone.command("Ок");
        Phone.link("[+]");
        Phone.fill(1, "1");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("+1 скорость, +0 сила. Требуется:\n"));
        Phone.command("Пошел");
        Phone.command("Ок");
        // {2/1 shows speed raised from 1 to 2 with strength unchanged.
        assertTrue(Phone.screen(), Phone.screen().contains("{2/1\n"));
        Phone.link("[-]");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы уволили: 5 пехотинцы\n"));
        Phone.command("Ок");
        // Dismissing 5 leaves 45 trained, and workers rise 90+5 = 95, so the dismissed come back
        // as workers.
        assertTrue(Phone.screen(), Phone.screen().contains("Ученые: 10\nРабочие: 95\nПехотинцы 45+10\n"));
    }
}
