// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Rectangle test. */
public final class Geometry {
    private Geometry() {
    }

    /** True if the rectangles (x, y, w, h) and (x2, y2, w2, h2) intersect. */
    public static boolean hit(int x, int y, int w, int h, int x2, int y2, int w2, int h2) {
        return x < x2 + w2 && x2 < x + w && y < y2 + h2 && y2 < y + h;
    }
}
