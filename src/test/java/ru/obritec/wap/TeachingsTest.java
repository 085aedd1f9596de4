/*
 * Logs in with the general account through the start screen. In the scientific centre it starts
 * training 20 scientists taught by 4, recalls one teacher and sends 5 scientists to research an
 * artefact. The asserts follow the free scientists across these steps. From 100, 4 teachers leave
 * 96. The recall brings this back to 97, which matches the "1-97" range. Sending 5 researchers
 * leaves 92.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E24: the scientific centre trains scientists (a teaching it lists), recalls a teacher, researches an artefact. */
public class TeachingsTest {
    @Test
    public void teachesAndResearchesArtefact() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        // The submit label is taken from localizeText, so this step follows the app's own text
        // rather than a literal.
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Научный центр");
        Phone.link("+");
        assertTrue(Phone.screen(), Phone.screen().contains("Стоимость одного ученого:\n50\n10\nСвободные ученые: 100\n"
                + "Свободные рабочие: 500\n"));
        Phone.fill(0, "20");
        Phone.fill(1, "4");
        Phone.command("Пошел");
        // peopleto carries the trainees and scientiststo the teachers.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=scientists&n=plus&?&clv=s1&peopleto=20&scientiststo=4"));
        // The resources spent are 20 × 50 = 1000 and 20 × 10 = 200, from the per-scientist cost
        // shown before.
        assertTrue(Phone.screen(), Phone.screen().contains("Обучение займет: 101 мин \nЗатрачено ресурсов:\n1000\n200\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Текущие обучения/производства:\n20 ученых (4 ученых)[101 мин ]\n"));
        Phone.link("Отозвать");
        Phone.fill(0, "1");
        Phone.command("Пошел");
        // The recall sends what=scientists with peopleto=1, and the reply gives the teachers left,
        // 4 − 1 = 3.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=minusteaching&what=scientists&?&clv=s1&peopleto=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь на обучении/производстве 3 ученых."));
        Phone.command("Ок");
        Phone.link("Неисслед. артефакты");
        assertTrue(Phone.screen(), Phone.screen().contains("Артефакт в отряде Legion\nИсследовать\n"));
        Phone.link("Исследовать");
        // The upper bound 97 is the 100 free scientists less the 3 still teaching.
        assertTrue(Phone.screen(), Phone.screen().contains("Стоимость исследования:\n500\n100\n100\nУченые (1-97):"));
        Phone.fill(0, "5");
        Phone.command("Ок");
        // aid=7 identifies the artefact listed in troop Legion.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=arts_develop&aid=7&?&clv=s1&scientiststo=5"));
        assertTrue(Phone.screen(), Phone.screen().contains("Исследование займет: 2 час 10 мин"));
        Phone.command("Ок");
        // The teaching now shows 3 teachers and a longer remaining time, and 97 − 5 = 92
        // scientists are left.
        assertTrue(Phone.screen(), Phone.screen().contains("20 ученых (3 ученых)[2 час 14 мин]\n")
                && Phone.screen().contains("Ученые: 92\n"));
    }
}
