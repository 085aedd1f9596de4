// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The display: one full-screen lcdui canvas and one event thread that owns all toolkit state. The
 * event thread takes keys, Runnables and show requests from one queue, runs timer ticks (tickers,
 * animated scrolling, transitions) and, when something changed, paints the whole screen into an
 * off-screen image (current form, then the showing dialogs, then the soft-key bar) which the
 * canvas only copies. Modal dialogs run nested loops of the same processing.
 */
public final class AppContext {
    private static final int TICK_MS = 50;
    private static AppContext instance;
    private static boolean dirty;
    private static boolean layoutDirty;

    private final Vector queue = new Vector();
    private final Vector modal = new Vector();
    private final Vector tickers = new Vector();
    private final Object bufferLock = new Object();
    private Display display;
    private ToolkitCanvas canvas;
    private Thread eventThread;
    private Form current;
    private Transition transition;
    private Image buffer;
    private long lastTick;
    private Command menuCommand;
    private Label softBar;
    private int softBarTheme = -1;

    private AppContext() {
    }

    /** First toolkit call: creates the canvas, makes it current, starts the event thread. */
    public static void init(Object midlet) {
        AppContext ctx = getInstance();
        synchronized (ctx.queue) {
            if (ctx.canvas != null) {
                return;
            }
            ctx.display = Display.getDisplay((MIDlet) midlet);
            ctx.canvas = new ToolkitCanvas(ctx);
        }
        ctx.display.setCurrent(ctx.canvas);
        ctx.eventThread = new Thread(new Runnable() {
            public void run() {
                getInstance().eventLoop();
            }
        });
        ctx.eventThread.start();
    }

    public static synchronized AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    /** Canvas width in pixels. */
    public int getDisplayWidth() {
        return canvas != null && canvas.getWidth() > 0 ? canvas.getWidth() : 240;
    }

    int getDisplayHeight() {
        return canvas != null && canvas.getHeight() > 0 ? canvas.getHeight() : 320;
    }

    /** Screen height above the soft-key bar. */
    int getScreenAreaHeight() {
        return getDisplayHeight() - getSoftBarHeight();
    }

    /** The form currently shown; a showing modal dialog counts as current. */
    public Form getCurrent() {
        if (!modal.isEmpty()) {
            return ((ModalFrame) modal.lastElement()).dialog;
        }
        return current;
    }

    public boolean isEventThread() {
        return Thread.currentThread() == eventThread;
    }

    /** Queues r to run on the event thread; returns at once. */
    public void callSerially(Runnable r) {
        post(r);
    }

