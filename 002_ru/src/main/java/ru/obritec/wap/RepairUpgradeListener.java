/*
 * Handles a tap on a LabelItem whose label is a game script path for repairing or upgrading a
 * building. It first resets the shared CivaLWUIT request arrays, puts the client id in slot 0 and
 * stores the path in CivaLWUIT.gameScriptPath. The markers in the path ("m=breaksure",
 * "m=repaire", "m=upgraide") choose one of three branches: a confirmation dialog, a worker-count
 * prompt built from a '|'-separated state string, or a multi-step upgrade dialog. A worker count,
 * when entered, goes into slot 1 of the shared arrays. BaseScreen.submitRequest is called at the
 * end only if the local proceed flag is still true.
 */
package ru.obritec.wap;

final class RepairUpgradeListener
implements unnamed.z {
    /**
     * Used only for its i() value, which, less a fixed margin, is passed to each dialog's e(int)
     * call.
     */
    private final BaseScreen form;

    RepairUpgradeListener(BaseScreen form) {
        this.form = form;
    }

    public final void actionPerformed(unnamed.r event) {
        // Events from any other source are ignored, and nothing is submitted for them.
        if (event.a() instanceof LabelItem) {
            LabelItem labelItem = (LabelItem)event.a();
            // Every slot is cleared first so that no parameter from an earlier request, such as a
            // stale slot 1 value, is sent with this one; the slots filled below depend on this
            // reset running first.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.clientId;
            // The label doubles as the request path, and the branches below test it with indexOf,
            // so the first marker found in the order breaksure, repaire, upgraide wins.
            CivaLWUIT.gameScriptPath = labelItem.getLabel();
            // Defaults to true, so a path that contains none of the markers is submitted straight
            // away with only the client id.
            boolean proceed = true;
            if (CivaLWUIT.gameScriptPath.indexOf("m=breaksure") > -1) {
                unnamed.ai breaksureDialog = new unnamed.ai();
                // The dialog's boolean result decides whether the request is sent; a false answer
                // drops it.
                proceed = breaksureDialog.a("\u041f\u043e\u0434\u0442\u0432\u0435\u0440\u0436\u0434\u0435\u043d\u0438\u0435", "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0440\u0435\u043c\u043e\u043d\u0442?", "\u0414\u0430", "\u041e\u0442\u043c\u0435\u043d\u0430");
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=repaire") > -1) {
                // Fetches the current building state before the dialog is shown. Fields 3 to 5
                // feed the cost row, so fewer than six fields skips the dialog and the request
                // goes out unchanged.
                String[] fields = CivaLWUIT.splitFields(CivaLWUIT.requestGameState(), "|");
                if (fields.length > 5) {
                    unnamed.ai dialog = new unnamed.ai();
                    dialog.a(new unnamed.an(2));
                    dialog.e(this.form.i() - 20);
                    CivaLWUIT.addLabelRow(dialog, "\u0414\u043b\u044f \u043f\u043e\u0447\u0438\u043d\u043a\u0438 \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e:");
                    // Parses the fields in the order 4, 5, 3, not 3, 4, 5, with "0" first and
                    // zeros last; a non-numeric field throws NumberFormatException out of the
                    // listener.
                    CivaLWUIT.addResourceRow(dialog, "0", Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[3]), 0, 0);
                    CivaLWUIT.addLabelRow(dialog, "\u0421\u043a\u043e\u043b\u044c\u043a\u043e \u0440\u0430\u0431\u043e\u0447\u0438\u0445 \u0431\u0443\u0434\u0443\u0442 \u0447\u0438\u043d\u0438\u0442\u044c \u0437\u0434\u0430\u043d\u0438\u0435 (\u043c\u0438\u043d\u0438\u043c\u0443\u043c - 15)?");
                    unnamed.ak textField = new unnamed.ak(5);
                    // restrict the field to numeric input
                    textField.k(textField.b_8() | 2);
                    textField.a(new String[]{"123"});
                    dialog.a_16(textField);
                    unnamed.bi buttonOk = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                    unnamed.bi buttonCancel = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                    dialog.e(buttonCancel);
                    dialog.e(buttonOk);
                    // The dialog returns the command that closed it, and identity with buttonOk is
                    // the only case that counts as a yes; Cancel or any other exit sets proceed to
                    // false.
                    proceed = dialog.a(10, 10, 10, 10, true) == buttonOk;
                    if (proceed) {
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        // The entered text is stored as is, without the non-empty and positive
                        // checks that the upgrade branch applies.
                        CivaLWUIT.requestValues[1] = textField.d_4();
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=upgraide") > -1) {
                // This branch never reaches the final submitRequest, because proceed stays false
                // on every path through it; its only further server call is the second
                // requestGameState, made after slot 1 is set.
                proceed = false;
                String[] fields = CivaLWUIT.splitFields(CivaLWUIT.requestGameState(), "|");
                // With four or fewer fields no dialog appears and nothing is sent.
                if (fields.length > 3) {
                    unnamed.ai dialog = new unnamed.ai();
                    dialog.a(new unnamed.an(2));
                    dialog.e(this.form.i() - 6);
                    dialog.a("\u0410\u043f\u0433\u0440\u0435\u0439\u0434 \u0437\u0434\u0430\u043d\u0438\u044f");
                    dialog.e(new unnamed.bi("\u041e\u043a"));
                    // Field 3 is matched by prefix; each of these four codes shows one fixed
                    // message with only Ok and ends the branch.
                    if (fields[3].startsWith("F83")) {
                        CivaLWUIT.addLabelRow(dialog, "\u0423\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u0435 \u0443\u0436\u0435 \u0441\u0442\u0440\u043e\u0438\u0442\u0441\u044f. \u0418\u043c\u0435\u0439\u0442\u0435 \u0442\u0435\u0440\u043f\u0435\u043d\u0438\u0435.");
                        dialog.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F84")) {
                        CivaLWUIT.addLabelRow(dialog, "\u0423\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u0435 \u0437\u0434\u0430\u043d\u0438\u044f \u0443\u0436\u0435 \u043f\u043e\u0441\u0442\u0440\u043e\u0435\u043d\u043e.");
                        dialog.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F85")) {
                        CivaLWUIT.addLabelRow(dialog, "\u041d\u0435\u043b\u044c\u0437\u044f \u043f\u0440\u043e\u0438\u0437\u0432\u043e\u0434\u0438\u0442\u044c \u0430\u043f\u0433\u0440\u0435\u0439\u0434 \u0440\u0430\u0437\u0440\u0443\u0448\u0435\u043d\u043d\u043e\u0433\u043e \u0437\u0434\u0430\u043d\u0438\u044f. \u0421\u043d\u0430\u0447\u0430\u043b\u0430 \u043f\u043e\u0447\u0438\u043d\u0438\u0442\u0435 \u0435\u0433\u043e.");
                        dialog.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F86")) {
                        CivaLWUIT.addLabelRow(dialog, "\u0423 \u0432\u0430\u0441 \u0432\u043e\u043e\u0431\u0449\u0435 \u043d\u0435\u0442 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0445 \u0440\u0430\u0431\u043e\u0447\u0438\u0445.");
                        dialog.a(3, 3, 3, 3, true);
                    } else {
                        // Any other field 3 is shown as text in the first row, and fields 4 to 8
                        // fill the resource row.
                        dialog.u();
                        unnamed.bi buttonCancel = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                        unnamed.bi buttonOk = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                        dialog.e(buttonCancel);
                        dialog.e(buttonOk);
                        CivaLWUIT.addLabelRow(dialog, "\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0435 \u0440\u0430\u0431\u043e\u0447\u0438\u0435: " + fields[3]);
                        CivaLWUIT.addLabelRow(dialog, "\u0414\u043b\u044f \u043f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u044f \u043d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e:");
                        // Field 4 is passed as a string and fields 5, 6, 7 and 8 are parsed as
                        // ints, with 0 in the fifth slot; a non-numeric field throws
                        // NumberFormatException.
                        CivaLWUIT.addResourceRow(dialog, fields[4], Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), 0, Integer.parseInt(fields[8]));
                        CivaLWUIT.addLabelRow(dialog, "\u0420\u0430\u0431\u043e\u0447\u0438\u0445 \u043d\u0430 \u0441\u0442\u0440\u043e\u0439\u043a\u0443:");
                        unnamed.ak textField = new unnamed.ak();
                        // restrict the field to numeric input
                        textField.k(textField.b_8() | 2);
                        textField.a(new String[]{"123"});
                        dialog.a_16(textField);
                        boolean accepted = dialog.a(3, 3, 3, 3, true) == buttonOk;
                        // Short-circuit order keeps parseInt from seeing null or empty text, and
                        // the count must be above zero: "12" passes and stores "12" in slot 1,
                        // while "0" or an empty field ends the flow without a message.
                        if (accepted && textField.d_4() != null && textField.d_4().length() > 0 && Integer.parseInt(textField.d_4()) > 0) {
                            CivaLWUIT.requestKeys[1] = "peopleto";
                            CivaLWUIT.requestValues[1] = textField.d_4();
                            // This second fetch runs with slot 1 already set, and its field 3 is
                            // read as the outcome of the request.
                            String[] resultFields = CivaLWUIT.splitFields(CivaLWUIT.requestGameState(), "|");
                            if (resultFields.length > 3) {
                                // The same dialog object is cleared and rebuilt with the layout,
                                // width, title and Ok command used at the start of this branch,
                                // then reused for the result message.
                                dialog.a__3();
                                dialog.u();
                                dialog.a(new unnamed.an(2));
                                dialog.e(this.form.i() - 6);
                                dialog.a("\u0418\u043d\u0444\u043e\u0440\u043c\u0430\u0446\u0438\u044f");
                                dialog.e(new unnamed.bi("\u041e\u043a"));
                                // F87 is the only code that also reads field 4, which is put into
                                // the message.
                                if (resultFields[3].startsWith("F87")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0430\u0434 \u0443\u043b\u0443\u0447\u0448\u0435\u043d\u0438\u0435\u043c \u043c\u043e\u0436\u0435\u0442 \u0440\u0430\u0431\u043e\u0442\u0430\u0442\u044c \u043c\u0430\u043a\u0441\u0438\u043c\u0443\u043c " + resultFields[4] + " \u0440\u0430\u0431\u043e\u0447\u0438\u0445.");
                                } else if (resultFields[3].startsWith("E11")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0434\u0435\u043d\u0435\u0433.");
                                } else if (resultFields[3].startsWith("E6")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0434\u0435\u0440\u0435\u0432\u0430.");
                                } else if (resultFields[3].startsWith("E7")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043a\u0430\u043c\u043d\u044f.");
                                } else if (resultFields[3].startsWith("E8")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0436\u0435\u043b\u0435\u0437\u0430.");
                                } else if (resultFields[3].startsWith("F75")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u043d\u0435\u0444\u0442\u0438.");
                                } else if (resultFields[3].startsWith("E10")) {
                                    CivaLWUIT.addLabelRow(dialog, "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0441\u0442\u043e\u043b\u044c\u043a\u0438\u0445 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0445 \u0440\u0430\u0431\u043e\u0447\u0438\u0445.");
                                } else {
                                    // Any unmatched field 3 is taken as a number and formatted by
                                    // formatDuration; a non-numeric code not listed above throws
                                    // NumberFormatException here.
                                    CivaLWUIT.addLabelRow(dialog, "\u041f\u043e\u0441\u0442\u0440\u043e\u0439\u043a\u0430 \u0430\u043f\u0433\u0440\u0435\u0439\u0434\u0430 \u0431\u0443\u0434\u0435\u0442 \u0434\u043b\u0438\u0442\u044c\u0441\u044f " + CivaLWUIT.formatDuration(Integer.parseInt(resultFields[3])));
                                }
                                dialog.a(3, 3, 3, 3, true);
                            }
                        }
                    }
                }
            }
            // Reached true for a confirmed breaksure dialog, a confirmed repair dialog, a repair
            // path whose state had too few fields, or a path with no marker.
            if (proceed) {
                BaseScreen.submitRequest();
            }
        }
    }
}
