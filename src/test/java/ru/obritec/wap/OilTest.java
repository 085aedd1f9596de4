package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E26: the oil derrick collects the last oil of its field, develops a new field and adds workers to it. */
public class OilTest {
    @Test
    public void extractsDevelopsMovesWorkers() {
        Phone.start();
        Phone.link("Начать игру");
        // Logs in as general rather than through Phone.login, which uses the player account.
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Нефтевышка");
        assertTrue(Phone.screen(), Phone.screen().contains("В текущем месторождении осталось: 300 ед. нефти"));
        Phone.link("Добыча нефти");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы можете собрать: 300 нефти."));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=oil&?&clv=s1&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы собрали 300 нефти.\nВы полностью выработали месторождение."));
        Phone.command("Ок");
        Phone.link("Разработать месторождение");
        Phone.fill(0, "20");
        Phone.fill(1, "500");
        Phone.command("Пошел");
        // 20 workers and 500 money preview as 40 minutes and a capacity of 1500, and the next
        // Пошел confirms.
        assertTrue(Phone.screen(), Phone.screen().contains("Время работы: 40 мин \nЕмкость месторождения будет: 1500"));
        Phone.command("Пошел");
        // Searched in the whole received list rather than taken as the last request, so requests
        // sent after it do not matter.
        assertTrue(Phone.server.received.toString(),
                Phone.server.received.contains("buildings/neftevxwka_j.php?m=newplace&?&clv=s1&peopleto=20&moneyto=500&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Идет разработка месторождения...\nОсталось: 40 мин \n"
                + "Работают: 20 рабочих.\nСвободные рабочие: 480\n"));
        Phone.link("Добавить");
        Phone.fill(0, "20");
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Теперь работают 40 рабочих.\n"));
        Phone.command("Ок");
        // Adding 20 to the first 20 gives 40 at work and takes the free workers from 480 to 460.
        assertTrue(Phone.screen(), Phone.screen().contains("Работают: 40 рабочих.\nСвободные рабочие: 460\n"));
    }
}
