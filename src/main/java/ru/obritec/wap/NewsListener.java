/*
 * Opens a news link chosen from a news list. It resets the request arrays, puts the session id in
 * slot 0 and stores the link URL in gameScriptPath. A URL that contains "m=view" after its first
 * character fetches one news item and shows it in a read-only dialog. Any other URL is fetched and
 * opened as a new current screen, with the exit command and the shared command listener attached.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BorderLayout;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextComponent;

/**
 * Handles a tap on a news link; only CommandItem sources are acted on, any other source is ignored.
 */
final class NewsListener implements ActionListener {
    private final NewsListForm screen;

    NewsListener(NewsListForm screen) {
        this.screen = screen;
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem command = (CommandItem) event.getSource();
            int i;
            // Clearing every slot stops keys from an earlier request from being sent with this
            // one.
            for (i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }

            // 1: load the link as a new page, 0: show a single news item in a dialog
            i = 1;
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            String url = command.getCommand();
            // sendRequest and openScreen read the target from gameScriptPath, so the link URL must be
            // stored there before either call.
            CivaLWUIT.gameScriptPath = url;
            // The test is > 0, so a URL with "m=view" at position 0 is handled as a page link.
            if (url.indexOf("m=view") > 0) {
                i = 0;
                String response = "";

                try {
                    response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
                } catch (IOException e) {
                    // On failure the error text replaces the reply and becomes the dialog's text.
                    response = "Ошибка: " + e.getMessage();
                }

                String[] fields = CivaLWUIT.split(response, "|");
                Dialog dialog = new Dialog();
                Command okCommand = new Command("Ок");
                dialog.addCommand(okCommand);
                dialog.setTitle("Новость");
                // The dialog is kept slightly narrower than the list screen it opens over.
                dialog.setPreferredWidth(this.screen.getPreferredWidth() - 6);
                dialog.setLayout(new BorderLayout());
                TextComponent content = new TextComponent("", 5, 30);
                content.setEditable(false);
                content.setFocusable(true);
                content.setGrowByContent(false);
                content.setScrollVisible(false);
                // Server code E81 means the news item does not exist; otherwise the first field is
                // the item's text.
                if (fields[0].startsWith("E81")) {
                    content.setText("Такой новости нет.");
                } else {
                    content.setText(fields[0]);
                }

                dialog.addComponent("Center", content);
                dialog.show(3, 3, 3, 3, true);
            }

            if (i == 1) {
                String page = "";

                try {
                    page = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
                } catch (IOException e) {
                    page = "Ошибка: " + e.getMessage();
                }

                // The command, listener and show calls use CivaLWUIT.currentScreen after
                // openScreen returns, so they act on whichever screen it leaves current.
                CivaLWUIT.openScreen(CivaLWUIT.gameScriptPath, page);
                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
                CivaLWUIT.currentScreen.show();
            }

        }
    }
}
