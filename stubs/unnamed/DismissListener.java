// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Action listener that closes the current screen when it is a Dialog. */
public class DismissListener implements ActionListener {
    public DismissListener() {
    }

    public void actionPerformed(ActionEvent evt) {
        Form current = AppContext.getInstance().getCurrent();
        if (current instanceof Dialog) {
            ((Dialog) current).dispose();
        }
    }
}
