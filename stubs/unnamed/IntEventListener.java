// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Data-change callback (list models). */
public interface IntEventListener {
    void onIntEvent(int data, int type);
}
