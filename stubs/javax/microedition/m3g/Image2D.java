// Plain stand-in for the M3G (JSR 184) class that the first commit's unnamed/Gfx3D.java calls: the build's
// platform (MIDP 2.0 / CLDC 1.1 under MicroEmulator) has no 3D API. It only keeps the format and the image.
package javax.microedition.m3g;

public class Image2D {
    public static final int RGBA = 99;

    private final int format;
    private final Object image;

    public Image2D(int format, Object image) {
        // Takes any format and image; M3G checks both and throws.
        this.format = format;
        this.image = image;
    }
}
