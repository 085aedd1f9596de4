/*
 * Drives one founder session through every clan-management action in a fixed order, and each step
 * starts from the screen the previous one left. The motto and info edit, the invitation, the
 * expulsion and the handover all happen before the level raise. Dissolving comes last because it
 * removes the clan pages the other steps use, and the clan list is left as the final screen.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J3: the founder of Львы changes motto and info, invites a state, expels a profile, hands over, raises, dissolves. */
public class ManageClanTest {
    @Test
    public void managesClan() {
        Phone.start();
        // Fields 0 and 1 take the login and password, and the submit command's label is looked up
        // through CivaLWUIT.localizeText rather than written out.
        Phone.link("Начать игру");
        Phone.fill(0, "hannibal");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Ваш клан");
        Phone.link("Управлять кланом");
        // Field 1 holds the motto and field 2 the info, as the later check of the page shows; one
        // Изменить sends both.
        Phone.fill(1, "Вперед");
        Phone.fill(2, "Все за одного");
        Phone.link("Изменить");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Управление кланом\nИнформация клана и девиз изменены.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Девиз:\nВперед\nИнформация:\nВсе за одного\n"));
        Phone.fill(3, "Rome");
        Phone.link("Призвать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Предложение о вступление в клан отправлено стране Rome.\n"));
        Phone.command("Ок");
        Phone.link("(выгнать)");
        // Only the prefix of the expel request is asserted, so the parameters after clv= may vary.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("clan_j.php?m=edit&n=min&cname=2&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Вы выгнали этот профиль из клана.\n"));
        Phone.command("Ок");
        // choose(0, 1) picks the second entry of the first choice list as the new manager; after
        // Передать the roster shows Sparta as manager beside Carthage as founder.
        Phone.choose(0, 1);
        Phone.link("Передать");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Права на управление переданы указанному пользователю.\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Сейчас в клане:\nCarthage\n(основатель), \nSparta\n(управляющий), \n"));
        Phone.link("Повысить уровень клана");
        assertTrue(Phone.screen(), Phone.screen().contains("Текущий уровень: 2\nДля повышения уровня необходимо:\nКредитов: 200\n"));
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Уровень клана повышен!\n"));
        Phone.command("Ок");
        Phone.link("Распустить клан");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Клан распущен!\n"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Кланы Цивилизации:\nОрлы\n(3)\n"));
    }
}
