package ru.obritec.wap;

import unnamed.bc;
import unnamed.bd;
import unnamed.bv;

/**
 * Panel styled the same in both of its style states, with 2-pixel spacing and black borders, whose
 * actions go to the listener of the given menu screen.
 */
final class ThemedPanel extends bc {

    public ThemedPanel(MainMenuScreen mainMenuScreen, String labelText) {
        super(labelText);

        this.k(4);
        
        this.b_4().a(bd.b());
        this.c_4().a(bd.b());
        
        this.b_4().a(2, 2, 2, 2);
        this.b_4().b(2, 2, 2, 2);
        
        this.c_4().a(2, 2, 2, 2);
        this.c_4().b(2, 2, 2, 2);
        
        // The two black borders differ only in their second argument, so the two style states can
        // be told apart.
        this.c_4().a(bv.a(0x000000, 1, 0));
        this.b_4().a(bv.a(0x000000, 0, 0));
        
        this.a_11().c(0x000000);        
        this.a(MainMenuScreen.getActionListener(mainMenuScreen));
    }
}