    /** Queues r and blocks until it has run. */
    public void callSeriallyAndWait(Runnable r) {
        if (isEventThread()) {
            r.run();
            return;
        }
        WaitTask task = new WaitTask(r);
        post(task);
        synchronized (task) {
            while (!task.done) {
                try {
                    task.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static final class WaitTask implements Runnable {
        private final Runnable task;
        boolean done;

        WaitTask(Runnable task) {
            this.task = task;
        }

        public void run() {
            try {
                task.run();
            } finally {
                synchronized (this) {
                    done = true;
                    notifyAll();
                }
            }
        }
    }

    private static final class ModalFrame {
        final Dialog dialog;
        Command result;
        boolean done;

        ModalFrame(Dialog dialog) {
            this.dialog = dialog;
        }
    }

    private void post(Object item) {
        synchronized (queue) {
            queue.addElement(item);
            queue.notifyAll();
        }
    }

    /** Something changed: repaint (and lay out again when layout is true) before the next paint. */
    static void markDirty(boolean layout) {
        AppContext ctx = instance;
        if (ctx == null) {
            dirty = true;
            layoutDirty |= layout;
            return;
        }
        if (layout) {
            layoutDirty = true;
        }
        if (!dirty) {
            dirty = true;
            if (!ctx.isEventThread()) {
                synchronized (ctx.queue) {
                    ctx.queue.notifyAll();
                }
            }
        }
    }

    void postKey(int keyCode, int gameAction) {
        post(new int[] {keyCode, gameAction});
    }

    void addTicker(Object t) {
        if (!tickers.contains(t)) {
            tickers.addElement(t);
        }
        markDirty(false);
    }

    private void eventLoop() {
        while (true) {
            processNext();
        }
    }

    /** Takes one queue item (waiting up to a tick when animations run), runs ticks, paints if needed. */
    private void processNext() {
        Object item = null;
        synchronized (queue) {
            if (queue.isEmpty() && !dirty) {
                boolean animating = transition != null || !tickers.isEmpty();
                long wait = 0;
                if (animating) {
                    wait = Math.max(1, TICK_MS - (System.currentTimeMillis() - lastTick));
                }
                try {
                    queue.wait(wait);
                } catch (InterruptedException e) {
                    // go on
                }
            }
            if (!queue.isEmpty()) {
                item = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        if (item != null) {
            try {
                handle(item);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        tick();
        if (dirty || layoutDirty) {
            try {
                paintNow();
            } catch (Throwable t) {
                dirty = false;
                t.printStackTrace();
            }
        }
    }

    private void handle(Object item) {
        if (item instanceof Runnable) {
            ((Runnable) item).run();
        } else if (item instanceof int[]) {
            int[] key = (int[]) item;
            handleKey(key[0], key[1]);
        }
    }

    private void tick() {
        long now = System.currentTimeMillis();
        if (now - lastTick < TICK_MS - 5) {
            return;
        }
        lastTick = now;
        if (transition != null) {
            dirty = true;
        }
        for (int i = tickers.size() - 1; i >= 0; i--) {
            Object t = tickers.elementAt(i);
            boolean running;
            if (t instanceof Label) {
                running = ((Label) t).tickerStep(now);
            } else {
                running = ((Form) t).scrollStep();
            }
            if (!running) {
                tickers.removeElementAt(i);
            }
        }
    }

    // ---------------------------------------------------------------- screens

    boolean isShowing(Form f) {
        if (f == current) {
            return true;
        }
        for (int i = 0; i < modal.size(); i++) {
            if (((ModalFrame) modal.elementAt(i)).dialog == f) {
                return true;
            }
        }
        return false;
    }

    /** Sets the screen bounds of a form or of a showing dialog. */
    void placeScreen(Form f) {
        int w = getDisplayWidth();
        int h = getScreenAreaHeight();
        if (f instanceof Dialog && f != current) {
            Dialog d = (Dialog) f;
            int minH = Font.getDefault().getHeight() + 8;
            int dw = Math.max(minH, w - d.getMarginLeft() - d.getMarginRight());
            int dh = Math.max(minH, h - d.getMarginTop() - d.getMarginBottom());
            int x = Math.max(0, Math.min(d.getMarginLeft(), w - dw));
            int y = Math.max(0, Math.min(d.getMarginTop(), h - dh));
            f.setX(x);
            f.setY(y);
            f.setWidth(Math.min(dw, w));
            f.setHeight(Math.min(dh, h));
        } else {
            f.setX(0);
            f.setY(0);
            f.setWidth(w);
            f.setHeight(h);
        }
    }

    /** Form.show() on the event thread. */
    void showForm(Form f) {
        Form old = current;
        Transition t = UIManager.getInstance().getLookAndFeel().getDefaultFormTransitionOut();
        Picture before = null;
        if (t != null && old != null && old != f && modal.isEmpty() && canvas != null && canvas.getWidth() > 0) {
            before = Picture.createImage(canvas.getWidth(), canvas.getHeight(), -1);
            paintScreen(before.getGraphics(), before.getWidth(), before.getHeight());
        }
        current = f;
        f.layoutScreen();
        f.initFocus();
        if (before != null) {
            Picture after = Picture.createImage(before.getWidth(), before.getHeight(), -1);
            paintScreen(after.getGraphics(), before.getWidth(), before.getHeight());
            t.init(before, after);
            transition = t;
        }
        markDirty(true);
    }

    /** Dialog.show on the event thread: nested event loop until a command or dispose(). */
    Command runModal(Dialog d) {
        ModalFrame frame = new ModalFrame(d);
        modal.addElement(frame);
        d.layoutScreen();
        d.initFocus();
        markDirty(true);
        try {
            while (!frame.done) {
                processNext();
            }
        } finally {
            modal.removeElement(frame);
            markDirty(true);
        }
        return frame.result;
    }

    void disposeModal(final Dialog d) {
        if (!isEventThread()) {
            post(new Runnable() {
                public void run() {
                    disposeModal(d);
                }
            });
            return;
        }
        for (int i = modal.size() - 1; i >= 0; i--) {
            ModalFrame f = (ModalFrame) modal.elementAt(i);
            if (f.dialog == d) {
                f.done = true;
                // Leaves the stack at once: under a newer dialog its loop only ends when that one closes.
                modal.removeElementAt(i);
                markDirty(true);
            }
        }
    }

    /** Runs a command of a screen: a modal dialog records it as its result and closes after the listeners. */
    void invokeCommand(Form screen, Command c) {
        ModalFrame frame = null;
        if (!modal.isEmpty() && ((ModalFrame) modal.lastElement()).dialog == screen) {
            frame = (ModalFrame) modal.lastElement();
            frame.result = c;
        }
        try {
            screen.fireCommand(new ActionEvent(c, c));
        } finally {
            if (frame != null) {
                frame.done = true;
            }
            markDirty(true);
        }
    }

    // ---------------------------------------------------------------- keys

    private void handleKey(int keyCode, int gameAction) {
        if (transition != null) {
            return;
        }
        Form screen = getCurrent();
        if (screen == null) {
            return;
        }
        if (keyCode == -6 || keyCode == -21) {
            softKey(screen, true);
        } else if (keyCode == -7 || keyCode == -22) {
            softKey(screen, false);
        } else {
            screen.handleKey(gameAction);
        }
    }

    private Command getMenuCommand() {
        if (menuCommand == null) {
            menuCommand = new Command(UIManager.getInstance().localize("menu", "Меню"));
        }
        return menuCommand;
    }

    /** Left and right soft-key commands of a screen: newest left; more than two: menu on the right. */
    private Command[] softCommands(Form screen) {
        Vector cmds = screen.getCommandList();
        Command left = null;
        Command right = null;
        int n = cmds.size();
        if (n >= 1) {
            left = (Command) cmds.elementAt(0);
        }
        if (n == 2) {
            right = (Command) cmds.elementAt(1);
        } else if (n > 2) {
            right = getMenuCommand();
        }
        if (UIManager.getInstance().getLookAndFeel().isReverseSoftButtons()) {
            return new Command[] {right, left};
        }
        return new Command[] {left, right};
    }

    private void softKey(Form screen, boolean left) {
        Command[] keys = softCommands(screen);
        Command c = left ? keys[0] : keys[1];
        if (c == null) {
            return;
        }
        if (c == menuCommand) {
            Vector cmds = screen.getCommandList();
            String[] labels = new String[cmds.size() - 1];
            Command[] rest = new Command[labels.length];
            for (int i = 0; i < labels.length; i++) {
                rest[i] = (Command) cmds.elementAt(i + 1);
                labels[i] = rest[i].getLabel();
            }
            int chosen = PopupDialog.choose(labels, 0, true);
            if (chosen >= 0) {
                invokeCommand(screen, rest[chosen]);
            }
        } else {
            invokeCommand(screen, c);
        }
    }

    // ---------------------------------------------------------------- painting

    private Label getSoftBar() {
        int version = UIManager.getInstance().getThemeVersion();
        if (softBar == null || softBarTheme != version) {
            softBar = new Label("") {
                String getUIID() {
                    return "SoftButton";
                }
            };
            softBarTheme = version;
        }
        return softBar;
    }

    int getSoftBarHeight() {
        Style s = getSoftBar().getStyle();
        Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
        return f.getHeight() + s.getInset(0) + s.getInset(2) + 2;
    }

    private void paintNow() {
        if (canvas == null) {
            return;
        }
        int w = canvas.getWidth();
        int h = canvas.getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }
        boolean resized = buffer == null || buffer.getWidth() != w || buffer.getHeight() != h;
        if (layoutDirty || resized) {
            layoutDirty = false;
            if (current != null) {
                current.layoutScreen();
            }
            for (int i = 0; i < modal.size(); i++) {
                ((ModalFrame) modal.elementAt(i)).dialog.layoutScreen();
            }
        }
        dirty = false;
        synchronized (bufferLock) {
            if (resized) {
                buffer = Image.createImage(w, h);
            }
            RenderTarget g = new RenderTarget(buffer.getGraphics());
            if (transition != null) {
                if (!transition.paintFrame(g)) {
                    transition = null;
                    paintScreen(g, w, h);
                }
            } else {
                paintScreen(g, w, h);
            }
        }
        canvas.repaint();
        canvas.serviceRepaints();
    }

    private void paintScreen(RenderTarget g, int w, int h) {
        g.setClip(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        if (current != null) {
            current.paintScreen(g);
        }
        Vector painted = new Vector();
        for (int i = 0; i < modal.size(); i++) {
            Dialog d = ((ModalFrame) modal.elementAt(i)).dialog;
            if (!painted.contains(d)) {
                painted.addElement(d);
                g.setClip(0, 0, w, h);
                d.paintScreen(g);
            }
        }
        g.setClip(0, 0, w, h);
        paintSoftBar(g, w, h);
    }

    private void paintSoftBar(RenderTarget g, int w, int h) {
        Label bar = getSoftBar();
        int bh = getSoftBarHeight();
        bar.setX(0);
        bar.setY(h - bh);
        bar.setWidth(w);
        bar.setHeight(bh);
        bar.paintBackground(g);
        Form screen = getCurrent();
        if (screen == null) {
            return;
        }
        Command[] keys = softCommands(screen);
        Style s = bar.getStyle();
        UIManager.getInstance().getLookAndFeel().drawComponent(g, bar);
        Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
        int y = h - bh + s.getInset(0) + 1;
        if (keys[0] != null) {
            g.drawString(fit(keys[0].getLabel(), f, w / 2 - 4), s.getInset(1), y);
        }
        if (keys[1] != null) {
            String t = fit(keys[1].getLabel(), f, w / 2 - 4);
            g.drawString(t, w - s.getInset(3) - f.stringWidth(t), y);
        }
    }

    private static String fit(String t, Font f, int w) {
        if (f.stringWidth(t) <= w) {
            return t;
        }
        while (t.length() > 1 && f.stringWidth(t + "..") > w) {
            t = t.substring(0, t.length() - 1);
        }
        return t + "..";
    }

    // ---------------------------------------------------------------- canvas and native screens

    void paintCanvas(javax.microedition.lcdui.Graphics g) {
        synchronized (bufferLock) {
            if (buffer != null) {
                g.drawImage(buffer, 0, 0, javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT);
            } else {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, g.getClipWidth() + g.getClipX(), g.getClipHeight() + g.getClipY());
            }
        }
    }

    /** Makes a native screen (the text editor) current. */
    void showNative(Displayable d) {
        if (display != null) {
            display.setCurrent(d);
        }
    }

    /** Makes the canvas current again. */
    void showCanvas() {
        if (display != null) {
            display.setCurrent(canvas);
        }
        markDirty(true);
    }
}
