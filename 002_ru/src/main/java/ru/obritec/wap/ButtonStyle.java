/*
 * Configures an au subclass entirely in its constructor: it applies the same fixed values to the
 * objects from b_4 and c_4, then registers MainMenuForm's command listener.
 */
package ru.obritec.wap;

import unnamed.au;
import unnamed.av;
import unnamed.bn;

final class ButtonStyle extends au {
	public ButtonStyle(MainMenuForm commandListener, String label) {
		super(label);
		k(4);
		b_4().a(av.b());
		c_4().a(av.b());
		b_4().a(2, 2, 2, 2);
		b_4().b(2, 2, 2, 2);
		c_4().a(2, 2, 2, 2);
		c_4().b(2, 2, 2, 2);
		c_4().a(bn.a(0, 1, 0));
		b_4().a(bn.a(0, 0, 0));
		a_10().c(0);
		a(MainMenuForm.getCommandListener(commandListener));
	}
}
