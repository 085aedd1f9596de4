// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

import java.util.Vector;

/**
 * Top-level screen: optional title bar, content laid out by the form's layout and scrolled
 * vertically, commands on the soft keys (newest first) and in the menu. Keeps its focused
 * component; UP/DOWN/LEFT/RIGHT move the focus, FIRE activates the focused component.
 */
public class Form extends Container {
    private String title;
    private Label titleLabel;
    private final Vector commands = new Vector();
    private final Vector commandListenerList = new Vector();
    private final EventDispatcher commandListeners = new EventDispatcher();
    private boolean cyclicFocus = true;
    private int scrollSpeed;
    private Component focusedComponent;
    private Component focusOnShow;
    private int titleHeight;
    private int contentHeight;
    private Animation scrollAnimation;
    private int scrollTarget;
    boolean titleShown = true;
    boolean focusDropped;

    public Form() {
        this(null);
    }

    /** null = no title bar. */
    public Form(String title) {
        this.title = title;
        setScrollable(true);
    }

    String getUIID() {
        return "Form";
    }

    /** Makes this the current screen; callable from any thread (queued to the event thread). */
    public void show() {
        AppContext ctx = AppContext.getInstance();
        if (!ctx.isEventThread()) {
            ctx.callSerially(new Runnable() {
                public void run() {
                    show();
                }
            });
            return;
        }
        ctx.showForm(this);
    }

    public void setTitle(String t) {
        title = t;
        if (titleLabel != null) {
            titleLabel.setText(t);
        }
        invalidate();
    }

    String getTitleText() {
        return title;
    }

    /** Adds a command (newest first). */
    public void addCommand(Command c) {
        if (c != null && !commands.contains(c)) {
            commands.insertElementAt(c, 0);
            repaint();
        }
    }

    public void removeCommand(Command c) {
        commands.removeElement(c);
        repaint();
    }

    public void removeAllCommands() {
        commands.removeAllElements();
        repaint();
    }

    Vector getCommandList() {
        return commands;
    }

    /** Adds a listener for this form's commands; one already registered is not added again. */
    public void addCommandListener(ActionListener l) {
        if (l != null && !commandListenerList.contains(l)) {
            commandListenerList.addElement(l);
            commandListeners.addListener(l);
        }
    }

    void fireCommand(ActionEvent evt) {
        commandListeners.dispatchActionEvent(evt);
    }

    /** DOWN from the last / UP from the first focusable wraps around. */
    public void setCyclicFocus(boolean b) {
        cyclicFocus = b;
    }

    /** Duration in ms of one animated scroll step (0 = immediate). */
    public void setScrollAnimationSpeed(int ms) {
        scrollSpeed = ms;
    }

    /** Default preferred width: the display width. */
    Size calcPreferredSize() {
        Size s = super.calcPreferredSize();
        return new Size(calcPreferredWidth(), s.getHeight());
    }

    int calcPreferredWidth() {
        return AppContext.getInstance().getDisplayWidth();
    }

    boolean isShowing() {
        return AppContext.getInstance().isShowing(this);
    }

    int getContentTop() {
        return titleHeight;
    }

    private Label getTitleLabel() {
        if (titleLabel == null) {
            titleLabel = new Label(title) {
                String getUIID() {
                    return "Title";
                }
            };
            titleLabel.setAlignment(4);
        }
        return titleLabel;
    }

    /** Height of the whole form laid out at width w (used to size popups). */
    int measureHeight(int w, boolean withTitle) {
        titleShown = withTitle;
        titleHeight = withTitle && title != null ? getTitleLabel().getPreferredHeight() : 0;
        return heightForWidth(w);
    }

    /** Lays out the form in its screen bounds. */
    void layoutScreen() {
        AppContext.getInstance().placeScreen(this);
        titleHeight = titleShown && title != null ? getTitleLabel().getPreferredHeight() : 0;
        Style s = getStyle();
        contentHeight = titleHeight + s.getInset(0) + arrangeChildren() + s.getInset(2);
        clampScroll();
        if (focusedComponent != null && !isFocusCandidate(focusedComponent)) {
            setFocused(null, false);
            focusDropped = true;
        }
        if (focusDropped && focusedComponent == null && isShowing()) {
            // the focused component went away: focus the first focusable one in view
            Vector order = focusOrder();
            int viewTop = scrollY + titleHeight;
            for (int i = 0; i < order.size(); i++) {
                Component c = (Component) order.elementAt(i);
                if (c.getRootY() >= viewTop && c.getRootY() + c.getHeight() <= scrollY + getHeight()) {
                    setFocused(c, false);
                    break;
                }
            }
        }
        focusDropped = false;
    }

