/*
 * Shows a scrollable help menu with four topic links, each routed to a MenuActionListener with its
 * topic key. The "В игру" command requests game_java.php and replaces the current screen with a
 * GameScreen built from the reply. The content field is read and written only through the static
 * setContent and getContent accessors.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Form;

public final class HelpForm extends Form implements ActionListener {
	private Command backCommand;
	private ActionListener actionListener = new MenuActionListener(this);
	private Dialog content;

	public final void actionPerformed(ActionEvent p_evt) {
		if (p_evt.getCommand() == this.backCommand) {
			// Only slot 0 of the shared request arrays is set here; other slots keep whatever
			// earlier code left in them.
			CivaLWUIT.gameScriptPath = "game_java.php";
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.clientValue;
			String v_results;
			try {
				v_results = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
			}
			catch (IOException iex) {
				// On an IOException the error text is passed to GameScreen in place of a reply, so
				// the screen is still replaced.
				v_results = "Ошибка: " + iex.getMessage();
			}
			CivaLWUIT.currentScreen = new GameScreen(v_results);
			CivaLWUIT.currentScreen.show();
		}
		else if (p_evt.getCommand() == null) {
			CivaLWUIT.currentScreen = new HelpForm(null);
			CivaLWUIT.currentScreen.show();
		}
	}

	public HelpForm(String p_gameData) {
		super(null);
		this.setLayout(new BoxLayout(2));
		this.setScrollableY(true);
		CivaLWUIT.addLabelRow(this, "Доступные разделы:");
		// The third argument is the topic key passed with the link to the menu listener.
		CivaLWUIT.addLinkRow(this, new Component[]{CivaLWUIT.createFormPanel(this.actionListener, "Об игре", "aboutgame")});
		CivaLWUIT.addLinkRow(this, new Component[]{CivaLWUIT.createFormPanel(this.actionListener, "Основы игры", "howgame")});
		CivaLWUIT.addLinkRow(this, new Component[]{CivaLWUIT.createFormPanel(this.actionListener, "Пример старта №1", "howgame1")});
		CivaLWUIT.addLinkRow(this, new Component[]{CivaLWUIT.createFormPanel(this.actionListener, "Пример старта №2", "howgame2")});
		this.backCommand = new Command("В игру");
		this.addCommand(this.backCommand);
		this.addActionListener((ActionListener) this);
	}

	static Dialog setContent(HelpForm p_helpForm, Dialog p_content) {
		p_helpForm.content = p_content;
		return p_content;
	}

	static Dialog getContent(HelpForm p_helpForm) {
		return p_helpForm.content;
	}
}
