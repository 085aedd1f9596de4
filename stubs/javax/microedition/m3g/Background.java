// Plain stand-in for the M3G (JSR 184) class that the first commit's unnamed/Gfx3D.java calls: the build's
// platform (MIDP 2.0 / CLDC 1.1 under MicroEmulator) has no 3D API. It only keeps the clear colour.
package javax.microedition.m3g;

public class Background {
    private int color;

    public void setColor(int argb) {
        color = argb;
    }

    public int getColor() {
        return color;
    }
}
