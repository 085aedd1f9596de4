// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Only the "Center" child is used: it fills the container. */
public class BorderLayout extends Layout {
    public static final String CENTER = "Center";

    public BorderLayout() {
    }

    private static Component center(Container c) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component ch = c.getComponentAt(i);
            if (CENTER.equals(c.getConstraint(ch))) {
                return ch;
            }
        }
        return null;
    }

    int arrange(Container c) {
        Style s = c.getStyle();
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component ch = c.getComponentAt(i);
            ch.setWidth(0);
            ch.setHeight(0);
        }
        Component ch = center(c);
        if (ch == null) {
            return 0;
        }
        int top = c.getContentTop() + s.getInset(0);
        int w = Math.max(0, c.getWidth() - s.getInset(1) - s.getInset(3) - margin(ch, 1) - margin(ch, 3));
        int h = ch.heightForWidth(w);
        int innerH = c.getHeight() - top - s.getInset(2) - margin(ch, 0) - margin(ch, 2);
        if (c.parent == null && innerH > h) {
            h = innerH;
        }
        ch.setX(s.getInset(1) + margin(ch, 1));
        ch.setY(top + margin(ch, 0));
        ch.setWidth(w);
        ch.setHeight(h);
        if (ch instanceof Container) {
            ((Container) ch).arrangeChildren();
        }
        return h + margin(ch, 0) + margin(ch, 2);
    }

    int preferredWidth(Container c) {
        Component ch = center(c);
        return ch == null ? 0 : ch.getPreferredWidth() + margin(ch, 1) + margin(ch, 3);
    }

    int preferredHeight(Container c) {
        Component ch = center(c);
        return ch == null ? 0 : ch.getPreferredHeight() + margin(ch, 0) + margin(ch, 2);
    }
}
