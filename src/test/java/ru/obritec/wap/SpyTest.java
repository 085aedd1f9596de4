/*
 * Opens the card of the neighbour Carthage and checks four spying dialogs in turn: resources,
 * science, army and defence. Each dialog is closed with "Отмена", so the next link is followed
 * from the card again.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E6: a neighbour's card spies out its resources, science, army and defence, each in a dialog. */
public class SpyTest {
    @Test
    public void spiesOnCarthage() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Carthage");
        Phone.link("Ресурсы");
        // The request names the neighbour before the session part and again at its end. Both
        // occurrences must be neighbour=2.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=resourses&neighbour=2&?&clv="));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&neighbour=2"));
        // The values are those shown at 10% spying accuracy, together with the steal link under
        // the resource list.
        assertTrue(Phone.screen(), Phone.screen().contains("Ресурсы соседа\nСосед: Carthage (враг)\nТочность шпионажа: 10%\nРесурсы:\n2000\n500\n300\n400\n800\nУкрасть\n"));
        Phone.command("Отмена");
        Phone.link("Наука");
        // The science dialog lists the scientific building with its level and per-branch values,
        // and ends with the link to steal developments.
        assertTrue(Phone.screen(), Phone.screen().contains("Научное здание: Научный центр (уровень 10)\nПроизводство зерна: 110\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Археология: 10\nУкрасть разработки\n"));
        Phone.command("Отмена");
        Phone.link("Войско");
        assertTrue(Phone.screen(), Phone.screen().contains("Свободные военные:\n50\n20\nЗавербовать\nОружие: легкое\nБроня: легкая\n"));
        Phone.command("Отмена");
        Phone.link("Оборона");
        // The defence dialog shows the wall with its level and state, its guard, and the two
        // sabotage actions.
        assertTrue(Phone.screen(), Phone.screen().contains("Каменная стена уровня 12(100%)\nОхрана стены:\n30\n10\nСаботаж\nВзорвать бомбой\n"));
    }
}
