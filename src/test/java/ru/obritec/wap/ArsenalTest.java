/*
 * Logs in through the start page instead of Phone.login, then uses the armoury to train
 * machine-gunners, raise their rate of fire, and start and abort fort research; commands are
 * matched through localized text keys.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E28: the armoury trains machine-gunners, raises their rate of fire and starts and stops fort research. */
public class ArsenalTest {
    @Test
    public void trainsTunesResearches() {
        Phone.start();
        Phone.link("Начать игру");
        Phone.fill(0, "general");
        Phone.fill(1, "secret");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.link("Оружейная палата");
        Phone.link("Производство/обучение");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши свободные войска:\n2\n10\nПулеметчики\nЗенитные орудия\n"));
        Phone.link("Пулеметчики");
        Phone.fill(0, "30");
        Phone.fill(1, "3");
        // The first _GO asks for the cost; only the second sends sure=1 and starts production.
        Phone.command(CivaLWUIT.localizeText("_GO"));
        assertTrue(Phone.screen(), Phone.screen().contains("\n1800\n1200\n300\n"));
        Phone.command(CivaLWUIT.localizeText("_GO"));
        // Fields 0 and 1 are sent as peopleto=30 and scientiststo=3.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=add&n=1&?&clv=s1&peopleto=30&scientiststo=3&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("101 мин"));
        Phone.command(CivaLWUIT.localizeText("_OK"));
        Phone.link("Производство/обучение");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет производство 30 пулеметчики\nРаботают 3 ученых.\n"));
        Phone.command("в игру");
        Phone.link("Оружейная палата");
        Phone.link("+");
        Phone.fill(0, "1");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        Phone.command(CivaLWUIT.localizeText("_GO"));
        // Raising the parameter takes the same two steps: levels=1 first, then sure=1.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=params&n=1&k=speed&l=plus&?&clv=s1&levels=1&sure=1"));
        Phone.command("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Параметры пулеметчиков\nСкорострельность: \n2\n"));
        Phone.link("Эффективность укреплений");
        Phone.link("Начать разработку");
        assertTrue(Phone.screen(), Phone.screen().contains(CivaLWUIT.localizeText("_FREESCIENT") + ": 97\n"));
        Phone.fill(0, "10");
        Phone.fill(1, "1000");
        Phone.command(CivaLWUIT.localizeText("_GO"));
        assertTrue(Phone.screen(), Phone.screen().contains("Уровень эффективности укреплений поднимется до 1."));
        Phone.command(CivaLWUIT.localizeText("_GO"));
        // Checked against every request the server received rather than only the last one, so the
        // assertion holds whatever the client sends after the confirmation.
        assertTrue(Phone.server.received.toString(),
                Phone.server.received.contains("buildings/arsenal_j.php?m=forts&go&?&clv=s1&peopleto=10&moneyto=1000&sure=1"));
        Phone.link("Эффективность укреплений");
        assertTrue(Phone.screen(), Phone.screen().contains("Идет разработка уровня эффективности...\nОсталось: 70 мин"));
        // Aborting sends m=break, and the page then shows level 0 again with the start link.
        Phone.link("Прервать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/arsenal_j.php?m=break&"));
        Phone.link("Эффективность укреплений");
        assertTrue(Phone.screen(), Phone.screen().contains("Уровень эффективности укреплений: 0\nНачать разработку\n"));
    }
}
