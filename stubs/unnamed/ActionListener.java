// Part of a small working replacement of the missing UI toolkit (package unnamed), written from its callers.
package unnamed;

/** Callback for commands (soft keys, menu) and for Cell activation (FIRE). */
public interface ActionListener {
    void actionPerformed(ActionEvent evt);
}
