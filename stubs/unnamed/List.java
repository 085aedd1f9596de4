// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/**
 * Item list: the base of ButtonItem, and the list of the popups (drop-down choice, command menu).
 * UP/DOWN move the selection, FIRE chooses (in a popup: closes it with the choose command).
 */
public class List extends Component {
    private final DefaultListModel model;
    private final ElementFactory factory = new ListElementFactory();
    private final EventDispatcher selectionListeners = new EventDispatcher();
    Dialog fireDialog;
    Command fireCommand;

    List(Object[] items) {
        model = new DefaultListModel(items);
        setFocusable(true);
    }

    String getUIID() {
        return "List";
    }

    public ListModel getModel() {
        return model;
    }

    /** Creates the component that paints one item. */
    public ElementFactory getFactory() {
        return factory;
    }

    /** Pixels between items. */
    public int getSpacing() {
        return 0;
    }

    /** 0 when empty. */
    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    /** Selects; on change the selection listeners get onPairEvent(old, new). */
    public void setSelectedIndex(int i) {
        int old = model.getSelectedIndex();
        model.setSelectedIndex(i);
        repaint();
        if (old != i) {
            selectionListeners.dispatchPairEvent(old, i);
        }
    }

    public void addListener(PairEventListener l) {
        selectionListeners.addListener(l);
    }

    boolean keyAction(int gameAction) {
        int sel = model.getSelectedIndex();
        int n = model.getSize();
        int next = sel;
        if (gameAction == javax.microedition.lcdui.Canvas.UP) {
            next = sel > 0 ? sel - 1 : n - 1;
        } else if (gameAction == javax.microedition.lcdui.Canvas.DOWN) {
            next = sel < n - 1 ? sel + 1 : 0;
        } else {
            return false;
        }
        if (n == 0) {
            return false;
        }
        setSelectedIndex(next);
        Form root = getRootForm();
        if (root != null) {
            int top = getStyle().getInset(0) + next * (itemHeight() + getSpacing());
            root.scrollRectIntoView(getRootY() + top, itemHeight());
        }
        return true;
    }

    /** One height for every row, as measureComponent takes it: the tallest of the first five items. */
    private int itemHeight() {
        int h = 0;
        for (int i = 0; i < Math.min(5, model.getSize()); i++) {
            h = Math.max(h, factory.createElement(model.getElement(i), i, false).getPreferredHeight());
        }
        return h;
    }

    void fire() {
        if (fireDialog != null && fireCommand != null) {
            AppContext.getInstance().invokeCommand(fireDialog, fireCommand);
        }
    }

    /** The list background keeps the unselected style; the focus shows on the selected item. */
    void paintBackground(RenderTarget g) {
        paintBackground(g, getUnselectedStyle());
    }

    public void paint(RenderTarget g) {
        Style s = getStyle();
        int y = getY() + s.getInset(0);
        int x = getX() + s.getInset(1);
        int w = getWidth() - s.getInset(1) - s.getInset(3);
        int sel = model.getSelectedIndex();
        int h = itemHeight();
        for (int i = 0; i < model.getSize(); i++) {
            Component el = factory.createElement(model.getElement(i), i, i == sel && hasFocus());
            el.setX(x);
            el.setY(y);
            el.setWidth(w);
            el.setHeight(h);
            el.paintBackground(g);
            el.paint(g);
            y += h + getSpacing();
        }
    }

    Size calcPreferredSize() {
        return lf().measureComponent(this);
    }
}
