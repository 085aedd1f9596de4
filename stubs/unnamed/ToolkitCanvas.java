// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The one full-screen lcdui canvas: copies the off-screen image and queues keys for the event thread. */
final class ToolkitCanvas extends Canvas {
    private final AppContext context;

    ToolkitCanvas(AppContext context) {
        this.context = context;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        context.paintCanvas(g);
    }

    protected void keyPressed(int keyCode) {
        context.postKey(keyCode, action(keyCode));
    }

    protected void keyRepeated(int keyCode) {
        context.postKey(keyCode, action(keyCode));
    }

    private int action(int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    protected void sizeChanged(int w, int h) {
        AppContext.markDirty(true);
    }

    protected void showNotify() {
        AppContext.markDirty(true);
    }
}
