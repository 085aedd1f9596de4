// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Drop-down choice: shows the selected item; FIRE opens a modal popup list, and choosing an item
 * calls setSelectedIndex (selection listeners get onPairEvent(old, new)).
 */
public class ButtonItem extends List {
    public ButtonItem() {
        this(new Object[0]);
    }

    /** Items are shown by toString(). */
    public ButtonItem(Object[] items) {
        super(items);
    }

    String getUIID() {
        return "ButtonItem";
    }

    boolean keyAction(int gameAction) {
        return false;
    }

    void fire() {
        int n = getModel().getSize();
        if (n == 0) {
            return;
        }
        String[] labels = new String[n];
        for (int i = 0; i < n; i++) {
            Object o = getModel().getElement(i);
            labels[i] = o == null ? "" : o.toString();
        }
        int chosen = PopupDialog.choose(labels, getSelectedIndex(), false);
        if (chosen >= 0) {
            setSelectedIndex(chosen);
        }
    }

    /** The drop-down shows its focus through its own background. */
    void paintBackground(RenderTarget g) {
        paintBackground(g, getStyle());
    }

    public void paint(RenderTarget g) {
        lf().drawButton(g, this);
    }

    Size calcPreferredSize() {
        return lf().measureButton(this);
    }
}
