// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Selection change of a List/ButtonItem: old and new selected index. */
public interface PairEventListener {
    void onPairEvent(int oldIndex, int newIndex);
}
