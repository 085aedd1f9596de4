package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** E0a: "Починить" on a damaged building asks for workers after a cost preview, starts the repair, and the page then shows it. */
public class RepairTest {
    @Test
    public void repairsTheWall() {
        Phone.login();
        Phone.link("Стена");
        Phone.link("Починить");
        // "Починить" first asks only for the preview, with no worker count.
        assertEquals("buildings/wall_j.php?m=repaire&?&clv=s1", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Починка здания\nДля починки необходимо:\n2\n1\n3\nСколько рабочих"));
        Phone.fill(0, "20");
        Phone.command("Пошел");
        // The same path, with the worker count added as peopleto.
        assertEquals("buildings/wall_j.php?m=repaire&?&clv=s1&peopleto=20", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Вы начали ремонт здания Стена. Ремонт будет завершен через 15 мин"));
        // Here "Ок" is a link on the screen, not a command.
        Phone.link("Ок");
        // A repair just started shows 0% done.
        assertTrue(Phone.screen(), Phone.screen().contains("Идет ремонт здания...\nЗавершено: 0%\nПрервать"));
    }
}
