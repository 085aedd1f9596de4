/*
 * Saves the profile's game settings, then moves to the personal-data tab with nextTab and saves
 * about, name and sex, checking the request and the page after each save. nextTab reaches members
 * of Probe and Form that are not public through reflection, and runs the key press through
 * Probe.act.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import unnamed.Form;
import unnamed.Probe;

/** K7: change the game settings, then (on the second tab) the personal data; the page shows what was saved. */
public class ProfileEditTest {
    @Test
    public void editsProfile() throws Exception {
        Phone.login();
        Phone.command("профиль");
        Phone.fill(0, "20");
        Phone.fill(1, "3");
        Phone.link("Изменить");
        assertEquals("profile_j.php?m=gameset&?&clv=s1&go=1&monpage=20&nightm=3", Phone.lastRequest());
        assertTrue(Phone.screen(), Phone.screen().contains("Данные изменены."));
        Phone.command("Ок");
        // After Ok the page shows the saved values 20 and 3 in its fields.
        assertTrue(Phone.screen(), Phone.screen().contains("Сообщений на страницу:\n20\nНочной мораторий (0-23, 25-выкл.):\n3\n"));
        nextTab();
        Phone.fill(0, "Легат");
        Phone.fill(1, "Марк");
        // Index 1 of the first choice is sent as sex=1 and later shown as Муж.
        Phone.choose(0, 1);
        Phone.link("Изменить");
        assertTrue(Phone.lastRequest(), Phone.lastRequest().endsWith("&go=1&about=%d0%9b%d0%b5%d0%b3%d0%b0%d1%82&imya=%d0%9c%d0%b0%d1%80%d0%ba&sex=1"));
        Phone.command("Ок");
        // nextTab is called again before the saved personal data is checked, because after Ok the
        // page opens on its first tab.
        nextTab();
        assertTrue(Phone.screen(), Phone.screen().contains("О себе:\nЛегат\nИмя:\nМарк\nПол:\nМуж.\n"));
    }

    /** RIGHT on the tab row (the page's first focusable item), as the key does; the harness has no key of its own. */
    static void nextTab() throws Exception {
        // top is a static method of Probe, so it is invoked with a null target. All four methods
        // are looked up as declared members and made accessible, because they are not public.
        Method topmost = Probe.class.getDeclaredMethod("top");
        final Method order = Form.class.getDeclaredMethod("focusOrder");
        final Method focus = Form.class.getDeclaredMethod("setFocused", unnamed.Component.class, boolean.class);
        final Method key = Form.class.getDeclaredMethod("handleKey", int.class);
        topmost.setAccessible(true);
        order.setAccessible(true);
        focus.setAccessible(true);
        key.setAccessible(true);
        final Form top = (Form) topmost.invoke(null);
        // The reflective calls are wrapped in a Runnable handed to Probe.act. Their checked
        // exceptions are rethrown as RuntimeException, because run cannot throw them.
        Probe.act(new Runnable() {
            public void run() {
                try {
                    // Element 0 of the focus order is the tab row, which must hold focus for RIGHT
                    // to act on it.
                    focus.invoke(top, ((Vector) order.invoke(top)).elementAt(0), Boolean.TRUE);
                    key.invoke(top, Integer.valueOf(Canvas.RIGHT));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
