// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Default item painter of a List: a label with the item's toString(), in the List item style. */
final class ListElementFactory implements ElementFactory {
    private final Label plain = new ItemLabel();
    private final Label focused = new ItemLabel();

    ListElementFactory() {
        focused.focused = true;
    }

    public Component createElement(Object value, int index, boolean isFocused) {
        Label l = isFocused ? focused : plain;
        l.setText(value == null ? "" : value.toString());
        return l;
    }

    static final class ItemLabel extends Label {
        ItemLabel() {
            super("");
        }

        String getUIID() {
            return "List";
        }

        void invalidate() {
        }
    }
}
