/*
 * Handles activation of LabelItem components on a message view screen and turns the label's text
 * into a server request. It clears the shared CivaLWUIT request arrays, puts the session id in
 * slot 0, and stores the label text in CivaLWUIT.gameScriptPath. The path text then selects the
 * action: viewing a message, ignoring or unignoring a sender, or writing a message. Each branch
 * calls requestGameState, splits the reply on "|", and shows a dialog chosen by the status code in
 * field 3. A path that none of these branches handles falls through to MessageViewScreen.x().
 */
package ru.obritec.wap;

final class MessageCommandListener implements unnamed.ActionListener {

    private final MessageViewScreen owner;

    MessageCommandListener(MessageViewScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(unnamed.ActionEvent event) {
        boolean flag;
        // Events from any other source return before the shared request arrays are touched.
        if (!(event.a() instanceof LabelItem)) {
            return;
        }
        LabelItem label = (LabelItem) event.a();
        // Every slot is cleared so that keys left over from an earlier request are not sent again;
        // requestValues must be at least as long as requestKeys.
        for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
            CivaLWUIT.requestKeys[i] = null;
            CivaLWUIT.requestValues[i] = null;
        }
        // flag stays true only if no branch below handles the path; each branch clears it.
        flag = true;
        CivaLWUIT.requestKeys[0] = "&clv";
        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        // The label text is stored in the shared gameScriptPath before any requestGameState call
        // in the branches that follow.
        if ((CivaLWUIT.gameScriptPath = label.getLabel()).indexOf("m=view") > -1) {
            flag = false;
            String response;
            String[] parts;
            // A reply with fewer than four "|" fields shows nothing. When field 3 does not start
            // with E71, fields 4 and 5 are read as the sender line and the message text.
            if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                unnamed.Dialog dialog = new unnamed.Dialog();
                dialog.e(new unnamed.Command("Ок"));
                dialog.a("Сообщение");
                dialog.e(this.owner.i() - 20);
                dialog.a(new unnamed.BoxLayout(2));
                if (parts[3].startsWith("E71")) {
                    CivaLWUIT.addLabelRow(dialog, "Нет такого сообщения");
                } else {
                    CivaLWUIT.addLabelRow(dialog, new StringBuffer().append(parts[4]).append(":").toString());
                    CivaLWUIT.addLabelRow(dialog, parts[5]);
                    // The reply button carries a path built from field 3; for example, "123" gives
                    // "messages/writemessage_j.php?to=123&", which the write branch below
                    // recognises when that button is used.
                    CivaLWUIT.layoutItems(dialog,
                            new unnamed.q[]{CivaLWUIT.createFormPanel(MessageViewScreen.a(this.owner), "Ответить",
                            new StringBuffer().append("messages/writemessage_j.php?to=").append(parts[3]).append("&")
                            .toString())});
                }
                dialog.a(10, 10, 10, 10, true);
            }
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=unignor") > -1) {
            flag = false;
            String response;
            String[] parts;
            if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3) {
                unnamed.Dialog dialog = new unnamed.Dialog();
                dialog.e(new unnamed.Command("Ок"));
                dialog.a("Сообщение");
                dialog.e(this.owner.i() - 20);
                dialog.a(new unnamed.BoxLayout(2));
                if (parts[3].startsWith("E13")) {
                    CivaLWUIT.addLabelRow(dialog, "Нет такого соседа.");
                } else if (parts[3].startsWith("E72")) {
                    CivaLWUIT.addLabelRow(dialog, "Это государство уже в игноре.");
                } else if (parts[3].startsWith("E73")) {
                    CivaLWUIT.addLabelRow(dialog, "Это государство уже не в игноре. Вы будете получать от него обычные сообщения.");
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1) {
                    CivaLWUIT.addLabelRow(dialog, new StringBuffer().append("Государство ").append(parts[4]).append(" теперь в игноре.").toString());
                } else {
                    CivaLWUIT.addLabelRow(dialog, new StringBuffer().append("С государства ").append(parts[4]).append(" снят игнор.").toString());
                }
                dialog.a(10, 10, 10, 10, true);
            }
        }
        // This test is not part of the else-if chain above, so it runs for any path with this
        // prefix, including paths set by reply buttons.
        if (CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
            unnamed.Dialog dialog = new unnamed.Dialog();
            unnamed.Command cancelButton = new unnamed.Command("Отмена");
            unnamed.Command sendButton = new unnamed.Command("Пошел");
            dialog.e(cancelButton);
            dialog.e(sendButton);
            dialog.a("Сообщение");
            dialog.e(this.owner.i() - 20);
            dialog.a(new unnamed.BoxLayout(2));
            CivaLWUIT.addLabelRow(dialog, "Сообщение:");
            unnamed.TextArea messageField;
            (messageField = new unnamed.TextArea(5, 4)).l(500);
            dialog.a_16(messageField);
            // The value returned by a(10, 10, 10, 10, true) is compared with sendButton, so the
            // request goes out only when that command closes the dialog; cancelling sends nothing.
            if (dialog.a(10, 10, 10, 10, true) == sendButton) {
                // Slots 1 and 2 add m=send and the typed text, while slot 0 still holds the
                // session id set earlier.
                CivaLWUIT.requestKeys[1] = "m";
                CivaLWUIT.requestValues[1] = "send";
                CivaLWUIT.requestKeys[2] = "message";
                CivaLWUIT.requestValues[2] = messageField.d_4();
                String response;
                String[] parts;
                // The result is shown only when field 3 exists and is non-empty. The same dialog
                // instance is then reconfigured after a__3() and u(), with only the send command
                // attached.
                if ((parts = CivaLWUIT.splitFields(response = CivaLWUIT.requestGameState(), "|")).length > 3 && (parts[3] != null) && !"".equals(parts[3])) {
                    dialog.a__3();
                    dialog.u();
                    dialog.e(sendButton);
                    dialog.a("Сообщение");
                    dialog.e(this.owner.i() - 20);
                    dialog.a(new unnamed.BoxLayout(2));
                    // E36 is checked first. Otherwise, field 5 starting with "OK" means success,
                    // and any other field 5 produces the empty-message text.
                    if (parts[3].startsWith("E36")) {
                        CivaLWUIT.addLabelRow(dialog, "Вы не можете написать сообщение этому государству. Вы можете писать только соседям и соклановцам.");
                    } else if (parts[5].startsWith("OK")) {
                        CivaLWUIT.addLabelRow(dialog, "Сообщение успешно отправлено.");
                    } else {
                        CivaLWUIT.addLabelRow(dialog, "Нельзя отправить пустое сообщение.");
                    }
                    dialog.a(10, 10, 10, 10, true);
                }
            }
            // Cleared whether or not the message was sent, so the fallback below never runs for a
            // write path.
            flag = false;
        }
        // Reached only when none of the view, ignore/unignore or write branches matched.
        if (flag) {
            MessageViewScreen.x();
        }
    }
}
