/*
 * Builds a titled form on the aw base, applies a fixed series of setup calls with the value 2 to
 * two sub-objects, and registers the main menu's action listener.
 */
package ru.obritec.wap;

import unnamed.aw;
import unnamed.ax;
import unnamed.bp;

final class ThemedForm extends aw {
    public ThemedForm(MainMenuForm mm, String title) {
        super(title);
        k(4);
        b_4().a(ax.b());
        c_4().a(ax.b());
        b_4().a(2, 2, 2, 2);
        b_4().b(2, 2, 2, 2);
        c_4().a(2, 2, 2, 2);
        c_4().b(2, 2, 2, 2);
        c_4().a(bp.a(0, 1, 0));
        b_4().a(bp.a(0, 0, 0));
        a_11().c(0);
        a(MainMenuForm.getActionListener(mm));
    }
}
