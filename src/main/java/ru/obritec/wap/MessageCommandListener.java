/*
 * Handles taps on message links: each tap rebuilds the shared request slots, takes the link's
 * command as the script path, and picks a branch by substrings of that path. The view,
 * ignore/unignore and compose branches each send the pending request, split the reply on "|", and
 * show a dialog built from its tokens. A separate "read=" check runs after them. A local flag
 * decides at the end whether MessagesForm.reload is called.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Component;
import unnamed.TextComponent;

final class MessageCommandListener implements ActionListener {
    /**
     * Used only to get the handler that the reply link in a viewed message is bound to.
     */
    private final MessagesForm owner;

    MessageCommandListener(MessagesForm owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        // Other sources return here, before any request slot is touched or any reload happens.
        if(!(evt.getSource() instanceof CommandItem)) {
            return;
        }
        CommandItem link = (CommandItem) evt.getSource();
        // Stays true only when no branch below matches, or when the "read=" reply has more than
        // three tokens.
        boolean reloadMessages = true;

        // Request slots are global and shared by every request, so stale keys from an earlier
        // screen are cleared before this action fills them; slot 0 always carries the session id.
        for(int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
            CivaLWUIT.requestKeys[i] = null;
            CivaLWUIT.requestValues[i] = null;
        }

        CivaLWUIT.requestKeys[0] = "&clv";
        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        // The substring checks below all test this value, so it must be set before them.
        CivaLWUIT.gameScriptPath = link.getCommand();

        if(CivaLWUIT.gameScriptPath.indexOf("m=view") > -1) {
            reloadMessages = false;
            String response = CivaLWUIT.sendPendingRequest();
            // In every branch, index 3 holds either an error code such as E71 or the message data,
            // so each branch needs more than three tokens before it reads it.
            String[] tokens = CivaLWUIT.split(response, "|");

            if(tokens.length > 3) {
                Dialog f = new TitledForm("Сообщение");

                Command backCommand = new Command("Ок");

                f.addCommand(backCommand);

                if(tokens[3].startsWith("E71")) {
                    CivaLWUIT.addLabel(f, "Нет такого сообщения");
                } else if(tokens.length > 5) {
                    // Index 4 is shown as the sender line and index 5 as the body.
                    CivaLWUIT.addLabel(f, tokens[4] + ":");
                    CivaLWUIT.addLabel(f, tokens[5]);

                    // Index 3 goes into the reply link as the "to=" value, and the link is handled
                    // like any other tap on this listener.
                    CivaLWUIT.addItems(f, new Component[]{
                            CivaLWUIT.createLink(MessagesForm.getHandler(owner), "Ответить", "messages/writemessage_j.php?to=" + tokens[3] + "&")
                    });
                }

                f.show(3, 3, 3, 3, true);
            }
        } else if(CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=unignor") > -1) {
            reloadMessages = false;
            // The request goes out with only the session slot filled; the action itself is carried
            // in the path.
            String response = CivaLWUIT.sendPendingRequest();
            String[] tokens = CivaLWUIT.split(response, "|");

            if(tokens.length > 3) {
                Dialog f = new TitledForm("Сообщение");

                Command backCommand = new Command("Ок");

                f.addCommand(backCommand);

                if(tokens[3].startsWith("E13")) {
                    CivaLWUIT.addLabel(f, "Нет такого соседа.");
                } else if(tokens[3].startsWith("E72")) {
                    CivaLWUIT.addLabel(f, "Это государство уже в игноре.");
                } else if(tokens[3].startsWith("E73")) {
                    CivaLWUIT.addLabel(f, "Это государство уже не в игноре. Вы будете получать от него обычные сообщения.");
                } else if(CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1) {
                    CivaLWUIT.addLabel(f,
                            "Государство " + (tokens.length > 4 ? tokens[4] : "") + " теперь в игноре.");
                } else {
                    CivaLWUIT.addLabel(f,
                            "С государства " + (tokens.length > 4 ? tokens[4] : "") + " снят игнор.");
                }

                f.show(3, 3, 3, 3, true);
            }
        }

        // The reply link from a viewed message is an action of its own, so the view above does
        // not fall through to this check when its dialog closes.
        else if(CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
            Dialog f = new TitledForm("Сообщение");
            Command cancelCommand = new Command("Отмена");
            Command sendCommand = new Command("Пошел");

            f.addCommand(cancelCommand);
            f.addCommand(sendCommand);
            CivaLWUIT.addLabel(f, "Сообщение:");

            TextComponent messageField = new TextComponent(5, 4);

            messageField.setMaxSize(500);
            f.addComponent(messageField);

            // Slots 1 and 2 are filled only when "Пошел" closes the dialog; cancel sends nothing.
            if(f.show(3, 3, 3, 3, true) == sendCommand) {
                CivaLWUIT.requestKeys[1] = "m";
                CivaLWUIT.requestValues[1] = "send";
                CivaLWUIT.requestKeys[2] = "message";
                CivaLWUIT.requestValues[2] = messageField.getText();

                String response = CivaLWUIT.sendPendingRequest();
                String[] tokens = CivaLWUIT.split(response, "|");

                // If index 3 is empty or missing, no result dialog is shown.
                if(tokens.length > 3 && (tokens[3] != null && tokens[3].length() > 0)) {
                    f.removeAll();
                    f.removeAllCommands();
                    // The same dialog is reused for the result, with the send command left as its
                    // only command.
                    f.addCommand(sendCommand);

                    if(tokens[3].startsWith("E36")) {
                        CivaLWUIT.addLabel(f,
                                "Вы не можете написать сообщение этому государству. Вы можете писать только соседям и соклановцам.");
                    } else if(tokens.length > 5 && tokens[5].startsWith("OK")) {
                        CivaLWUIT.addLabel(f, "Сообщение успешно отправлено.");
                    } else {
                        CivaLWUIT.addLabel(f, "Нельзя отправить пустое сообщение.");
                    }

                    f.show(3, 3, 3, 3, true);
                }
            }
            reloadMessages = false;
        }

        // This check stands apart from the chain above, so it runs after whichever branch matched.
        if(CivaLWUIT.gameScriptPath.indexOf("read=") > -1) {
            reloadMessages = false;

            String response = CivaLWUIT.sendPendingRequest();
            String[] tokens = CivaLWUIT.split(response, "|");

            if(tokens.length > 3) {
                reloadMessages = true;

                Dialog f = new TitledForm("Сообщения");

                Command backCommand = new Command("Ок");

                f.addCommand(backCommand);
                CivaLWUIT.addLabel(f, "Все сообщения отмечены как прочитанные.");
                CivaLWUIT.addLabel(f,
                        "Внимание! При этом автоматически отклонились все предложения о бартере, союзе, перемирии, если таковые имелись, без уведомления второй стороны.");
                f.show(3, 3, 3, 3, true);
                // After the notice, the path is reset so it no longer holds "read=" when the
                // reload below runs.
                CivaLWUIT.gameScriptPath = "messages/view_j.php?";
            }
        }

        if(reloadMessages) {
            MessagesForm.reload();
        }
    }
}
