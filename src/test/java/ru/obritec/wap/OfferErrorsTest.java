/*
 * Replays offers from the message feed in states where they can't be taken: a barter before any
 * alliance, and an alliance or a truce answered a second time. Each step reopens the feed first.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E10 refusals: a barter from a state that is no ally, an offer answered twice; refusing an alliance, a barter. */
public class OfferErrorsTest {
    @Test
    public void refusesAnsweredOffers() throws Exception {
        Phone.login();
        Phone.command("сообщения");
        Phone.link(">>>Далее>>>");
        Phone.link("Обменять");
        assertTrue(Phone.screen(), Phone.screen().contains("Обмен можно осуществлять только с союзниками."));
        Phone.command("сообщения");
        Phone.link(">>>Далее>>>");
        Phone.link("Отклонить");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=nobarter&messcheck=100***stone***50***iron&neighbour=4&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Отказ от бартера принят!"));
        Phone.command("сообщения");
        // Index 1 is Dacia's alliance offer; the first rejection succeeds and the second finds no
        // offer left.
        Phone.link("Отклонить", 1);
        assertTrue(Phone.screen(), Phone.screen().contains("Запрос о союзе государства Dacia отклонен!"));
        Phone.command("сообщения");
        Phone.link("Отклонить", 1);
        assertTrue(Phone.screen(), Phone.screen().contains("Государство Dacia не предлагало вам союз."));
        Phone.command("сообщения");
        // Accepting the truce first leaves nothing for the following rejection of the same offer
        // to act on.
        Phone.link("Принять", 2);
        Phone.command("сообщения");
        Phone.link("Отклонить", 2);
        assertTrue(Phone.screen(), Phone.screen().contains("Государство Sparta не предлагало вам мир."));
    }
}
