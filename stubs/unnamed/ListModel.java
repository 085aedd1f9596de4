// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Items and selection of a List. */
public interface ListModel {
    Object getElement(int index);

    int getSelectedIndex();

    int getSize();
}