    private int maxScroll() {
        return isScrollableFlag() ? Math.max(0, contentHeight - getHeight()) : 0;
    }

    private void clampScroll() {
        int max = maxScroll();
        if (scrollY > max) {
            scrollY = max;
        }
        if (scrollY < 0) {
            scrollY = 0;
        }
    }

    void setFocusedOnShow(Component c) {
        focusOnShow = c;
    }

    /** Focus when shown: the previous focus if still here, else the first focusable on the first screen. */
    void initFocus() {
        if (focusOnShow != null) {
            setFocused(focusOnShow, true);
            focusOnShow = null;
            return;
        }
        if (focusedComponent != null && isFocusCandidate(focusedComponent)) {
            scrollIntoView(focusedComponent, false);
            return;
        }
        scrollY = 0;
        Vector order = focusOrder();
        Component first = order.isEmpty() ? null : (Component) order.elementAt(0);
        if (first != null && first.getRootY() + first.getHeight() <= getHeight()) {
            setFocused(first, false);
        } else {
            setFocused(null, false);
        }
    }

    Component getFocused() {
        return focusedComponent;
    }

    void setFocused(Component c, boolean scroll) {
        Component old = focusedComponent;
        if (c != old) {
            focusedComponent = c;
            if (old != null) {
                old.focused = false;
                old.focusChanged();
            }
            if (c != null) {
                c.focused = true;
                c.focusChanged();
            }
            repaint();
        }
        if (c != null && scroll && getHeight() > 0) {
            scrollIntoView(c, true);
        }
    }

    Vector focusOrder() {
        Vector v = new Vector();
        collectFocusable(v);
        return v;
    }

    private boolean isFocusCandidate(Component c) {
        return c.canTakeFocus() && c.isAncestor(this);
    }

    private int viewHeight() {
        return getHeight() - titleHeight;
    }

    private void scrollIntoView(Component c, boolean animate) {
        scrollRectIntoView(c.getRootY(), c.getHeight(), animate);
    }

    /** Scrolls so that the rectangle (y, h in content coordinates) is visible. */
    void scrollRectIntoView(int y, int h) {
        scrollRectIntoView(y, h, true);
    }

    private void scrollRectIntoView(int y, int h, boolean animate) {
        int viewTop = scrollY + titleHeight;
        int viewH = viewHeight();
        int target = scrollY;
        if (h > viewH || y < viewTop) {
            target = y - titleHeight;
        } else if (y + h > viewTop + viewH) {
            target = y + h - viewH - titleHeight;
        }
        scrollTo(target, animate);
    }

    private void scrollTo(int target, boolean animate) {
        target = Math.max(0, Math.min(target, maxScroll()));
        if (target == scrollY) {
            return;
        }
        if (animate && scrollSpeed > 0 && isShowing()) {
            scrollTarget = target;
            scrollAnimation = Animation.linear(scrollY, target, scrollSpeed);
            scrollAnimation.start();
            AppContext.getInstance().addTicker(this);
        } else {
            scrollAnimation = null;
            scrollY = target;
            repaint();
        }
    }

    /** One timer tick of the scroll animation; false once it has finished. */
    boolean scrollStep() {
        Animation a = scrollAnimation;
        if (a == null) {
            return false;
        }
        scrollY = a.currentValue();
        repaint();
        if (a.isFinished()) {
            scrollY = a.currentValue();
            scrollAnimation = null;
            return false;
        }
        return true;
    }

    private void scrollBy(int delta) {
        int target = Math.max(0, Math.min(scrollY + delta, maxScroll()));
        scrollTo(target, true);
        Component f = focusedComponent;
        if (f != null) {
            int top = target + titleHeight;
            int bottom = target + getHeight();
            if (f.getRootY() + f.getHeight() <= top || f.getRootY() >= bottom) {
                setFocused(null, false);
            }
        }
    }

    private boolean canScroll(boolean down) {
        return down ? scrollY < maxScroll() : scrollY > 0;
    }

