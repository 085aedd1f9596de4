// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Text and/or icon. Alignment: 1 left (default), 4 centre, 3 right. Text position relative to the
 * icon: 0 top, 1 left, 2 bottom, 3 right (default). A focused label whose text does not fit runs
 * a ticker (started by the look-and-feel through its focus listener, stopped on focus loss).
 */
public class Label extends Component {
    private String text;
    private Picture icon;
    private int textPosition = 3;
    private int alignment = 1;
    private boolean tickerEnabled = true;
    private boolean tickerRunning;
    private long tickerDelay;
    private long lastTick;
    private int scrollOffset;
    private EventDispatcher focusListeners;

    public Label() {
        this((String) null);
    }

    public Label(String text) {
        this.text = text;
    }

    /** Icon label; null is accepted (no icon). */
    public Label(Picture icon) {
        this.icon = icon;
    }

    String getUIID() {
        return "Label";
    }

    public void setText(String t) {
        text = t;
        scrollOffset = 0;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public Picture getIcon() {
        return icon;
    }

    /** Pixels between icon and text. */
    public int getIconGap() {
        return 2;
    }

    /** 0 top, 1 left, 2 bottom, 3 right. */
    public void setTextPosition(int p) {
        textPosition = p;
        invalidate();
    }

    public int getTextPosition() {
        return textPosition;
    }

    /** 1 left, 4 centre, 3 right. */
    public void setAlignment(int a) {
        alignment = a;
        repaint();
    }

    public int getAlignment() {
        return alignment;
    }

    /** Vertical placement of text beside a taller icon: centred. */
    public int getAnchor() {
        return 4;
    }

    /** Text that does not fit is shortened with "...". */
    public boolean isTruncated() {
        return true;
    }

    public void setTickerEnabled(boolean b) {
        tickerEnabled = b;
        if (!b && tickerRunning) {
            stopTicker();
        }
    }

    /** True if the ticker is enabled and the text is wider than the room for it. */
    public boolean needsRefocus() {
        if (!tickerEnabled || text == null || text.length() == 0 || getWidth() <= 0) {
            return false;
        }
        Style s = getStyle();
        Font f = s.getFont() == null ? Font.getDefault() : s.getFont();
        int room = getWidth() - s.getInset(1) - s.getInset(3);
        if (icon != null && (textPosition == 1 || textPosition == 3)) {
            room -= icon.getWidth() + getIconGap();
        }
        return f.stringWidth(text) > room;
    }

    /** Starts the ticker: every delay ms the text moves by 2 pixels. */
    public void setFocus(long delay, boolean rightToLeft) {
        tickerDelay = Math.max(1, delay);
        lastTick = System.currentTimeMillis();
        if (!tickerRunning) {
            tickerRunning = true;
            AppContext.getInstance().addTicker(this);
        }
    }

    public boolean isTickerRunning() {
        return tickerRunning;
    }

    public void stopTicker() {
        tickerRunning = false;
        scrollOffset = 0;
        repaint();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int x) {
        scrollOffset = x;
    }

    /** Adds a focus listener (called on focus gain; a ticker is stopped on loss). */
    public void accept(EventListener l) {
        if (focusListeners == null) {
            focusListeners = new EventDispatcher();
        }
        focusListeners.addListener(l);
    }

    void focusChanged() {
        super.focusChanged();
        if (focusListeners != null) {
            focusListeners.dispatchEvent(this);
        }
    }

    /** One timer tick of the ticker; false once it has stopped. */
    boolean tickerStep(long now) {
        if (!tickerRunning) {
            return false;
        }
        Form root = getRootForm();
        if (root == null || !root.isShowing()) {
            stopTicker();
            return false;
        }
        if (now - lastTick >= tickerDelay) {
            lastTick = now;
            scrollOffset -= 2;
            repaint();
        }
        return true;
    }

    public void paint(RenderTarget g) {
        lf().drawItem(g, this);
    }

    Size calcPreferredSize() {
        return lf().measureItem(this);
    }
}
