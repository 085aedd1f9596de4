/*
 * When a CommandItem is chosen, clears every shared request slot, puts the session id under "&clv"
 * in slot 0, takes the item's command as the next script path and reloads WarsScreen.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Form;

final class ClvSelectListener implements ActionListener {
	private final Form owner;

	ClvSelectListener(Form parent) {
		owner = parent;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (evt.getSource() instanceof CommandItem) {
			CommandItem ci = (CommandItem) evt.getSource();
			int i;
			// The loop bound is requestKeys.length, so requestValues must be at least as long;
			// clearing first keeps keys from an earlier request from sitting beside the new entry.
			for (i = 0; i < CivaLWUIT.requestKeys.length; i++) {
				CivaLWUIT.requestKeys[i] = null;
				CivaLWUIT.requestValues[i] = null;
			}
			CivaLWUIT.requestKeys[0] = "&clv";
			CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
			CivaLWUIT.gameScriptPath = ci.getCommand();
			WarsScreen.reload();
		}
	}
}
