// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/** Children and a layout (default BoxLayout Y). Children positions are relative to this container. */
public class Container extends Component {
    private final Vector children = new Vector();
    private final Hashtable constraints = new Hashtable();
    private Layout layout = new BoxLayout(BoxLayout.Y_AXIS);
    private boolean scrollable;
    int scrollY;

    public Container() {
    }

    String getUIID() {
        return "Container";
    }

    public void setLayout(Layout l) {
        layout = l;
        invalidate();
    }

    Layout getLayout() {
        return layout;
    }

    public void addComponent(Component c) {
        addComponent(null, c);
    }

    /** Appends with a layout constraint ("Center" for BorderLayout; BoxLayout ignores it). */
    public void addComponent(Object constraint, Component c) {
        if (c.parent != null) {
            c.parent.removeComponent(c);
        }
        children.addElement(c);
        c.parent = this;
        if (constraint != null) {
            constraints.put(c, constraint);
        }
        invalidate();
    }

    void removeComponent(Component c) {
        dropFocusInside(c);
        children.removeElement(c);
        constraints.remove(c);
        c.parent = null;
        invalidate();
    }

    /** Removes all children; the focus is dropped if it was inside. */
    public void removeAll() {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = (Component) children.elementAt(i);
            dropFocusInside(c);
            c.parent = null;
        }
        children.removeAllElements();
        constraints.clear();
        invalidate();
    }

    private void dropFocusInside(Component c) {
        Form root = getRootForm();
        if (root != null) {
            Component f = root.getFocused();
            if (f != null && (f == c || (c instanceof Container && f.isAncestor((Container) c)))) {
                root.setFocused(null, false);
                root.focusDropped = true;
            }
        }
    }

    /** Content taller than the container scrolls vertically (forms and dialogs). */
    public void setScrollable(boolean b) {
        scrollable = b;
        invalidate();
    }

    boolean isScrollableFlag() {
        return scrollable;
    }

    /** Recomputes sizes and lays out the children now; no paint. */
    public void layoutContainer() {
        Form root = getRootForm();
        if (root != null && root.isShowing()) {
            root.layoutScreen();
        } else if (getWidth() > 0) {
            arrangeChildren();
        }
    }

    /** layoutContainer() plus repaint. */
    public void revalidate() {
        layoutContainer();
        repaint();
    }

    int getComponentCount() {
        return children.size();
    }

    Component getComponentAt(int i) {
        return (Component) children.elementAt(i);
    }

    Object getConstraint(Component c) {
        return constraints.get(c);
    }

    /** Top of the content area inside this container (forms: below the title). */
    int getContentTop() {
        return 0;
    }

    /** Lays out the children in the current width; returns the content height they use. */
    int arrangeChildren() {
        for (int i = 0; i < children.size(); i++) {
            Component c = (Component) children.elementAt(i);
            if (!c.bound) {
                c.bound = true;
                lf().visit(c);
            }
        }
        return layout.arrange(this);
    }

    Size calcPreferredSize() {
        Style s = getStyle();
        return new Size(layout.preferredWidth(this) + s.getInset(1) + s.getInset(3),
                layout.preferredHeight(this) + s.getInset(0) + s.getInset(2) + getContentTop());
    }

    int heightForWidth(int w) {
        setWidth(w);
        int h = arrangeChildren();
        if (hasExplicitHeight()) {
            return getPreferredHeight();
        }
        Style s = getStyle();
        return h + s.getInset(0) + s.getInset(2) + getContentTop();
    }

    public void paint(RenderTarget g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        int top = getContentTop();
        g.clipRect(getX(), getY() + top, getWidth(), getHeight() - top);
        g.translate(getX(), getY() - scrollY);
        for (int i = 0; i < children.size(); i++) {
            ((Component) children.elementAt(i)).paintComponent(g);
        }
        g.translate(-getX(), -(getY() - scrollY));
        g.setClip(cx, cy, cw, ch);
    }

    /** Appends the focusable components inside, depth first. */
    void collectFocusable(Vector out) {
        for (int i = 0; i < children.size(); i++) {
            Component c = (Component) children.elementAt(i);
            if (c instanceof Container) {
                if (c.canTakeFocus()) {
                    out.addElement(c);
                }
                ((Container) c).collectFocusable(out);
            } else if (c.canTakeFocus()) {
                out.addElement(c);
            }
        }
    }
}
