/*
 * Handles a clicked link in the chat screen. Each click resets the shared request slots and stores
 * the link as the script path. A link with "go=go" also carries the chat message text. A link
 * starting with users_j.php fetches a profile at once and shows it in a dialog with a message
 * form. Choosing "Написать" there fills the shared slots with a chat post for whatever runs after
 * ChatScreen.back(). Any other link goes back immediately.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.ComboBox;
import unnamed.Command;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;
import unnamed.TextField;

final class UserInfoListener implements ActionListener {
	private final ChatScreen screen;

	UserInfoListener(ChatScreen p_screen) {
		screen = p_screen;
	}

	public final void actionPerformed(ActionEvent p_evt) {
		if (!(p_evt.getSource() instanceof LabelItem)) {
		}
		else {
			LabelItem v_label = (LabelItem) p_evt.getSource();
			for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			boolean v_flag = true;
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clientValue;
			String v_newquery = v_label.getLink();
			CivaLWUIT.gameScriptPath = v_newquery;
			// "go=go" marks a send link; the chat field's text goes into slot 1 under "msg".
			if (v_newquery.indexOf("go=go") > -1) {
				CivaLWUIT.requestKeys[1] = "msg";
				CivaLWUIT.requestValues[1] = ChatScreen.getMessageField(this.screen).getText();
			}
			if (!CivaLWUIT.gameScriptPath.startsWith("users_j.php")) {
			}
			else {
				// A profile request stays on this screen by default; only the "Написать" choice
				// sets v_flag again.
				v_flag = false;
				String v_results = CivaLWUIT.requestGameState();
				String[] v_responseParams = CivaLWUIT.splitFields(v_results, "|");
				// A reply with three or fewer fields shows nothing and leaves v_flag false.
				if (v_responseParams.length <= 3) {
				}
				else {
					Dialog v_userform = new Dialog();
					Command v_okcommand = new Command("Ок");
					Command v_writecommand = new Command("Написать");
					v_userform.addCommand(v_okcommand);
					v_userform.addCommand(v_writecommand);
					v_userform.setPreferredHeight(this.screen.getHeight() - 20);
					v_userform.setLayout(new BoxLayout(2));
					// With E75 the dialog only states that no such user exists, and the write
					// command is removed so only "Ок" remains.
					if (v_responseParams[3].startsWith("E75")) {
						v_userform.setTitle("Информация о пользователе");
						CivaLWUIT.addLabelRow(v_userform, "Такого пользователя не существует.");
						v_userform.removeCommand(v_writecommand);
						v_userform.show(10, 10, 10, 10, true);
					}
					else {
						// Reply fields used below: 3 is reused as the prvt target, 4 and 5 as
						// shown texts, 6 is "name*gender", 7 is free text, 8 holds "*"-separated
						// photo names, 9 and 12 are shown as is, 10 divided by 11 gives the
						// rating, 13 holds "^"-separated games, and 15 and 16 feed the chat path.
						v_userform.setTitle("Пользователь " + v_responseParams[5]);
						CivaLWUIT.addLabelRow(v_userform, "Сообщение для " + v_responseParams[4]);
						TextField v_messageField = new TextField();
						v_messageField.setMaxSize(500);
						v_userform.addComponent(v_messageField);
						CivaLWUIT.addLabelRow(v_userform, "Приват:");
						ComboBox v_privateCheck = new ComboBox(new String[]{"Выкл.", "Вкл."});
						v_userform.addComponent(v_privateCheck);
						Style v_Style = new Style();
						v_Style.setFgColor(11158562);
						v_Style.setPadding(1, 1, 1, 1);
						v_Style.setFont(this.screen.getStyle().getFont());
						v_Style.setMargin(1, 1, 1, 1);
						v_Style.setBgTransparency(this.screen.getStyle().getBgTransparency());
						Component loginlabel = new Label("Логин:");
						loginlabel.setStyle(v_Style);
						v_userform.addComponent(loginlabel);
						CivaLWUIT.addButtonRow(v_userform, v_responseParams[5]);
						Component gamelabel = new Label("Играющая страна:");
						gamelabel.setStyle(v_Style);
						v_userform.addComponent(gamelabel);
						CivaLWUIT.addButtonRow(v_userform, v_responseParams[4]);
						Component aboutlabel = new Label("Пол:");
						aboutlabel.setStyle(v_Style);
						v_userform.addComponent(aboutlabel);
						String[] v_userFields = CivaLWUIT.splitFields(v_responseParams[6], "*");
						// A gender code starting with "1" gives "муж.", one starting with "2"
						// gives "жен.", and anything else gives "не определился". Field 6 must
						// split into at least two parts.
						v_userFields[1] = v_userFields[1].startsWith("1") ? "муж." : (v_userFields[1].startsWith("2") ? "жен." : "не определился");
						CivaLWUIT.addButtonRow(v_userform, v_userFields[1]);
						Component namefield = new Label("Имя:");
						namefield.setStyle(v_Style);
						v_userform.addComponent(namefield);
						CivaLWUIT.addButtonRow(v_userform, v_userFields[0]);
						aboutlabel = new Label("О себе:");
						aboutlabel.setStyle(v_Style);
						v_userform.addComponent(aboutlabel);
						CivaLWUIT.addButtonRow(v_userform, v_responseParams[7]);
						if (v_responseParams[8].length() > 0) {
							aboutlabel = new Label("Фотографии:");
							aboutlabel.setStyle(v_Style);
							v_userform.addComponent(aboutlabel);
							String[] v_imageNames = CivaLWUIT.splitFields(v_responseParams[8], "*");
							// Links and ", " separators are interleaved, so n photos need 2n-1
							// slots. For 3 photos that is link, sep, link, sep, link. The continue
							// skips the separator after the last link. Links are numbered from 1
							// and go to the chat screen's reply listener.
							Component[] v_labels = new Component[(v_imageNames.length << 1) - 1];
							for (int i = 0; i < v_imageNames.length; ++i) {
								v_labels[i * 2] = CivaLWUIT.createFormPanel(ChatScreen.getReplyListener(this.screen), Integer.toString(i + 1), v_imageNames[i]);
								if (i >= v_imageNames.length - 1) continue;
								v_labels[i * 2 + 1] = new Label(", ");
							}
							CivaLWUIT.addLinkRow(v_userform, v_labels);
						}
						aboutlabel = new Label("Захватил стран:");
						aboutlabel.setStyle(v_Style);
						v_userform.addComponent(aboutlabel);
						CivaLWUIT.addButtonRow(v_userform, v_responseParams[9]);
						aboutlabel = new Label("Рейтинг:");
						aboutlabel.setStyle(v_Style);
						v_userform.addComponent(aboutlabel);
						// The rating is field 10 divided by field 11 as a float, cut to four
						// characters. For example, 10/3 gives "3.3333333", cut to "3.33", shown as
						// "3.33(3)". A "0" divisor yields Infinity or NaN text.
						float v_rating = Float.parseFloat(v_responseParams[10]) / Float.parseFloat(v_responseParams[11]);
						String v_rateStr = Float.toString(v_rating);
						if (v_rateStr.length() > 4) {
							v_rateStr = v_rateStr.substring(0, 4);
						}
						CivaLWUIT.addButtonRow(v_userform, v_rateStr + "(" + v_responseParams[11] + ")");
						aboutlabel = new Label("Дата регистрации:");
						aboutlabel.setStyle(v_Style);
						v_userform.addComponent(aboutlabel);
						CivaLWUIT.addButtonRow(v_userform, v_responseParams[12]);
						String[] v_gamelist = CivaLWUIT.splitFields(v_responseParams[13], "^");
						String v_gameString = "";
						// Each "name*count" entry is shown as name(count) and joined with ", ";
						// for example "A*2^B*5" gives "A(2), B(5)".
						for (int gindex = 0; gindex < v_gamelist.length; ++gindex) {
							if (gindex != 0) {
								v_gameString = v_gameString + ", ";
							}
							String[] v_gameData = CivaLWUIT.splitFields(v_gamelist[gindex], "*");
							v_gameString = v_gameString + v_gameData[0] + "(" + v_gameData[1] + ")";
						}
						Component gameslabel = new Label("Играл странами:");
						gameslabel.setStyle(v_Style);
						v_userform.addComponent(gameslabel);
						CivaLWUIT.addButtonRow(v_userform, v_gameString);
						// The dialog returns the chosen command, and only "Написать" prepares a
						// post.
						if (v_userform.show(10, 10, 10, 10, true) == v_writecommand) {
							// Choose the chat list to return to from the current screen section
							String v_buttonState;
							// The list state comes from part 4. Empty or "chat" gives
							// resourceState, "prvt" gives messageState, "us" gives buildingState,
							// "moder" gives leaderState, and anything else gives an empty string.
							if (!ChatScreen.getParts(this.screen)[4].startsWith("chat") && ChatScreen.getParts(this.screen)[4].length() >= 1) {
								if (ChatScreen.getParts(this.screen)[4].startsWith("prvt")) {
									v_buttonState = CivaLWUIT.messageState;
								}
								else {
									v_buttonState = ChatScreen.getParts(this.screen)[4].startsWith("us") ? CivaLWUIT.buildingState : (ChatScreen.getParts(this.screen)[4].startsWith("moder") ? CivaLWUIT.leaderState : "");
								}
							}
							else {
								v_buttonState = CivaLWUIT.resourceState;
							}
							v_flag = true;
							// The post uses slot 1 for the text, slot 2 for the private choice (0
							// off, 1 on) and slot 3 for the target from field 3. The path ends in
							// "&" so further parameters can follow.
							CivaLWUIT.gameScriptPath = "chat_j.php?m=" + v_responseParams[15] + "&c=" + v_responseParams[16] + "&go=go&lm=" + v_buttonState + "&";
							CivaLWUIT.requestKeys[1] = "msg";
							CivaLWUIT.requestValues[1] = v_messageField.getText();
							CivaLWUIT.requestKeys[2] = "p1";
							CivaLWUIT.requestValues[2] = Integer.toString(v_privateCheck.getSelectedIndex());
							CivaLWUIT.requestKeys[3] = "prvt";
							CivaLWUIT.requestValues[3] = v_responseParams[3];
						}
					}
				}
			}
			if (v_flag == true) {
				ChatScreen.back();
			}
		}
	}
}
