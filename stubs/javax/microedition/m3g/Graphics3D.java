// Plain stand-in for the M3G (JSR 184) class that the first commit's unnamed/Gfx3D.java calls: the build's
// platform (MIDP 2.0 / CLDC 1.1 under MicroEmulator) has no 3D API. No renderer: it binds, clears and releases
// a target, so a callback can draw in 2D on the bound javax.microedition.lcdui.Graphics.
package javax.microedition.m3g;

import java.util.Hashtable;

public class Graphics3D {
    private static Graphics3D instance;
    private Object target;

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /** Holds "maxTextureDimension" as an Integer. */
    public static Hashtable getProperties() {
        Hashtable props = new Hashtable();
        props.put("maxTextureDimension", new Integer(256));
        return props;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        this.target = target;
    }

    /** Fills the bound javax.microedition.lcdui.Graphics' clip with the background's colour. */
    public void clear(Background background) {
        if (target instanceof javax.microedition.lcdui.Graphics) {
            javax.microedition.lcdui.Graphics g = (javax.microedition.lcdui.Graphics) target;
            // A null background throws here, whereas M3G clears to transparent black.
            g.setColor(background.getColor() & 0xFFFFFF);
            g.fillRect(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        }
    }

    public void releaseTarget() {
        target = null;
    }

    /** The bound target (a javax.microedition.lcdui.Graphics), or null. */
    public Object getTarget() {
        return target;
    }
}
