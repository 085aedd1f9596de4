package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** G5: "Принять" on a clan invitation in the feed joins the clan. */
public class ClanInvitationTest {
    @Test
    public void acceptsInvitation() {
        Phone.login();
        Phone.command("сообщения");
        // Accepting sends n=agree with the inviting clan's id, 1 for Львы.
        Phone.link("Принять");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("clan_j.php?m=enter&n=agree&clan=1&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Вы вступили в клан Львы"));
    }
}
