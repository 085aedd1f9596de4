// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Base of everything on screen: bounds (x/y relative to the parent container), unselected and
 * selected style, focus, preferred size. Painting goes through the look-and-feel (FrameRenderer).
 */
public class Component {
    private int x;
    private int y;
    private int width;
    private int height;
    private Style unselectedStyle;
    private Style selectedStyle;
    private int preferredWidth = -1;
    private int preferredHeight = -1;
    private boolean focusable;
    private boolean enabled = true;
    private boolean scrollVisible = true;
    private Component nextFocusDown;
    private Component nextFocusUp;
    boolean focused;
    boolean bound;
    Container parent;

    /** Theme kind of this component (the canonical class name). */
    String getUIID() {
        return "Component";
    }

    /** Style of the current state: selected while focused, else unselected. */
    public Style getStyle() {
        return focused ? getSelectedStyle() : getUnselectedStyle();
    }

    public Style getUnselectedStyle() {
        if (unselectedStyle == null) {
            unselectedStyle = UIManager.getInstance().createStyle(getUIID(), false);
        }
        return unselectedStyle;
    }

    public Style getSelectedStyle() {
        if (selectedStyle == null) {
            selectedStyle = UIManager.getInstance().createStyle(getUIID(), true);
        }
        return selectedStyle;
    }

    public void setStyle(Style s) {
        unselectedStyle = s;
        invalidate();
    }

    public void setSelectedStyle(Style s) {
        selectedStyle = s;
        invalidate();
    }

    public void setFocusable(boolean b) {
        focusable = b;
    }

    boolean isFocusableFlag() {
        return focusable;
    }

    /** Explicit target of DOWN; this component itself ends traversal downwards. */
    public void setNextFocusDown(Component c) {
        nextFocusDown = c;
    }

    Component getNextDown() {
        return nextFocusDown;
    }

    /** Explicit target of UP; this component itself ends traversal upwards. */
    public void setNextFocusUp(Component c) {
        nextFocusUp = c;
    }

    Component getNextUp() {
        return nextFocusUp;
    }

    /** Makes this the focused component of its form and scrolls it into view. */
    public void requestFocus() {
        Form root = getRootForm();
        if (root != null) {
            root.setFocused(this, true);
        }
    }

    public boolean hasFocus() {
        return focused;
    }

    /** Disabled: still painted, skipped by focus traversal, never fires or opens the editor. */
    public void setEnabled(boolean b) {
        enabled = b;
        repaint();
    }

    boolean isEnabledFlag() {
        return enabled;
    }

    /** Scroll indicator of this component when its content is taller than its bounds. */
    public void setScrollVisible(boolean b) {
        scrollVisible = b;
        repaint();
    }

    boolean isScrollVisibleFlag() {
        return scrollVisible;
    }

    public int getPreferredWidth() {
        if (preferredWidth >= 0) {
            return preferredWidth;
        }
        return calcPreferredWidth();
    }

    int calcPreferredWidth() {
        return calcPreferredSize().getWidth();
    }

    public void setPreferredWidth(int w) {
        preferredWidth = w;
        invalidate();
    }

    public int getPreferredHeight() {
        if (preferredHeight >= 0) {
            return preferredHeight;
        }
        return calcPreferredSize().getHeight();
    }

    public Size getPreferredSize() {
        return new Size(getPreferredWidth(), getPreferredHeight());
    }

    public void setPreferredSize(Size d) {
        preferredWidth = d.getWidth();
        preferredHeight = d.getHeight();
        invalidate();
    }

    boolean hasExplicitHeight() {
        return preferredHeight >= 0;
    }

    /** Measured size through the look-and-feel. */
    Size calcPreferredSize() {
        return new Size(0, 0);
    }

    /** Preferred height at the given width; sets the width. */
    int heightForWidth(int w) {
        setWidth(w);
        return getPreferredHeight();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int w) {
        this.width = w;
    }

    public void setHeight(int h) {
        this.height = h;
    }

    /** Paints the content (background and border are painted before, by paintComponent). */
    public void paint(RenderTarget g) {
    }

    /** Schedules a repaint of the screen. */
    public void repaint() {
        AppContext.markDirty(false);
    }

    /** Size or content changed: the showing screens are laid out again before the next paint. */
    void invalidate() {
        AppContext.markDirty(true);
    }

    static Widget lf() {
        return UIManager.getInstance().getLookAndFeel();
    }

    /** Paints background, border and content, in the coordinates of the parent. */
    void paintComponent(RenderTarget g) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (!Geometry.hit(x, y, width, height, g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight())) {
            return;
        }
        paintBackground(g);
        paint(g);
        paintBorder(g);
    }

    void paintBackground(RenderTarget g) {
        paintBackground(g, getStyle());
    }

    void paintBackground(RenderTarget g, Style s) {
        int alpha = s.getBgTransparency();
        if (alpha == 0) {
            return;
        }
        if (s.getBackgroundType() == 6) {
            g.drawBevel(s.getGradientStart(), s.getGradientEnd(), x, y, width, height, false);
        } else {
            int old = g.getColor();
            g.setColor(s.getBackground());
            g.fillRounded(x, y, width, height, (byte) alpha);
            g.setColor(old);
        }
    }

    void paintBorder(RenderTarget g) {
        Style s = getStyle();
        if (s.getBorder() != null) {
            s.getBorder().paint(g, x, y, width, height, s.getForeground());
        }
    }

    /** True if focus traversal may stop here. */
    boolean canTakeFocus() {
        return focusable && enabled;
    }

    /** FIRE while focused. */
    void fire() {
    }

    /** A key for the focused component; true if consumed. */
    boolean keyAction(int gameAction) {
        return false;
    }

    /** Called when focus is gained or lost. */
    void focusChanged() {
        repaint();
    }

    Form getRootForm() {
        Component c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof Form ? (Form) c : null;
    }

    /** Y of the top of this component in the coordinates of the children of its root form. */
    int getRootY() {
        int ry = y;
        Container p = parent;
        while (p != null && p.parent != null) {
            ry += p.getY();
            p = p.parent;
        }
        return ry;
    }

    boolean isAncestor(Container c) {
        Container p = parent;
        while (p != null) {
            if (p == c) {
                return true;
            }
            p = p.parent;
        }
        return false;
    }
}
