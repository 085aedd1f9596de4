package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/** Test access to the toolkit: reads what the screens show and acts on them on the event thread, as keys would. */
public final class Probe {
    private Probe() {
    }

    /** The current form, then each showing dialog from the bottom up. */
    private static Vector screens() throws Exception {
        // Reads the private fields "current" and "modal" of AppContext by reflection. Renaming
        // either of them makes every probe fail.
        AppContext ctx = AppContext.getInstance();
        Vector out = new Vector();
        Field current = AppContext.class.getDeclaredField("current");
        current.setAccessible(true);
        if (current.get(ctx) != null) {
            out.addElement(current.get(ctx));
        }
        Field modal = AppContext.class.getDeclaredField("modal");
        modal.setAccessible(true);
        // Each frame holds its dialog in a field named "dialog". The last frame is the topmost,
        // and top() relies on that.
        Vector frames = (Vector) modal.get(ctx);
        for (int i = 0; i < frames.size(); i++) {
            Field dialog = frames.elementAt(i).getClass().getDeclaredField("dialog");
            dialog.setAccessible(true);
            out.addElement(dialog.get(frames.elementAt(i)));
        }
        return out;
    }

    /** Runs r on the event thread and waits until the event thread is free again (done, or waiting in a dialog). */
    public static void act(final Runnable r) {
        // Queued rather than run at once, so that the test thread does not block while r waits in
        // a dialog.
        AppContext.getInstance().callSerially(r);
        idle();
    }

    public static void idle() {
        // An empty task queued now. Its return means the tasks queued before it have had their
        // turn.
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    public static boolean started() {
        try {
            // Any failure to read the screens, before the toolkit is set up, counts as not
            // started.
            return AppContext.getInstance().isEventThread() || !screens().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /** The texts of every screen showing, one component per line. */
    public static String text() {
        final StringBuffer out = new StringBuffer();
        // Read on the event thread, so the screens are not changing while their texts are
        // collected.
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                try {
                    Vector v = screens();
                    for (int i = 0; i < v.size(); i++) {
                        Form f = (Form) v.elementAt(i);
                        if (f.getTitleText() != null) {
                            // The title comes first, then the components depth-first. Empty texts
                            // are left out.
                            out.append(f.getTitleText()).append('\n');
                        }
                        collect(f, out);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return out.toString();
    }

    private static void collect(Container c, StringBuffer out) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponentAt(i);
            String t = textOf(k);
            if (t != null && t.length() > 0) {
                out.append(t).append('\n');
            }
            if (k instanceof Container) {
                collect((Container) k, out);
            }
        }
    }

    private static String textOf(Component k) {
        if (k instanceof Label) {
            return ((Label) k).getText();
        }
        if (k instanceof TextComponent) {
            return ((TextComponent) k).getText();
        }
        if (k instanceof List) {
            ListModel m = ((List) k).getModel();
            // A list shows only its selected element. An empty list gives "", which collect()
            // skips.
            return m.getSize() == 0 ? "" : String.valueOf(m.getElement(m.getSelectedIndex()));
        }
        return null;
    }

    private static Form top() throws Exception {
        Vector v = screens();
        return (Form) v.lastElement();
    }

    /** The labels showing a picture on the topmost screen. */
    public static int pictures() {
        final int[] n = new int[1];
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                try {
                    // Only the topmost screen is counted, nested containers included.
                    n[0] = pictures(top());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        return n[0];
    }

    private static int pictures(Container c) {
        int n = 0;
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component k = c.getComponentAt(i);
            n += k instanceof Label && ((Label) k).getIcon() != null ? 1 : 0;
            n += k instanceof Container ? pictures((Container) k) : 0;
        }
        return n;
    }

    /** Picks the command with this label on the topmost screen, as its soft key or menu does. */
    public static void command(final String label) {
        final Command[] found = new Command[1];
        final Form[] screen = new Form[1];
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                try {
                    screen[0] = top();
                    Vector cmds = screen[0].getCommandList();
                    for (int i = 0; i < cmds.size(); i++) {
                        // The loop does not stop, so the last command with the label wins.
                        if (((Command) cmds.elementAt(i)).getLabel().equals(label)) {
                            found[0] = (Command) cmds.elementAt(i);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        if (found[0] == null) {
            // The screen text is added to the error so a failing test shows what was showing.
            throw new AssertionError("no command \"" + label + "\" on the screen:\n" + text());
        }
        act(new Runnable() {
            public void run() {
                // Invoked outside the lookup so that a dialog opened by the command does not block
                // the lookup's wait.
                AppContext.getInstance().invokeCommand(screen[0], found[0]);
            }
        });
    }

    /** Focuses the first focusable item of the topmost screen whose text contains this, and presses FIRE. */
    public static void fire(final String text) {
        fire(text, 0);
    }

    /** Focuses the n-th focusable item of the topmost screen whose text contains this, and presses FIRE. */
    public static void fire(final String text, final int n) {
        final Component[] found = new Component[1];
        final Form[] screen = new Form[1];
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                try {
                    screen[0] = top();
                    Vector order = screen[0].focusOrder();
                    int k = 0;
                    for (int i = 0; i < order.size() && found[0] == null; i++) {
                        String t = textOf((Component) order.elementAt(i));
                        // n counts only the items whose text matches, from 0, because k++ runs
                        // only after the text matches.
                        if (t != null && t.indexOf(text) >= 0 && k++ == n) {
                            found[0] = (Component) order.elementAt(i);
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no item \"" + text + "\" on the screen:\n" + text());
        }
        act(new Runnable() {
            public void run() {
                // Focus is set before FIRE, so the key goes to the found item.
                screen[0].setFocused(found[0], true);
                screen[0].handleKey(Canvas.FIRE);
            }
        });
    }

    /** The n-th component of this kind (focus order) on the topmost screen. */
    private static Component nth(final Class kind, final int n) {
        final Component[] found = new Component[1];
        AppContext.getInstance().callSeriallyAndWait(new Runnable() {
            public void run() {
                try {
                    Vector order = top().focusOrder();
                    int k = 0;
                    for (int i = 0; i < order.size(); i++) {
                        // isInstance also counts subclasses of kind. n counts from 0 in focus
                        // order.
                        if (kind.isInstance(order.elementAt(i)) && k++ == n) {
                            found[0] = (Component) order.elementAt(i);
                            // This leaves only run(). found holds the first match.
                            return;
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        if (found[0] == null) {
            throw new AssertionError("no " + kind.getName() + " #" + n + " on the screen:\n" + text());
        }
        return found[0];
    }

    /** Sets the text of the n-th text field of the topmost screen, as the native editor's OK does. */
    public static void fill(int n, final String text) {
        final TextComponent field = (TextComponent) nth(TextComponent.class, n);
        act(new Runnable() {
            public void run() {
                // The text is set directly, without the native editor, as after its OK.
                field.setText(text);
            }
        });
    }

    /** Selects item i of the n-th drop-down of the topmost screen, as a pick in its popup does. */
    public static void choose(int n, final int i) {
        final List list = (List) nth(List.class, n);
        act(new Runnable() {
            public void run() {
                // The index is set directly, without opening the popup.
                list.setSelectedIndex(i);
            }
        });
    }
}
