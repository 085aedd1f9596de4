package ru.obritec.wap;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;

/** H6: a numbered photo link in a profile downloads the photo over HTTP and shows it. */
public class PhotoTest {
    @Test
    public void showsPhoto() throws Exception {
        Phone.login();
        Phone.command("ассамблея (чат)");
        Phone.link("?");
        assertTrue(Phone.screen(), Phone.screen().contains("Фотографии:\n1\n"));
        Phone.link("1");
        assertTrue(Phone.screen(), Phone.screen().endsWith("Фотография\n"));
        assertTrue(photoWidth(topDialog()) > 0);
    }

    /** The topmost dialog (the harness reads only texts). */
    private static Object topDialog() throws Exception {
        Field modal = unnamed.AppContext.class.getDeclaredField("modal");
        modal.setAccessible(true);
        Object frame = ((Vector) modal.get(unnamed.AppContext.getInstance())).lastElement();
        Field dialog = frame.getClass().getDeclaredField("dialog");
        dialog.setAccessible(true);
        return dialog.get(frame);
    }

    /** The width of the first picture a label of this container shows, 0 if none. */
    private static int photoWidth(Object c) throws Exception {
        if (c instanceof unnamed.Label) {
            unnamed.Picture icon = ((unnamed.Label) c).getIcon();
            return icon == null ? 0 : icon.getWidth();
        }
        if (!(c instanceof unnamed.Container)) {
            return 0;
        }
        Method count = unnamed.Container.class.getDeclaredMethod("getComponentCount");
        Method at = unnamed.Container.class.getDeclaredMethod("getComponentAt", int.class);
        count.setAccessible(true);
        at.setAccessible(true);
        for (int i = 0; i < (Integer) count.invoke(c); i++) {
            int w = photoWidth(at.invoke(c, i));
            if (w > 0) {
                return w;
            }
        }
        return 0;
    }
}
