package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.Container;
import unnamed.Label;

/** J1: the clan list with its logos, the empty list of level-1 clans, a clan's page with its logo, members, motto. */
public class ClanListTest {
    @Test
    public void browsesClansAndViewsOne() throws Exception {
        Phone.login();
        Phone.link("Кланы");
        assertTrue(Phone.screen(), Phone.screen().startsWith("Кланы Цивилизации:\nЛьвы\n(2)\nОрлы\n(3)\n"));
        assertEquals(1, pictures(AppContext.getInstance().getCurrent()));
        Phone.link("Кланы 1 уровня");
        assertEquals("Кланов нет.\n", Phone.screen());
        Phone.command("назад");
        Phone.link("Львы");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("clan_j.php?m=view&clan=1&?&clv="));
        String s = Phone.screen();
        assertTrue(s, s.startsWith("Львы\n(Клан, 2 ур.)\nДата основания: 12.03.2010\nПросмотр логотипа\nВладеет замком Aurum\n"));
        assertTrue(s, s.contains("Carthage(hannibal){основатель}[off], -(brutus)[off], Sparta(leonidas)[off]\n"));
        assertTrue(s, s.endsWith("Девиз:\nСила и честь\nИнформация:\nКлан сильнейших государств.\nОставить просьбу о вступлении\n"));
        assertEquals(1, pictures(AppContext.getInstance().getCurrent()));
    }

    /** The pictures (labels with an image) in a container: the images the screen downloaded over HTTP. */
    static int pictures(Container container) throws Exception {
        Method count = Container.class.getDeclaredMethod("getComponentCount");
        Method at = Container.class.getDeclaredMethod("getComponentAt", int.class);
        count.setAccessible(true);
        at.setAccessible(true);
        int n = 0;
        for (int i = 0; i < (Integer) count.invoke(container); i++) {
            Object k = at.invoke(container, i);
            n += k instanceof Label && ((Label) k).getIcon() != null ? 1 : 0;
            n += k instanceof Container ? pictures((Container) k) : 0;
        }
        return n;
    }
}
