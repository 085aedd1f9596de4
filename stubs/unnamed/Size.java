// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** A width and a height. */
public class Size {
    private int width;
    private int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
