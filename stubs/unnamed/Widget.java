// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Base of the look-and-feel (the first commit's FrameRenderer is the only one): the soft-key and
 * transition settings, and the painters and measures that FrameRenderer implements.
 */
public abstract class Widget implements EventListener {
    private boolean reverseSoftButtons;
    private Transition transitionOut;

    /** false: menu soft key on the right (default); true: swapped. */
    public void setReverseSoftButtons(boolean b) {
        reverseSoftButtons = b;
        AppContext.markDirty(false);
    }

    boolean isReverseSoftButtons() {
        return reverseSoftButtons;
    }

    /** Transition used when Form.show() replaces the current form; null = none. */
    public void setDefaultFormTransitionOut(Transition t) {
        transitionOut = t;
    }

    Transition getDefaultFormTransitionOut() {
        return transitionOut;
    }

    /** Sets the colour and font of g to the foreground colour and font of c's current style. */
    public void drawComponent(RenderTarget g, Component c) {
        Style s = c.getStyle();
        g.setColor(s.getForeground());
        g.setFont(s.getFont() == null ? Font.getDefault() : s.getFont());
    }

    /** Ticker step delay in ms. */
    public long getFocusOwner() {
        return 50;
    }

    abstract void visit(Component c);

    abstract void drawItem(RenderTarget g, Label l);

    abstract void drawFrame(RenderTarget g, Cell b);

    abstract void drawButton(RenderTarget g, ButtonItem c);

    abstract void drawText(RenderTarget g, TextComponent t);

    abstract void drawTextField(RenderTarget g, TextComponent t);

    abstract void drawCaret(RenderTarget g, TextComponent t);

    abstract Size measureItem(Label l);

    abstract Size measureFrame(Cell b);

    abstract Size measureButton(ButtonItem c);

    abstract Size measureComponent(List l);

    abstract Size measureText(TextComponent t);

    abstract Size measureLabel(TextComponent t, boolean visibleRowsOnly);
}
