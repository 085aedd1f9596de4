// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Base of the layouts. Positions are relative to the container; insets and margins are applied here. */
public abstract class Layout {
    /** Sets the bounds of the children of c inside its current width; returns the content height used. */
    abstract int arrange(Container c);

    /** Preferred content width (without the container's own padding). */
    abstract int preferredWidth(Container c);

    /** Preferred content height when the width is unknown (without the container's own padding). */
    abstract int preferredHeight(Container c);

    static int margin(Component c, int side) {
        return c.getStyle().getMargin(side);
    }
}
