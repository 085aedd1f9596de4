/*
 * Trains 10 infantry taught by 2 scientists in the barracks. The first submit shows the cost. The
 * second sends the request with sure=1 and starts the training. The soldiers page then shows the
 * training at 0%, with the trainee and teacher counts.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E13: the barracks train workers into soldiers: a cost preview, the confirmed start, the training on the page. */
public class TrainSoldiersTest {
    @Test
    public void trainsInfantry() {
        Phone.login();
        Phone.link("Казармы");
        Phone.link("Военные");
        Phone.link("Обучить");
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные рабочие: 100\nСвободные ученые: 20\n"));
        // Field 0 is the workers to train and field 1 the teaching scientists. They are sent as
        // peopleto and scientiststo.
        Phone.fill(0, "10");
        Phone.fill(1, "2");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Для обучения 10 пехотинцы требуется:\n100\n50\n50\n"));
        Phone.command("Пошел");
        // l=0 selects the infantry type, and sure=1 marks the confirmed start.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/barracks_j.php?m=wariors&n=plus&?&clv=")
                && Phone.lastRequest().endsWith("&l=0&peopleto=10&scientiststo=2&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Обучение займет 51 мин"));
        Phone.command("Ок");
        Phone.link("Военные");
        // Only the start of the remaining time is checked, so the check does not depend on how
        // much time has passed.
        assertTrue(Phone.screen(), Phone.screen().contains("Идет обучение пехотинцы[0%]\nОсталось времени: 5"));
        assertTrue(Phone.screen(), Phone.screen().contains("Обучается военных: 10\nИх учат ученых: 2"));
    }
}
