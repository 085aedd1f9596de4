// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Focus callback: called with a component that has just gained focus. */
public interface EventListener {
    void focusGained(Component c);
}
