// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Style-change callback. */
public interface StringEventListener {
    void onStringEvent(String property, Style source);
}
