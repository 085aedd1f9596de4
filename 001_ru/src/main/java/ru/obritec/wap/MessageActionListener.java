/*
 * Handles link commands on the message view screen, and acts only on UrlCommand sources. For each
 * link it clears the shared request key/value slots, puts the login in slot 0 and stores the
 * link's path in CivaLWUIT.gameScriptPath. The path then picks a case: view a message, ignore or
 * unignore a sender, or compose and send a reply. The server reply is split on "|" and field 3
 * holds a status code. If no case matched the path, MessagePage.refresh() reloads the page.
 */
package ru.obritec.wap;

import unnamed.aa;
import unnamed.ak;
import unnamed.bk;
import unnamed.r;
import unnamed.s;
import unnamed.x;

/**
 * Обрабатывает нажатие на ссылки формы просмотра сообщения
 */
final class MessageActionListener implements aa {
    private final MessagePage midlet;

    MessageActionListener(MessagePage midlet) {
        this.midlet = midlet;
    }

    public final void actionPerformed(s event) {
        UrlCommand command;
        // Events whose source is not a UrlCommand are ignored entirely, and no refresh happens for
        // them.
        if (event.a() instanceof UrlCommand) {
            command = (UrlCommand)event.a();
            boolean reloadRequested = true;

            int i;
            // Every slot is cleared so that parameters from an earlier request are not sent again;
            // requestValues must be at least as long as requestKeys.
            for (i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }

            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;
            // sendPendingRequest takes no arguments, so the path and the parameter slots must be
            // set before any call to it.
            CivaLWUIT.gameScriptPath = command.getUrl();
            String response;
            String[] fields;
            ak dialog;
            // This is a substring test, so "m=view" anywhere in the path selects this case.
            if (CivaLWUIT.gameScriptPath.indexOf("m=view") > -1) {
                reloadRequested = false;
                // A reply with three or fewer fields shows no dialog. Either way reloadRequested
                // is already false, so the page is not refreshed.
                if ((fields = CivaLWUIT.split(response = CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
                    (dialog = new TitledForm("Сообщение")).e(new bk("Ок"));
                    if (fields[3].startsWith("E71")) {
                        CivaLWUIT.addLabel(dialog, "Нет такого сообщения");
                    } else {
                        CivaLWUIT.addLabel(dialog, fields[4] + ":");
                        CivaLWUIT.addLabel(dialog, fields[5]);
                        // The reply link points at messages/writemessage_j.php with the sender
                        // from field 3, so choosing it comes back to this listener's compose case.
                        CivaLWUIT.addItems(dialog, new r[]{CivaLWUIT.createLink(MessagePage.getActionHandler(this.midlet), "Ответить", "messages/writemessage_j.php?to=" + fields[3] + "&")});
                    }

                    dialog.a(3, 3, 3, 3, true);
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=unignor") > -1) {
                reloadRequested = false;
                if ((fields = CivaLWUIT.split(response = CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
                    (dialog = new TitledForm("Сообщение")).e(new bk("Ок"));
                    if (fields[3].startsWith("E13")) {
                        CivaLWUIT.addLabel(dialog, "Нет такого соседа.");
                    } else if (fields[3].startsWith("E72")) {
                        CivaLWUIT.addLabel(dialog, "Это государство уже в игноре.");
                    } else if (fields[3].startsWith("E73")) {
                        CivaLWUIT.addLabel(dialog, "Это государство уже не в игноре. Вы будете получать от него обычные сообщения.");
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=ignor") > -1) {
                        CivaLWUIT.addLabel(dialog, "Государство " + fields[4] + " теперь в игноре.");
                    } else {
                        CivaLWUIT.addLabel(dialog, "С государства " + fields[4] + " снят игнор.");
                    }

                    dialog.a(3, 3, 3, 3, true);
                }
            }

            // This is a separate if and not an else-if, so a compose path is checked even after
            // the cases above have run.
            if (CivaLWUIT.gameScriptPath.startsWith("messages/writemessage_j.php")) {
                dialog = new TitledForm("Сообщение");
                bk cancelCommand = new bk("Отмена");
                bk sendCommand = new bk("Пошел");
                dialog.e(cancelCommand);
                dialog.e(sendCommand);
                CivaLWUIT.addLabel(dialog, "Сообщение:");
                x messageField;
                (messageField = new x(5, 4)).l(500);
                dialog.a_16(messageField);
                reloadRequested = false;
                // Only the "Пошел" command sends anything. "Отмена" closes the dialog with no
                // request and no refresh.
                if (dialog.a(3, 3, 3, 3, true) == sendCommand) {
                    // Slots 1 and 2 are added after the login in slot 0, which stays set from
                    // earlier.
                    CivaLWUIT.requestKeys[1] = "m";
                    CivaLWUIT.requestValues[1] = "send";
                    CivaLWUIT.requestKeys[2] = "message";
                    CivaLWUIT.requestValues[2] = messageField.d_4();
                    // Field 3 holds the status code and field 5 the result; field 5 is read only
                    // when the reply contains it.
                    if ((fields = CivaLWUIT.split(response = CivaLWUIT.sendPendingRequest(), "|")).length > 3 && fields[3] != null && fields[3].length() > 0) {
                        // The same dialog is emptied and reused to show the result, with only the
                        // send command added back.
                        dialog.a__3();
                        dialog.u();
                        dialog.e(sendCommand);
                        if (fields[3].startsWith("E36")) {
                            CivaLWUIT.addLabel(dialog, "Вы не можете написать сообщение этому государству. Вы можете писать только соседям и соклановцам.");
                        } else if (fields.length > 5 && fields[5].startsWith("OK")) {
                            CivaLWUIT.addLabel(dialog, "Сообщение успешно отправлено.");
                        } else {
                            CivaLWUIT.addLabel(dialog, "Нельзя отправить пустое сообщение.");
                        }

                        dialog.a(3, 3, 3, 3, true);
                    }
                }
            }

            // This is reached as true only for paths that none of the cases above claimed.
            if (reloadRequested) {
                MessagePage.refresh();
            }
        }

    }
}
