/*
 * Dialog that stacks its children vertically, sized 6 pixels narrower than the display, with the
 * given title.
 */
package ru.obritec.wap;

import unnamed.BoxLayout;
import unnamed.Dialog;
import unnamed.AppContext;

public final class TitledForm extends Dialog {

	public TitledForm(String title) {
		setPreferredWidth(AppContext.getInstance().getDisplayWidth() - 6);
		setLayout(new BoxLayout(BoxLayout.Y_AXIS));
		setTitle(title);
	}

}
