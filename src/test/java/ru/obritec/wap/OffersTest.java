/*
 * Accepts the three offers in the message feed in the order the barter needs. The alliance with
 * Dacia comes first, since a barter is refused with a state that is not an ally. Dacia's barter on
 * the feed's second page follows, then Sparta's truce, and the neighbour list is checked last for
 * the new relations.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E10: the message feed's offers: accept Dacia's alliance, then its barter, then Sparta's truce. */
public class OffersTest {
    @Test
    public void acceptsOffers() throws Exception {
        Phone.login();
        Phone.command("сообщения");
        assertTrue(Phone.screen(), Phone.screen().contains("Посол государства Dacia пришел к вам с поклоном и предложением военного союза.\nПринять\n"));
        // Index 1 is Dacia's alliance offer and index 2 Sparta's truce, as the requests asserted
        // here show with neighbour=4 and neighbour=3.
        Phone.link("Принять", 1);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkunite&neighbour=4&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Союз с государством Dacia успешно заключен!"));
        Phone.command("сообщения");
        Phone.link(">>>Далее>>>");
        assertTrue(Phone.screen(), Phone.screen().contains("Государство Dacia предлагает вам обмен 100 камня на 50 железа.\nОбменять\n"));
        Phone.link("Обменять");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=okbarter&messcheck=4***100***stone***50***iron&neighbour=4&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Бартер успешно совершен!\nОк\n"));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("1000\n600\n250\n400\n800\n"));
        Phone.command("сообщения");
        Phone.link("Принять", 2);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkpeace&neighbour=3&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Можно вздохнуть свободно, перемирие с государством Sparta заключено!"));
        Phone.command("ваши соседи");
        // After the truce, Sparta carries no relation tag, and Dacia appears as an ally.
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши соседи:\nCarthage\n{\nЛьвы\n}\n(враг)\nSparta\n{\nЛьвы\n}\nDacia\n{\nОрлы\n}\n(союзник)\n"));
    }
}
