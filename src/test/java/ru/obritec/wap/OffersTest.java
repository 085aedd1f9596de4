package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.Component;
import unnamed.Form;
import unnamed.Label;
import unnamed.Probe;

/** E10: the message feed's offers: accept Carthage's alliance, then its barter, then Sparta's truce. */
public class OffersTest {
    @Test
    public void acceptsOffers() throws Exception {
        Phone.login();
        Phone.command("сообщения");
        assertTrue(Phone.screen(), Phone.screen().contains("Посол государства Carthage пришел к вам с поклоном и предложением военного союза.\nПринять\n"));
        link("Принять", 1);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkunite&neighbour=2&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Союз с государством Carthage успешно заключен!"));
        Phone.command("сообщения");
        Phone.link(">>>Далее>>>");
        assertTrue(Phone.screen(), Phone.screen().contains("Государство Carthage предлагает вам обмен 100 камня на 50 железа.\nОбменять\n"));
        Phone.link("Обменять");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=okbarter&messcheck=2***100***stone***50***iron&neighbour=2&"));
        assertTrue(Phone.screen(), Phone.screen().contains("Бартер успешно совершен!\nОк\n"));
        Phone.link("Ок");
        assertTrue(Phone.screen(), Phone.screen().contains("1000\n600\n250\n400\n800\n"));
        Phone.command("сообщения");
        link("Принять", 2);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("buildings/ratusha_j.php?m=neighbours&n=mkpeace&neighbour=3&sure=1&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Можно вздохнуть свободно, перемирие с государством Sparta заключено!"));
        Phone.command("ваши соседи");
        assertTrue(Phone.screen(), Phone.screen().contains("Ваши соседи:\nCarthage\n(союзник)\nSparta\nDacia\n"));
    }

    /**
     * FIREs the n-th (from 0) focusable item of the topmost screen whose text contains this, as the keys do; Phone.link
     * takes the first only, and the feed has a "Принять" per offer.
     */
    static void link(String text, int n) throws Exception {
        final Form top = AppContext.getInstance().getCurrent();
        Method order = Form.class.getDeclaredMethod("focusOrder");
        order.setAccessible(true);
        Vector items = (Vector) order.invoke(top);
        Component found = null;
        for (int i = 0, k = 0; i < items.size() && found == null; i++) {
            Object c = items.elementAt(i);
            if (c instanceof Label && ((Label) c).getText().indexOf(text) >= 0 && k++ == n) {
                found = (Component) c;
            }
        }
        assertTrue("no item \"" + text + "\" #" + n + ":\n" + Phone.screen(), found != null);
        final Component item = found;
        final Method focus = Form.class.getDeclaredMethod("setFocused", Component.class, boolean.class);
        final Method key = Form.class.getDeclaredMethod("handleKey", int.class);
        focus.setAccessible(true);
        key.setAccessible(true);
        Probe.act(new Runnable() {
            public void run() {
                try {
                    focus.invoke(top, item, Boolean.TRUE);
                    key.invoke(top, Integer.valueOf(Canvas.FIRE));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
