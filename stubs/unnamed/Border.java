// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** A border: the empty border, or a one-pixel line in the foreground colour (toolkit default of input components). */
public class Border {
    private final int thickness;

    private Border(int thickness) {
        this.thickness = thickness;
    }

    /** Border of zero thickness that paints nothing. */
    public static Border createEmpty() {
        return new Border(0);
    }

    static Border createLine() {
        return new Border(1);
    }

    void paint(RenderTarget g, int x, int y, int w, int h, int color) {
        if (thickness > 0 && w > 0 && h > 0) {
            int old = g.getColor();
            g.setColor(color);
            g.drawRect(x, y, w - 1, h - 1);
            g.setColor(old);
        }
    }
}
