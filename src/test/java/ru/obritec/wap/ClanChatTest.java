/*
 * Runs one session first as a clan outsider, then as a member. It posts a join request on the Львы
 * page, accepts an invitation from the messages, posts in the clan channel and finally reads the
 * join requests. Every clan step relies on the acceptance at "Принять" coming first.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * H7: an outsider leaves a join request on the clan's page; once in the clan, "Клановый чат" opens the clan's channel,
 * where a post shows, and "Просьбы о вступлении" shows the requests.
 */
public class ClanChatTest {
    @Test
    public void leavesRequestAndPostsToClanChat() {
        Phone.login();
        Phone.link("Кланы");
        Phone.link("Львы");
        Phone.link("Оставить просьбу о вступлении");
        // The request channel is m=inv with the clan id c=1, and posting adds go=go to that same
        // request.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?m=inv&c=1&"));
        Phone.fill(0, "Примите меня");
        Phone.link("Написать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?m=inv&c=1&go=go&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Ваше сообщение добавлено."));
        assertTrue(Phone.screen(), Phone.screen().contains("[player]>"));
        assertTrue(Phone.screen(), Phone.screen().contains("Примите меня\n"));
        Phone.command("сообщения");
        // Accepting the invitation makes the player a member, which the "Ваш клан" link below
        // needs.
        Phone.link("Принять");
        Phone.command("в игру");
        Phone.link("Ваш клан");
        Phone.link("Клановый чат");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?m=clan&"));
        Phone.fill(0, "Привет, Львы");
        Phone.link("Написать");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("chat_j.php?m=clan&c=1&go=go&"));
        // The channel shows the new post together with an earlier post already in the clan's chat.
        assertTrue(Phone.screen(), Phone.screen().contains("Привет, Львы\n") && Phone.screen().contains("Львы, сбор в полночь.\n"));
        Phone.command("в игру");
        Phone.link("Ваш клан");
        Phone.link("Просьбы о вступлении");
        // The join request posted at the start now appears in the clan's request list.
        assertTrue(Phone.screen(), Phone.screen().contains("Примите меня\n"));
    }
}
