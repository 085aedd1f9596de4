/*
 * Handles UrlCommand actions from the chat screen by filling the static request slots and script
 * path in CivaLWUIT and then calling ChatScreen.startLoading. For user-info paths it instead sends
 * the request at once and builds a profile dialog from the '|'-separated reply. If the user picks
 * the write command there, the path and slots are rewritten into a chat message and loading goes
 * ahead. All state passes through CivaLWUIT's static fields, so slot 0 must hold the login before
 * anything is sent.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.ChoiceBox;
import unnamed.Command;
import unnamed.Component;
import unnamed.ConfirmDialog;
import unnamed.Container;
import unnamed.Label;
import unnamed.Style;

final class UsersActionListener implements ActionListener {
	private final ChatScreen chatScreen;

	UsersActionListener(ChatScreen chatScreen) {
		this.chatScreen = chatScreen;
	}

	public final void actionPerformed(ActionEvent event) {
		if (!(event.getSource() instanceof UrlCommand))
			return;
		UrlCommand command = (UrlCommand) event.getSource();

		// Clear the request parameters left from the previous call
		for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
			CivaLWUIT.requestKeys[i] = null;
			CivaLWUIT.requestValues[i] = null;
		}
		// Decides whether startLoading runs at the end; only the users_j.php branch clears it, and
		// choosing the write command sets it again.
		boolean loading = true;
		CivaLWUIT.requestKeys[0] = "&clv";
		CivaLWUIT.requestValues[0] = CivaLWUIT.login;
		CivaLWUIT.gameScriptPath = command.getUrl();

		// When the URL carries go=go, the chat panel's text goes into slot 1 so the pending load
		// submits it.
		if (CivaLWUIT.gameScriptPath.indexOf("go=go") > -1) {
			CivaLWUIT.requestKeys[1] = "msg";
			CivaLWUIT.requestValues[1] = ChatScreen.getPanel(chatScreen).getText();
		}

		if (CivaLWUIT.gameScriptPath.startsWith("users_j.php")) {
			loading = false;

			// The request is sent here, before any dialog is built, using the slots just filled;
			// its reply is split on '|' into numbered fields.
			String response = CivaLWUIT.sendPendingRequest();
			
			String[] groups = CivaLWUIT.split(response, "|");

			// A reply with three or fewer fields shows no dialog and, with loading false, starts
			// no load either.
			if (groups.length > 3) {
				ConfirmDialog form = new TitledForm(null);
				Command okCommand = new Command("Ок");
				Command writeCommand = new Command("Написать");
				form.addCommand(okCommand);
				form.addCommand(writeCommand);

				// Field 3 holds a status code; one starting with "E75" gets a fixed notice and
				// loses the write command, so only Ок remains.
				if (groups[3].startsWith("E75")) {
					form.setTitle("Информация о пользователе");
					CivaLWUIT.addLabel(form, "Такого пользователя не существует.");
					form.removeCommand(writeCommand);
					form.show(3, 3, 3, 3, true);
				} else if (groups.length > 16) {
					form.setTitle("Пользователь " + groups[5]);
					CivaLWUIT.addLabel(form, "Сообщение для " + groups[4]);
					// Its text is read as the msg value if the write command is chosen.
					Container panel = new Container();
					panel.setMaxSize(500);
					form.addComponent(panel);
					CivaLWUIT.addLabel(form, "Приват:");
					// The selected index, 0 or 1, is later sent as p1.
					ChoiceBox choice = new ChoiceBox(new String[] {"Выкл.", "Вкл."});
					form.addComponent(choice);

					// One style is shared by every caption label; its font and background are
					// taken from the chat screen.
					Style style = new Style();
					style.setFgColor(0xaa4422);
					style.setPadding(1, 1, 1, 1);
					style.setFont(chatScreen.getStyle().getFont());
					style.setMargin(1, 1, 1, 1);
					style.setBgColor(chatScreen.getStyle().getBgColor());

					Label label = new Label("Логин:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, groups[5]);
					label = new Label("Играющая страна:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, groups[4]);
					label = new Label("Пол:");
					label.setStyle(style);
					form.addComponent(label);
					// Field 6 is "name*code": a code starting with 1 or 2 maps to a fixed word,
					// and anything else to a third. For example, "abc*2" gives the name abc and
					// the second word.
					String[] subGroups = CivaLWUIT.split(groups[6], "*");
					if (subGroups[1].startsWith("1")) {
						subGroups[1] = "муж.";
					} else if (subGroups[1].startsWith("2")) {
						subGroups[1] = "жен.";
					} else {
						subGroups[1] = "не определился";
					}
					CivaLWUIT.addHint(form, subGroups[1]);
					label = new Label("Имя:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, subGroups[0]);
					label = new Label("О себе:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, groups[7]);
					// An empty field 8 means the photo section is skipped entirely.
					if (groups[8].length() > 0) {
						label = new Label("Фотографии:");
						label.setStyle(style);
						form.addComponent(label);
						subGroups = CivaLWUIT.split(groups[8], "*");
						// Photo links separated by ", " labels
						Component[] components = new Component[(subGroups.length * 2) - 1];
						for (int j = 0; j < subGroups.length; j++) {
							components[2 * j] = CivaLWUIT.createLink(ChatScreen.getMenuListener(chatScreen), Integer.toString(j + 1), subGroups[j]);
							if (j < subGroups.length - 1) {
								components[(2 * j) + 1] = new Label(", ");
							}
						}
						CivaLWUIT.addItems(form, components);
					}
					label = new Label("Захватил стран:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, groups[9]);
					label = new Label("Рейтинг:");
					label.setStyle(style);
					form.addComponent(label);
					// Rating is field 10 divided by field 11, cut to 4 characters, with field 11
					// in brackets: 10 and 3 give "3.3333333", shown as "3.33(3)".
					float rating = Float.parseFloat(groups[10]) / Float.parseFloat(groups[11]);
					String string = Float.toString(rating);
					if (string.length() > 4) string = string.substring(0, 4);
					CivaLWUIT.addHint(form, string + "(" + groups[11] + ")");
					label = new Label("Дата регистрации:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, groups[12]);
					// Field 13 holds '^'-separated "name*count" entries joined as "name(count)";
					// "a*2^b*5" becomes "a(2), b(5)".
					subGroups = CivaLWUIT.split(groups[13], "^");
					string = "";
					for (int i = 0; i < subGroups.length; i++) {
						if (i != 0) {
							string += ", ";
						}
						String[] subSubGroups = CivaLWUIT.split(subGroups[i], "*");
						string += subSubGroups[0] + "(" + subSubGroups[1] + ")";
					}
					label = new Label("Играл странами:");
					label.setStyle(style);
					form.addComponent(label);
					CivaLWUIT.addHint(form, string);
					// show returns the chosen command; only writeCommand goes on to compose a
					// message.
					if (form.show(3, 3, 3, 3, true) == writeCommand) {
						loading = true;
						// Field 4 of the chat screen's fields picks the lm value by prefix; an
						// empty value counts like "chat", and an unmatched prefix gives an empty
						// lm.
						if (ChatScreen.getFields(chatScreen)[4].startsWith("chat") || (ChatScreen.getFields(chatScreen)[4].length() < 1)) {
							string = CivaLWUIT.kingdomName;
						} else if (ChatScreen.getFields(chatScreen)[4].startsWith("prvt")) {
							string = CivaLWUIT.nationCode;
						} else if (ChatScreen.getFields(chatScreen)[4].startsWith("us")) {
							string = CivaLWUIT.sessionToken;
						} else if (ChatScreen.getFields(chatScreen)[4].startsWith("moder")) {
							string = CivaLWUIT.versionTag;
						} else {
							string = "";
						}
						// Fields 15 and 16 become m and c. Slot 0 keeps the login set above, while
						// slots 1 to 3 carry the message, the privacy index and field 3 as prvt.
						CivaLWUIT.gameScriptPath = "chat_j.php?m=" + groups[15] + "&c=" + groups[16] + "&go=go&lm=" + string + "&";
						CivaLWUIT.requestKeys[1] = "msg";
						CivaLWUIT.requestValues[1] = panel.getText();
						CivaLWUIT.requestKeys[2] = "p1";
						CivaLWUIT.requestValues[2] = Integer.toString(choice.getSelectedIndex());
						CivaLWUIT.requestKeys[3] = "prvt";
						CivaLWUIT.requestValues[3] = groups[3];
					}
				}
			}
		}

		// startLoading runs with whatever path and slots were set above.
		if (loading) {
			ChatScreen.startLoading();
		}
	}

}
