// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Children in a row (X_AXIS) or a column (Y_AXIS), at their preferred sizes, margins applied.
 * Y stretches the children to the width; X gives each child its preferred width (at most the room
 * left) and the full row height. Rows are not wrapped (the program wraps rows itself).
 */
public class BoxLayout extends Layout {
    public static final int X_AXIS = 1;
    public static final int Y_AXIS = 2;

    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }

    boolean isHorizontal() {
        return axis == X_AXIS;
    }

    int arrange(Container c) {
        Style s = c.getStyle();
        int left = s.getInset(1);
        int top = c.getContentTop() + s.getInset(0);
        int innerW = Math.max(0, c.getWidth() - s.getInset(1) - s.getInset(3));
        int n = c.getComponentCount();
        if (axis == X_AXIS) {
            int x = left;
            int rowH = 0;
            int[] widths = new int[n];
            for (int i = 0; i < n; i++) {
                Component ch = c.getComponentAt(i);
                x += margin(ch, 1);
                int w = Math.max(0, Math.min(ch.getPreferredWidth(), left + innerW - x - margin(ch, 3)));
                widths[i] = w;
                int h = ch.heightForWidth(w);
                rowH = Math.max(rowH, h + margin(ch, 0) + margin(ch, 2));
                x += w + margin(ch, 3);
            }
            int innerH = c.getHeight() - top - s.getInset(2);
            if (c.parent == null && innerH > rowH && !c.isScrollableFlag()) {
                rowH = innerH;
            }
            x = left;
            for (int i = 0; i < n; i++) {
                Component ch = c.getComponentAt(i);
                x += margin(ch, 1);
                ch.setX(x);
                ch.setY(top + margin(ch, 0));
                ch.setWidth(widths[i]);
                ch.setHeight(rowH - margin(ch, 0) - margin(ch, 2));
                if (ch instanceof Container) {
                    ((Container) ch).arrangeChildren();
                }
                x += widths[i] + margin(ch, 3);
            }
            return rowH;
        }
        int y = top;
        for (int i = 0; i < n; i++) {
            Component ch = c.getComponentAt(i);
            int w = Math.max(0, innerW - margin(ch, 1) - margin(ch, 3));
            int h = ch.heightForWidth(w);
            y += margin(ch, 0);
            ch.setX(left + margin(ch, 1));
            ch.setY(y);
            ch.setWidth(w);
            ch.setHeight(h);
            if (ch instanceof Container) {
                ((Container) ch).arrangeChildren();
            }
            y += h + margin(ch, 2);
        }
        return y - top;
    }

    int preferredWidth(Container c) {
        int n = c.getComponentCount();
        int w = 0;
        for (int i = 0; i < n; i++) {
            Component ch = c.getComponentAt(i);
            int cw = ch.getPreferredWidth() + margin(ch, 1) + margin(ch, 3);
            w = axis == X_AXIS ? w + cw : Math.max(w, cw);
        }
        return w;
    }

    int preferredHeight(Container c) {
        int n = c.getComponentCount();
        int h = 0;
        for (int i = 0; i < n; i++) {
            Component ch = c.getComponentAt(i);
            int chh = ch.getPreferredHeight() + margin(ch, 0) + margin(ch, 2);
            h = axis == X_AXIS ? Math.max(h, chh) : h + chh;
        }
        return h;
    }
}
