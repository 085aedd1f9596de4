// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Focusable button / link: FIRE while focused sends ActionEvent(source = this cell) to its listeners. */
public class Cell extends Label {
    private final EventDispatcher actionListeners = new EventDispatcher();

    public Cell(String text) {
        super(text);
        setFocusable(true);
    }

    String getUIID() {
        return "Cell";
    }

    public void addActionListener(ActionListener l) {
        actionListeners.addListener(l);
    }

    /** Icon of the current state (no state icons are used). */
    public Picture getMainIcon() {
        return getIcon();
    }

    /** Rollover icon (none). */
    public Picture getLeftIcon() {
        return null;
    }

    /** Pressed icon (none). */
    public Picture getRightIcon() {
        return null;
    }

    void fire() {
        actionListeners.dispatchActionEvent(new ActionEvent(this, null));
    }

    public void paint(RenderTarget g) {
        lf().drawFrame(g, this);
    }

    Size calcPreferredSize() {
        return lf().measureFrame(this);
    }
}
