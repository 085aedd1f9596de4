package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;

/**
 * Link listener of the newspaper screen (PaperIssuesForm). No part of the first commit holds this
 * class; it is written for the build after its sibling ClvSelectListener: the link's path becomes
 * the request path, and GameMenu.reload() sends the request and shows the screen for the reply.
 */
final class ActionRelay implements ActionListener {
	private final PaperIssuesForm owner;

	ActionRelay(PaperIssuesForm parent) {
		owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof CommandItem) {
			CommandItem ci = (CommandItem) evt.getSource();
			int i;
			for (i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.playerName;
			CivaLWUIT.gameScriptPath = ci.getCommand();
			GameMenu.reload();
		}
	}
}
