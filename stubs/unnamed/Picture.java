// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Image;

/** An image: wraps a MIDP javax.microedition.lcdui.Image. */
public class Picture {
    private final Image image;

    Picture(Image image) {
        this.image = image;
    }

    /** Image from a resource path of the jar. */
    public static Picture createImage(String path) throws IOException {
        return new Picture(Image.createImage(path));
    }

    /** Image decoded from PNG (or other platform-supported) data. */
    public static Picture createImage(InputStream in) throws IOException {
        return new Picture(Image.createImage(in));
    }

    /** Mutable image filled with the colour argb (-1 = opaque white). */
    public static Picture createImage(int w, int h, int argb) {
        Image img = Image.createImage(Math.max(1, w), Math.max(1, h));
        javax.microedition.lcdui.Graphics g = img.getGraphics();
        g.setColor(argb & 0xFFFFFF);
        g.fillRect(0, 0, w, h);
        return new Picture(img);
    }

    /** Copy scaled to width w; the aspect ratio is kept. */
    public Picture scaledWidth(int w) {
        int ow = image.getWidth();
        int oh = image.getHeight();
        if (w <= 0 || ow <= 0 || oh <= 0) {
            return this;
        }
        int h = Math.max(1, oh * w / ow);
        int[] src = new int[ow * oh];
        image.getRGB(src, 0, ow, 0, 0, ow, oh);
        int[] dst = new int[w * h];
        for (int y = 0; y < h; y++) {
            int sy = y * oh / h;
            for (int x = 0; x < w; x++) {
                dst[y * w + x] = src[sy * ow + x * ow / w];
            }
        }
        return new Picture(Image.createRGBImage(dst, w, h, true));
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** Draws into a mutable picture. */
    public RenderTarget getGraphics() {
        return new RenderTarget(image.getGraphics());
    }

    /** The native javax.microedition.lcdui.Image. */
    public Object getImage() {
        return image;
    }

    final Image getNative() {
        return image;
    }
}
