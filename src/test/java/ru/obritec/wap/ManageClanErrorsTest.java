/*
 * Logs in as "hannibal" and, on the clan management page, tries actions the state may not do,
 * checking each answer with tryLink. Then it raises the clan level twice, and the second
 * confirmation reports too little money.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J3 errors: unknown state (E76), a state of another clan (G79), oneself (G74), a profile with a state (G77),
 *  a second raise of the level without the money (E11). */
public class ManageClanErrorsTest {
    /**
     * Follows a link, requires the answer to be the screen's last line right after the heading
     * "Управление кланом", then closes it with "Ок" before the next attempt.
     */
    private static void tryLink(String link, String answer) {
        Phone.link(link);
        assertTrue(Phone.screen(), Phone.screen().endsWith("Управление кланом\n" + answer + "\n"));
        Phone.command("Ок");
    }

    @Test
    public void refusesWhatTheStateForbids() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "hannibal");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Ваш клан");
        Phone.link("Управлять кланом");
        Phone.fill(3, "Atlantis");
        tryLink("Призвать", "Такой страны не существует.");
        Phone.fill(3, "Dacia");
        tryLink("Призвать", "Эта страна уже состоит в одном из кланов Цивилизации.");
        Phone.fill(3, "Carthage");
        tryLink("Выгнать", "Нельзя призывать себя в клан или выгонять себя из клана.");
        tryLink("(выгнать)", "Вы выгнали этот профиль из клана.");
        tryLink("(выгнать)", "У этого пользователя есть страна. Пожалуйста, впишите ее название в форму выше и нажмите Выгнать.");
        Phone.link("Повысить уровень клана");
        Phone.command("Пошел");
        Phone.command("Ок");
        Phone.link("Повысить уровень клана");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Не достаточно денег.\n"));
    }
}
