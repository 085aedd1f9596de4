/*
 * Opens a modal "Фотография" dialog for a clicked link label. It loads the image named by the
 * label's link from a fixed photo directory through CivaLWUIT.fetchResource and shows it in a
 * focusable, scrollable label.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Label;

final class PhotoViewListener implements ActionListener {
	private final ChatScreen screen;

	PhotoViewListener(ChatScreen p_screen) {
		this.screen = p_screen;
	}

	public final void actionPerformed(ActionEvent p_evt) {
		if (!(p_evt.getSource() instanceof LabelItem)) {
		}
		else {
			LabelItem v_label = (LabelItem) p_evt.getSource();
			Dialog v_userform = new Dialog();
			Command v_okcommand = new Command("Ок");
			v_userform.addCommand(v_okcommand);
			v_userform.setPreferredHeight(this.screen.getHeight() - 20);
			v_userform.setLayout(new BoxLayout(2));
			v_userform.setTitle("Фотография");
			// The screen height minus 20 is passed to fetchResource, the same value used as the
			// dialog's preferred height.
			Label photoField = new Label(CivaLWUIT.fetchResource("http://wap.strategy.example/img/photos/" + v_label.getLink(), this.screen.getHeight() - 20));
			photoField.setFocusable(true);
			photoField.setScrollVisible(true);
			v_userform.addComponent(photoField);
			v_userform.show(10, 10, 10, 10, true);
		}
	}
}
