/*
 * Works on the general of troop Guard through the town hall's troop list. Each raise takes a level
 * count, shows the cost on the first "Пошел" and applies it on the second, and "Ок" then returns
 * to the card with the general's figures. Dismissing Guard leaves Scouts and Lancers, and Lancers'
 * skill is then raised from its own troop page.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E12: raise a general's morale and skill from the town hall card (cost, then the raise), dismiss the troop; raise
 *  a skill from the troop page. */
public class GeneralTest {
    @Test
    public void raisesAndDismisses() {
        Phone.login();
        Phone.link("Ратуша");
        Phone.link("Ваши отряды");
        Phone.link("Guard");
        Phone.link("Увеличить мораль");
        Phone.fill(0, "2");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("m=troups&n=moralup&tid=1&?&clv=s1&lvls=2"));
        assertTrue(Phone.screen(), Phone.screen().contains("Для повышения уровня морали на 2 вам потребуется:\n100\n10\nВаши ресурсы:\n1000\n"));
        Phone.command("Пошел");
        assertTrue(Phone.screen(), Phone.screen().contains("Мораль генерала отряда Guard повышена на 2 уровней."));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Генерал:\n40\n52\n30\n10\n"));
        Phone.link("Увеличить навык");
        Phone.fill(0, "5");
        Phone.command("Пошел");
        // Resources fell from 1000 to 900 after the morale raise, which is the 100 of the first
        // cost figure for the two levels.
        assertTrue(Phone.screen(), Phone.screen().contains("Для повышения уровня навыка на 5 вам потребуется:\n400\nВаши ресурсы:\n900\n"));
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&lvls=5&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Навык генерала отряда Guard повышен на 5 уровней."));
        Phone.link("Ок");
        // The first figure went from 40 to 45, the five skill levels just bought. The other three
        // figures are unchanged.
        assertTrue(Phone.screen(), Phone.screen().contains("Генерал:\n45\n52\n30\n10\n"));
        Phone.link("Распустить отряд");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Отряд Guard распущен!"));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши отряды:\nScouts\n(разгромлен)\nLancers\n"));
        Phone.command("ваши отряды");
        Phone.link("Lancers");
        Phone.link("+навык");
        Phone.fill(0, "1");
        Phone.command("Пошел");
        Phone.command("Пошел");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=troups&n=studyup&tid=6&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Навык генерала отряда Lancers повышен на 1 уровней."));
    }
}
