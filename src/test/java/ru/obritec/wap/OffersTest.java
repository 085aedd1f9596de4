package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E10: the message feed's offers: Carthage's alliance is refused while it is at war with the player (its troop
 *  invades Rome), Sparta's truce is accepted. */
public class OffersTest {
    @Test
    public void acceptsOffers() throws Exception {
        Phone.login();
        Phone.command("сообщения");
        assertTrue(Phone.screen(), Phone.screen().contains("Посол государства Carthage пришел к вам с поклоном и предложением военного союза.\nПринять\n"));
        Phone.link("Принять", 1);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkunite&neighbour=2&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы не можете заключать союз с врагом."));
        Phone.command("сообщения");
        Phone.link("Принять", 2);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkpeace&neighbour=3&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Можно вздохнуть свободно, перемирие с государством Sparta заключено!"));
        Phone.command("ваши соседи");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши соседи:\nCarthage\n(враг)\nSparta\nDacia\n"));
    }
}
