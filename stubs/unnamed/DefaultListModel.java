// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Items of a List (shown by toString()) and the selected index. */
final class DefaultListModel implements ListModel {
    private final Object[] items;
    private int selected;

    DefaultListModel(Object[] items) {
        this.items = items == null ? new Object[0] : items;
    }

    public Object getElement(int index) {
        return index >= 0 && index < items.length ? items[index] : null;
    }

    public int getSelectedIndex() {
        return selected;
    }

    void setSelectedIndex(int i) {
        selected = i;
    }

    public int getSize() {
        return items.length;
    }
}
