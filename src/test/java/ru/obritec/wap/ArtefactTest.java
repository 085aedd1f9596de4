package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** F9: an artefact of a troop opens with its name, lifetime and effect. */
public class ArtefactTest {
    @Test
    public void showsArtefact() {
        Phone.login();
        Phone.link("Отряды");
        Phone.link("Guard");
        Phone.link("железный меч пехотинца");
        // Artefact id 1 is requested, and the info block must end the screen.
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("artinfo_j.php?id=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().endsWith("Информация об артефакте\nжелезный меч пехотинца\n"
                + "Время жизни: 72 час \n+10% к скорости атаки пехотинцев\n+5% к силе атаки пехотинцев\n"));
    }
}
