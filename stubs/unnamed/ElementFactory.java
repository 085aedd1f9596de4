// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Builds the component that paints one item of a List. */
public interface ElementFactory {
    Component createElement(Object value, int index, boolean focused);
}
