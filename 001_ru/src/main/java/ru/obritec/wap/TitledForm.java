package ru.obritec.wap;

import unnamed.BoxLayout;
import unnamed.ConfirmDialog;
import unnamed.Display;

public final class TitledForm extends ConfirmDialog {

	/**
	 * The dialog is six pixels narrower than the display and stacks its children with box layout
	 * axis 2.
	 */
	public TitledForm(String title) {
		setWidth(Display.getInstance().getDisplayWidth() - 6);
		setLayout(new BoxLayout(2));
		setTitle(title);
	}

}