    /** A game action on this screen (soft keys are handled by AppContext). */
    void handleKey(int action) {
        if (scrollAnimation != null) {
            scrollAnimation = null;
            scrollY = scrollTarget;
        }
        Component f = focusedComponent;
        if (f != null && f.isEnabledFlag() && f.keyAction(action)) {
            return;
        }
        switch (action) {
            case javax.microedition.lcdui.Canvas.UP:
                moveVertical(false);
                break;
            case javax.microedition.lcdui.Canvas.DOWN:
                moveVertical(true);
                break;
            case javax.microedition.lcdui.Canvas.LEFT:
                moveHorizontal(false);
                break;
            case javax.microedition.lcdui.Canvas.RIGHT:
                moveHorizontal(true);
                break;
            case javax.microedition.lcdui.Canvas.FIRE:
                if (f != null && f.isEnabledFlag()) {
                    f.fire();
                }
                break;
            default:
                break;
        }
    }

    private void moveVertical(boolean down) {
        Vector order = focusOrder();
        int viewTop = scrollY + titleHeight;
        int viewH = Math.max(1, viewHeight());
        int viewBottom = viewTop + viewH;
        int step = Math.max(1, viewH / 3);
        Component f = focusedComponent;
        if (f != null && !order.contains(f)) {
            f = null;
        }
        if (f != null) {
            int fy = f.getRootY();
            if (down && fy + f.getHeight() > viewBottom && canScroll(true)) {
                scrollBy(step);
                return;
            }
            if (!down && fy < viewTop && canScroll(false)) {
                scrollBy(-step);
                return;
            }
        }
        Component t = null;
        if (f != null) {
            Component explicit = down ? f.getNextDown() : f.getNextUp();
            if (explicit == f) {
                if (canScroll(down)) {
                    scrollBy(down ? step : -step);
                }
                return;
            }
            if (explicit != null && order.contains(explicit)) {
                t = explicit;
            } else {
                int i = order.indexOf(f) + (down ? 1 : -1);
                if (i >= 0 && i < order.size()) {
                    t = (Component) order.elementAt(i);
                }
            }
        } else {
            if (down) {
                for (int i = 0; i < order.size() && t == null; i++) {
                    Component c = (Component) order.elementAt(i);
                    if (c.getRootY() >= viewTop) {
                        t = c;
                    }
                }
            } else {
                for (int i = order.size() - 1; i >= 0 && t == null; i--) {
                    Component c = (Component) order.elementAt(i);
                    if (c.getRootY() + c.getHeight() <= viewBottom) {
                        t = c;
                    }
                }
            }
        }
        if (t == null) {
            if (canScroll(down)) {
                scrollBy(down ? step : -step);
                return;
            }
            if (!cyclicFocus || order.isEmpty()) {
                return;
            }
            t = (Component) order.elementAt(down ? 0 : order.size() - 1);
            scrollTo(down ? 0 : maxScroll(), false);
            setFocused(t, true);
            return;
        }
        int ty = t.getRootY();
        if (down && ty + t.getHeight() > viewBottom + viewH && ty > viewTop && canScroll(true)) {
            scrollBy(step);
            return;
        }
        if (!down && ty < viewTop - viewH && ty + t.getHeight() < viewBottom && canScroll(false)) {
            scrollBy(-step);
            return;
        }
        setFocused(t, true);
    }

    private void moveHorizontal(boolean right) {
        Component f = focusedComponent;
        if (f == null) {
            return;
        }
        Container row = f.parent;
        while (row != null && !(row.getLayout() instanceof BoxLayout && ((BoxLayout) row.getLayout()).isHorizontal())) {
            row = row.parent;
        }
        if (row == null) {
            return;
        }
        Vector v = new Vector();
        row.collectFocusable(v);
        int i = v.indexOf(f) + (right ? 1 : -1);
        if (i >= 0 && i < v.size()) {
            setFocused((Component) v.elementAt(i), true);
        }
    }

    /** Paints the whole form in its screen bounds. */
    void paintScreen(RenderTarget g) {
        paintComponent(g);
        if (titleHeight > 0) {
            Label t = getTitleLabel();
            t.setX(getX());
            t.setY(getY());
            t.setWidth(getWidth());
            t.setHeight(titleHeight);
            t.paintComponent(g);
        }
        int max = maxScroll();
        if (max > 0 && isScrollVisibleFlag()) {
            int viewH = viewHeight();
            int barH = Math.max(4, viewH * viewH / (viewH + max));
            int barY = getY() + titleHeight + (viewH - barH) * scrollY / max;
            g.setColor(getStyle().getForeground());
            g.fillRect(getX() + getWidth() - 3, barY, 2, barH);
        }
    }
}
