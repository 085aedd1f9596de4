/*
 * Shows a photo in a modal dialog when a UrlCommand fires: the command's URL is appended to a
 * fixed base path and the image, loaded scaled to fit the chat screen, sits in a scrollable label.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.ConfirmDialog;
import unnamed.Label;

final class PhotoActionListener implements ActionListener {
	private final ChatScreen parentScreen;

	PhotoActionListener(ChatScreen parentScreen) {
		this.parentScreen = parentScreen;
	}

	public final void actionPerformed(ActionEvent event) {
		if (!(event.getSource() instanceof UrlCommand))
			return;
		UrlCommand command = (UrlCommand) event.getSource();
		ConfirmDialog form = new TitledForm("Фотография");
		form.addCommand(new Command("Ок"));
		// The width is 20 pixels less than the chat screen's, which leaves room for the dialog's
		// edges.
		Label label = new Label(CivaLWUIT.loadScaledImage("http://wap.strategy.example/img/photos/"
				+ command.getUrl(), parentScreen.getWidth() - 20));
		label.setFocusable(true);
		label.setScrollable(true);
		form.addComponent(label);
		form.show(3, 3, 3, 3, true);
	}

}
