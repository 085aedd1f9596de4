package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

import unnamed.AppContext;
import unnamed.Cell;
import unnamed.Form;
import unnamed.Probe;

/** C5: an invader listed on the home screen opens in a dialog with the time it has been in the country. */
public class InvaderTest {
    @Test
    public void showsInvader() throws Exception {
        Phone.login();
        assertTrue(Phone.screen(), Phone.screen().contains("Агрессоры:\nCarthage\n[\nA\n]\nВторжения:\nCarthage\n"));
        link("Carthage", 1);
        assertTrue(Phone.lastRequest(), Phone.lastRequest().startsWith("map_j.php?m=viewtroup&from=cnt&otn=0&etid=3&?&clv="));
        assertTrue(Phone.screen(), Phone.screen().contains("Информация об отряде\nОтряд \nRaiders\n государства \nCarthage\n (враг)\n"
                + "Точность шпионажа: 80%\nОтряд вторгся на территорию вашего государства!\nВремя вторжения: 60 мин"));
    }

    /** FIRE on the n-th link (from 0) whose text contains this: Phone.link takes the first, the aggressor row's. */
    private static void link(final String text, final int n) throws Exception {
        final Method order = Form.class.getDeclaredMethod("focusOrder");
        final Method fire = Cell.class.getDeclaredMethod("fire");
        order.setAccessible(true);
        fire.setAccessible(true);
        Probe.act(new Runnable() {
            public void run() {
                try {
                    Vector v = (Vector) order.invoke(AppContext.getInstance().getCurrent());
                    for (int i = 0, k = 0; i < v.size(); i++) {
                        if (v.elementAt(i) instanceof Cell && ((Cell) v.elementAt(i)).getText().indexOf(text) >= 0 && k++ == n) {
                            fire.invoke(v.elementAt(i));
                            return;
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
