/*
 * Logs in and, through the neighbour list, moves Athens from ally to broken alliance, then to war,
 * then to a truce offer, and finally offers Dacia an alliance. Each step returns to the neighbour
 * list, and each later step on Athens starts from the relation the earlier one left.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E9: break the alliance with Athens, declare war on it, offer it a truce; offer Dacia an alliance. */
public class DiplomacyTest {
    @Test
    public void changesRelations() {
        Phone.login();
        Phone.command("ваши соседи");
        Phone.link("Athens");
        Phone.link("Расторгнуть союз");
        Phone.command("Да");
        // Athens is neighbour 7. Breaking the alliance sends n=closeunite, and the confirmation
        // adds sure=1 at the end.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=closeunite&neighbour=7&?&clv="));
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&sure=1"));
        assertTrue(Phone.screen(), Phone.screen().contains("Союз с государством Athens расторгнут!"));
        Phone.command("ваши соседи");
        // After the break, no status line follows Athens in the list.
        assertTrue(Phone.screen(), Phone.screen().contains("Athens\nTroy\n"));
        Phone.link("Athens");
        Phone.link("Объявить войну");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Вы объявили войну Athens!"));
        Phone.command("ваши соседи");
        // After the declaration of war, Athens is marked (враг).
        assertTrue(Phone.screen(), Phone.screen().contains("Athens\n(враг)\n"));
        Phone.link("Athens");
        Phone.link("Заключить перемирие");
        Phone.command("Да");
        assertTrue(Phone.screen(), Phone.screen().contains("Предложение о перемирии отправлено государству Athens."));
        Phone.command("ваши соседи");
        Phone.link("Dacia");
        Phone.link("Предложить союз");
        Phone.command("Да");
        // The alliance offer sends n=offerunite with Dacia's id, 4.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=offerunite&neighbour=4&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Предложение о союзе отправлено Dacia."));
    }
}
