package ru.obritec.wap;

/**
 * Opens a help page. The URL from the command is requested, and the reply becomes the new current
 * screen.
 */
final class PageOpenAction implements unnamed.ActionListener {

    /**
     * The adapter passed in is not kept.
     */
    PageOpenAction(HelpScreen adapter) {
        // No OP
    }

    public final void actionPerformed(unnamed.ActionEvent evt) {
        if (evt.getSource() instanceof CommandItem) {
            CommandItem cmd = (CommandItem) evt.getSource();
            // Reset request params
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                // The shared request arrays are cleared so that no parameter from an earlier
                // action is sent with this one.
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Add name authentication
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;

            // Set game script path variable
            CivaLWUIT.gameScriptPath = cmd.getCommand();
            // Send request
            String response = CivaLWUIT.sendPendingRequest();
        	// Build a screen from the response
        	CivaLWUIT.currentScreen = new HelpScreen(response);
			// Refresh screen
			CivaLWUIT.currentScreen.show();
        }
	}
}
