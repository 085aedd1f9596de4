// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Drawing surface over one native javax.microedition.lcdui.Graphics. */
public class RenderTarget {
    private static final int TOP_LEFT = Graphics.TOP | Graphics.LEFT;
    private final Graphics g;

    RenderTarget(Graphics g) {
        this.g = g;
    }

    public void setColor(int rgb) {
        g.setColor(rgb & 0xFFFFFF);
    }

    public int getColor() {
        return g.getColor();
    }

    void setFont(Font f) {
        if (f != null) {
            g.setFont(f.getNative());
        }
    }

    /** Top-left anchor, current font. */
    public void drawString(String s, int x, int y) {
        if (s != null) {
            g.drawString(s, x, y, TOP_LEFT);
        }
    }

    public void drawRect(int x, int y, int w, int h) {
        g.drawRect(x, y, w, h);
    }

    void fillRect(int x, int y, int w, int h) {
        g.fillRect(x, y, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    /** Top-left anchor. */
    public void drawImage(Picture p, int x, int y) {
        if (p != null) {
            g.drawImage(p.getNative(), x, y, TOP_LEFT);
        }
    }

    /** Gradient fill from c1 to c2: top to bottom, or left to right when horizontal. */
    public void drawBevel(int c1, int c2, int x, int y, int w, int h, boolean horizontal) {
        int steps = horizontal ? w : h;
        if (steps <= 0) {
            return;
        }
        int old = g.getColor();
        for (int i = 0; i < steps; i++) {
            g.setColor(mix(c1, c2, i, steps));
            if (horizontal) {
                g.drawLine(x + i, y, x + i, y + h - 1);
            } else {
                g.drawLine(x, y + i, x + w - 1, y + i);
            }
        }
        g.setColor(old);
    }

    static int mix(int c1, int c2, int i, int n) {
        int r = ((c1 >> 16) & 255) + (((c2 >> 16) & 255) - ((c1 >> 16) & 255)) * i / n;
        int gr = ((c1 >> 8) & 255) + (((c2 >> 8) & 255) - ((c1 >> 8) & 255)) * i / n;
        int b = (c1 & 255) + ((c2 & 255) - (c1 & 255)) * i / n;
        return (r << 16) | (gr << 8) | b;
    }

    /** Filled triangle (the drop-down arrow). */
    public void drawPolyline(int x1, int y1, int x2, int y2, int x3, int y3) {
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    /** Fills a rectangle in the current colour at alpha 0..255 (the byte is read unsigned). */
    public void fillRounded(int x, int y, int w, int h, byte alpha) {
        int a = alpha & 255;
        if (w <= 0 || h <= 0 || a == 0) {
            return;
        }
        if (a == 255) {
            g.fillRect(x, y, w, h);
            return;
        }
        int[] row = new int[w];
        int argb = (a << 24) | (g.getColor() & 0xFFFFFF);
        for (int i = 0; i < w; i++) {
            row[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            g.drawRGB(row, 0, w, x, y + j, w, 1, true);
        }
    }

    void drawRegion(Picture p, int sx, int sy, int w, int h, int dx, int dy) {
        g.drawRegion(p.getNative(), sx, sy, w, h, javax.microedition.lcdui.game.Sprite.TRANS_NONE, dx, dy, TOP_LEFT);
    }

    public void translate(int dx, int dy) {
        g.translate(dx, dy);
    }

    public int getClipX() {
        return g.getClipX();
    }

    public int getClipY() {
        return g.getClipY();
    }

    public int getClipWidth() {
        return g.getClipWidth();
    }

    public int getClipHeight() {
        return g.getClipHeight();
    }

    /** Intersects the clip. */
    public void clipRect(int x, int y, int w, int h) {
        g.clipRect(x, y, w, h);
    }

    public void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    /** The native javax.microedition.lcdui.Graphics (bound by Gfx3D). */
    public Object getTarget() {
        return g;
    }
}
