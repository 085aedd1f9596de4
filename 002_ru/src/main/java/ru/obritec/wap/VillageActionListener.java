/*
 * Handles a selection on the village screen by turning the chosen LabelItem's label into a server
 * request and running one of eight dialog flows, picked by substrings of that label: m=nalog with
 * n=ch_nalog or n=tk_nalog, m=space with n=plus or n=minus, m=work with go, m=stopwork,
 * m=minuswork and m=pluswork. All flows share static state in CivaLWUIT: the parallel
 * requestKeys/requestValues arrays, gameScriptPath and clientVersion, which are set up before each
 * requestGameState call. Each reply is split on "|", and field 3 is tested for a status prefix.
 * Every matched flow first clears doRefresh and sets it again only on its success path, where it
 * also points gameScriptPath at a village_j.php path. VillageScreen.updateView then runs whenever
 * doRefresh is still true, which includes a label that matched no flow.
 */
package ru.obritec.wap;

final class VillageActionListener implements unnamed.z {
    /**
     * The VillageScreen given at construction. Every flow passes it to VillageScreen's static
     * setDialog, getForm and getVillageParts helpers and reads its height, so one listener
     * instance serves exactly one screen.
     */
    private final VillageScreen screen;

    /**
     * Only stores the screen; no request state in CivaLWUIT is touched until an action arrives.
     */
    VillageActionListener(VillageScreen screen) {
        this.screen = screen;
    }

    /**
     * An event whose a() is not a LabelItem is ignored completely: the request arrays are not
     * reset and no refresh runs. Otherwise the label is dispatched by substring tests taken top to
     * bottom, and the first match wins. For example, a label containing "m=nalog" and "n=tk_nalog"
     * fails the n=ch_nalog test of the first branch and lands in the second.
     */
    public final void actionPerformed(unnamed.r event) {
        String sb;
        String[] parts;
        int ix;
        unnamed.bi ok;
        LabelItem item;
        unnamed.ai dlg;
        unnamed.ai form;
        // Starts true so that a label matching none of the branches still ends in
        // VillageScreen.updateView, with gameScriptPath left set to that label.
        boolean doRefresh = true;

        if (event.a() instanceof LabelItem) {
            item = (LabelItem) event.a();

            // 清除所有請求參數

            for (ix = 0; ix < CivaLWUIT.requestKeys.length; ix++) {
                // Every slot is wiped because flows leave values behind. A confirmed G25 shrink
                // keeps "sure" in slot 2, and failure paths never clear slot 1. Without this loop,
                // an earlier "spaceto", "peopleto" or "sure" would still be in the arrays during
                // the next request.
                CivaLWUIT.requestKeys[ix] = null;
                CivaLWUIT.requestValues[ix] = null;
            }

            // Each branch below turns this off first, so from here on it comes back on only
            // through a success path.
            doRefresh = true;

            // 將客戶端版本添加到所有請求中

            CivaLWUIT.requestKeys[0] = "&clv";
            // Slot 0 is reserved for the client version on every action. Each flow therefore
            // writes its own parameters from index 1 upward: slot 1 for the first amount, slot 2
            // for a second amount or "sure", and slot 3 for "sure" in the m=work flow.
            CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;

            // 根據條目的鏈接選擇操作

            CivaLWUIT.gameScriptPath = item.getLabel();

            // Both substrings must be present, in either order; indexOf returns -1 when a
            // substring is absent, so "> -1" means found. The path tested is the label just copied
            // into gameScriptPath, and requestGameState in each branch runs with it unless the
            // branch rewrites it first.
            if (CivaLWUIT.gameScriptPath.indexOf("m=nalog") > -1 &&
                    CivaLWUIT.gameScriptPath.indexOf("n=ch_nalog") > -1) {
                // Cleared so that cancelling, rejected input, a short reply or an error prefix all
                // leave the screen without a refresh; only the success path below sets it back to
                // true.
                doRefresh = false;

                // 顯示設置稅金的用戶介面

                dlg = new unnamed.ai();
                // The new object is registered on the screen, and every later call in this flow
                // goes through VillageScreen.getForm(screen) rather than through dlg.
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                // Passes the screen height less 6; for a height of 320 the call receives 314.
                // Every dialog-building flow repeats this exact setup sequence.
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u041d\u0430\u043b\u043e\u0433");
                // Two separate objects are created because the choice is matched by reference (==)
                // further down. Only this exact instance counts, not another object built from the
                // same string.
                unnamed.bi changeTaxCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi changeTaxOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                // The cancel object is added before the OK object. Both must be added before the
                // blocking call below, whose result is compared with them.
                form.e(changeTaxCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(changeTaxOkCommand);
                form = VillageScreen.getForm(screen);
                CivaLWUIT.addLabelRow(form, "\u041d\u043e\u0432\u044b\u0439 \u043d\u0430\u043b\u043e\u0433:");
                // The numeric input for this flow; its text is read back with d_4() only after the
                // call that returns ok.
                unnamed.ak taxField = new unnamed.ak();
                // ORs the value 2 into whatever b_8() returns and hands the result to k, so bits
                // already set survive. A b_8() of 0 becomes 2, 5 becomes 7, and 2 stays 2.
                taxField.k(taxField.b_8() | 2);
                taxField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(taxField);
                form = VillageScreen.getForm(screen);
                // The returned object is kept in ok and compared by identity below. Any other
                // result, such as the cancel instance, sends no request and leaves doRefresh
                // false.
                ok = form.a(3, 3, 3, 3, true);
                // The tests short-circuit left to right, so parseInt only sees non-null, non-empty
                // text. "0" parses to 0 and stops here, while "25" passes and goes on to be sent
                // under newNal.
                if (ok == changeTaxOkCommand && taxField.d_4() != null
                        && taxField.d_4().length() > 0
                        && Integer
                        .parseInt(taxField.d_4()) > 0) { // 更改稅金

                    CivaLWUIT.requestKeys[1] = "newNal";
                    // The raw field text is stored, not the parsed number. "007" passes the check
                    // as 7 but is placed in slot 1 as "007".
                    CivaLWUIT.requestValues[1] = taxField.d_4();
                    // Runs only after slots 0 and 1 and gameScriptPath are all in place. The reply
                    // is split on "|", and the flow goes on only when it has more than three
                    // fields.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    // With three or fewer fields the flow ends silently: no result row is added,
                    // no dialog call follows, and doRefresh stays false.
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        // The result is shown through the same getForm route. a__3() and u() run
                        // first, then one new object built from a single string is passed to e;
                        // most flows repeat this order after a reply.
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        form = VillageScreen.getForm(screen);
                        // Echoes requestValues[1], the text that was sent, rather than anything
                        // taken from the reply.
                        CivaLWUIT
                                .addLabelRow(
                                        form,
                                        new StringBuffer()
                                                .append("\u041d\u043e\u0432\u044b\u0439 \u043d\u0430\u043b\u043e\u0433: ")
                                                .append(
                                                        CivaLWUIT.requestValues[1])
                                                .append(".").toString());

                        doRefresh = true;
                        // Sets a path that keeps m=nalog and ends in "&". Slot 1 is then emptied
                        // so that newNal no longer sits in the arrays when the refresh runs.
                        CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&";
                        CivaLWUIT.requestKeys[1] = null;
                        CivaLWUIT.requestValues[1] = null;
                        form = VillageScreen.getForm(screen);
                        // The return value is ignored here; only the input stage above uses the
                        // result of this call.
                        form.a(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=nalog") > -1 &&
                    CivaLWUIT.gameScriptPath.indexOf("n=tk_nalog") > -1) {
                doRefresh = false;
                // Unlike the n=ch_nalog flow, the request goes out first, with only slot 0 filled
                // and the label as path. The dialog is built only if the reply has more than three
                // fields.
                sb = CivaLWUIT.requestGameState();
                parts = CivaLWUIT.splitFields(sb, "|");
                if (parts.length > 3) {
                    // 顯示用戶畫面以確認稅收
                    dlg = new unnamed.ai();
                    VillageScreen.setDialog(screen, dlg);
                    form = VillageScreen.getForm(screen);
                    // Same height-less-6 setup as the other dialogs, made only after the first
                    // reply has arrived.
                    form.e(screen.getHeight() - 6);
                    form = VillageScreen.getForm(screen);
                    form.a(new unnamed.an(2));
                    form = VillageScreen.getForm(screen);
                    form
                            .a("\u0421\u043d\u044f\u0442\u0438\u0435 \u043d\u0430\u043b\u043e\u0433\u0430");
                    // A fourth field starting with "G21" shows a fixed message with a single Ok
                    // object and stops. No second request is made, and doRefresh stays false.
                    if (parts[3].startsWith("G21")) {
                        form = VillageScreen.getForm(screen);
                        CivaLWUIT
                                .addLabelRow(
                                        form,
                                        "\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u044b\u0441\u043e\u043a\u0438\u0439 \u043d\u0430\u043b\u043e\u0433, \u043d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435 \u043f\u043e\u0434\u043d\u0438\u043c\u0435\u0442\u0441\u044f \u0432\u044b\u0448\u0435 100%. \u0423\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u0435 \u043d\u0430\u043b\u043e\u0433.");
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        form = VillageScreen.getForm(screen);
                        form.a(3, 3, 3, 3, true);
                    } else {
                        // The pair is created only on this path; the later identity check compares
                        // against collectOkCommand.
                        unnamed.bi collectCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                        unnamed.bi collectOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                        form = VillageScreen.getForm(screen);
                        form.e(collectCancelCommand);
                        form = VillageScreen.getForm(screen);
                        form.e(collectOkCommand);
                        form = VillageScreen.getForm(screen);
                        // parts[3] from the first reply is placed into the confirmation text,
                        // followed by "%".
                        CivaLWUIT
                                .addLabelRow(
                                        form,
                                        new StringBuffer()
                                                .append("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0441\u043e\u0431\u0440\u0430\u0442\u044c \u043d\u0430\u043b\u043e\u0433?\n\u041d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435 \u0443\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u0441\u044f \u043d\u0430 ")
                                                .append(parts[3])
                                                .append("%")
                                                .toString());
                        form = VillageScreen.getForm(screen);
                        // Only collectOkCommand leads on. Any other result leaves gameScriptPath
                        // at the label and refreshes nothing.
                        ok = form.a(3, 3, 3, 3, true);
                        if (ok == collectOkCommand) {
                            // Switches the path to the n=tk_nalogsure variant before the second
                            // request; slot 0 still holds the client version from the top of the
                            // method.
                            CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&n=tk_nalogsure&";
                            sb = CivaLWUIT.requestGameState();
                            parts = CivaLWUIT.splitFields(sb, "|");
                            // The same "more than three fields" gate as the first reply; a shorter
                            // second reply ends the flow with no dialog shown.
                            if (parts.length > 3) {
                                form = VillageScreen.getForm(screen);
                                form.a__3();
                                form = VillageScreen.getForm(screen);
                                form.u();
                                form = VillageScreen.getForm(screen);
                                form.e(new unnamed.bi("\u041e\u043a"));
                                // The second reply is tested for "G21" again. In that case only
                                // the message row is added, doRefresh stays false, and
                                // gameScriptPath keeps the n=tk_nalogsure value.
                                if (parts[3].startsWith("G21")) {
                                    form = VillageScreen.getForm(screen);
                                    CivaLWUIT
                                            .addLabelRow(
                                                    form,
                                                    "\u0421\u043b\u0438\u0448\u043a\u043e\u043c \u0432\u044b\u0441\u043e\u043a\u0438\u0439 \u043d\u0430\u043b\u043e\u0433, \u043d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435 \u043f\u043e\u0434\u043d\u0438\u043c\u0435\u0442\u0441\u044f \u0432\u044b\u0448\u0435 100%. \u0423\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u0435 \u043d\u0430\u043b\u043e\u0433.");
                                } else {
                                    form = VillageScreen.getForm(screen);
                                    // Reads parts[3] and parts[4] from the second reply; the first
                                    // reply's fields were replaced when parts was reassigned.
                                    CivaLWUIT
                                            .addLabelRow(
                                                    form,
                                                    new StringBuffer()
                                                            .append("\u0412\u044b \u0441\u043e\u0431\u0440\u0430\u043b\u0438 \u043d\u0430\u043b\u043e\u0433: ")
                                                            .append(parts[3])
                                                            .append(" \u0434\u0435\u043d\u0435\u0433.\n\u041d\u0430\u043f\u0440\u044f\u0436\u0435\u043d\u0438\u0435 \u0443\u0432\u0435\u043b\u0438\u0447\u0438\u043b\u043e\u0441\u044c \u043d\u0430 ")
                                                            .append(parts[4])
                                                            .append("%")
                                                            .toString());

                                    doRefresh = true;
                                    // Only the path is reset; this flow set no slots besides slot
                                    // 0, so there is nothing else to clear.
                                    CivaLWUIT.gameScriptPath = "buildings/village_j.php?m=nalog&";
                                }
                                form = VillageScreen.getForm(screen);
                                // A single closing call covers both outcomes, whether the G21 row
                                // or the success row was added.
                                form.a(3, 3, 3, 3, true);
                            }
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=space") > -1 &&
                    CivaLWUIT.gameScriptPath.indexOf("n=plus") > -1) {
                // Builds its dialog in a different order from the n=ch_nalog flow: the prompt row
                // and the numeric field are added first, and the cancel and OK objects after them.
                doRefresh = false;
                dlg = new unnamed.ai();
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u0423\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0438\u0435 \u0434\u0435\u0440\u0435\u0432\u043d\u0438");
                form = VillageScreen.getForm(screen);
                CivaLWUIT
                        .addLabelRow(
                                form,
                                "\u041d\u0430 \u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0443\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e:");
                unnamed.ak spacePlusField = new unnamed.ak();
                // The same bit-2 setting as the other numeric fields, applied before the field is
                // added.
                spacePlusField.k(spacePlusField.b_8() | 2);
                spacePlusField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(spacePlusField);
                unnamed.bi spacePlusCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi spacePlusOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                form.e(spacePlusCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(spacePlusOkCommand);
                form = VillageScreen.getForm(screen);
                // Blocks on the same call as the other input dialogs; the identity check below
                // decides whether anything is sent.
                ok = form.a(3, 3, 3, 3, true);
                // The same guard as the other input flows. A positive integer text such as "3"
                // goes into slot 1 under "spaceto".
                if (ok == spacePlusOkCommand && spacePlusField.d_4() != null
                        && spacePlusField.d_4().length() > 0
                        && Integer.parseInt(spacePlusField.d_4()) > 0) {
                    CivaLWUIT.requestKeys[1] = "spaceto";
                    CivaLWUIT.requestValues[1] = spacePlusField.d_4();
                    // The request carries slot 0, slot 1 and the label path unchanged.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        // Three prefixes are tested in order, G18, G17 and G22, and the first
                        // match wins. G18 also appends parts[4] to its text. Any other fourth
                        // field counts as success.
                        if (parts[3].startsWith("G18")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("У вас нет такого количества свободной земли. Всего: ")
                                                    .append(parts[4])
                                                    .toString());
                        } else if (parts[3].startsWith("G17")) {
                            // A fixed row only; parts[4] is not read on this path.
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT.addLabelRow(form,
                                    "\u0423 \u0432\u0430\u0441 \u0432\u043e\u043e\u0431\u0449\u0435 \u043d\u0435\u0442 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438. \u0423\u0432\u0435\u043b\u0438\u0447\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0440\u044b\u043d\u043a\u0430 \u043c\u043e\u0436\u043d\u043e \u043b\u0438\u0448\u044c \u0437\u0430 \u0441\u0447\u0435\u0442 \u0443\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0438\u044f \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438 \u0433\u043e\u0441\u0443\u0434\u0430\u0440\u0441\u0442\u0432\u0430.");
                        } else if (parts[3].startsWith("G22")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u041d\u0435\u043b\u044c\u0437\u044f \u0438\u0437\u043c\u0435\u043d\u044f\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0434\u0435\u0440\u0435\u0432\u043d\u0438, \u043f\u043e\u043a\u0430 \u043d\u0430 \u0432\u0430\u0448\u0435\u0439 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u0438 \u0441\u0442\u043e\u0438\u0442 \u0432\u0440\u0430\u0436\u0435\u0441\u043a\u0438\u0439 \u043e\u0442\u0440\u044f\u0434.");
                        } else {
                            // The success row repeats the sent amount from requestValues[1], not a
                            // value taken from the reply.
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f \u0434\u0435\u0440\u0435\u0432\u043d\u0438 \u0443\u0432\u0435\u043b\u0438\u0447\u0435\u043d\u0430 \u043d\u0430 ")
                                                    .append(
                                                            CivaLWUIT.requestValues[1])
                                                    .append(".").toString());

                            // Success empties slot 1 and points gameScriptPath at the bare village
                            // script, with no query string.
                            doRefresh = true;
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                            CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                        }
                        form = VillageScreen.getForm(screen);
                        // Shared closing call for every outcome of the reply, error or success.
                        form.a(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=space") > -1 &&
                    CivaLWUIT.gameScriptPath.indexOf("n=minus") > -1) { //减少
                // Uses the same layout and the same "spaceto" key in slot 1 as the n=plus flow;
                // only the label's path shows which of the two was chosen.
                doRefresh = false;
                dlg = new unnamed.ai();
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u0423\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0438\u0435 \u0434\u0435\u0440\u0435\u0432\u043d\u0438");
                form = VillageScreen.getForm(screen);
                CivaLWUIT
                        .addLabelRow(
                                form,
                                "\u041d\u0430 \u0441\u043a\u043e\u043b\u044c\u043a\u043e \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e:");
                unnamed.ak spaceMinusField = new unnamed.ak();
                // The same bit-2 setting as the other numeric fields.
                spaceMinusField
                        .k(spaceMinusField.b_8() | 2);
                spaceMinusField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(spaceMinusField);
                unnamed.bi spaceMinusCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi spaceMinusOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                form.e(spaceMinusCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(spaceMinusOkCommand);
                form = VillageScreen.getForm(screen);
                ok = form.a(3, 3, 3, 3, true);
                // A blank, zero or negative entry, or any choice other than spaceMinusOkCommand,
                // ends the flow with no request and no refresh.
                if (ok == spaceMinusOkCommand && spaceMinusField.d_4() != null
                        && spaceMinusField.d_4().length() > 0
                        && Integer.parseInt(spaceMinusField.d_4()) > 0) {
                    CivaLWUIT.requestKeys[1] = "spaceto";
                    CivaLWUIT.requestValues[1] = spaceMinusField.d_4();
                    // The first of possibly two requests in this flow; its reply decides whether a
                    // confirmation is needed.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        // Error prefixes are tested in order G23, G22 and G24. G24 appends
                        // parts[4] to its text. All three leave doRefresh false and keep slot 1
                        // filled.
                        if (parts[3].startsWith("G23")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u041d\u0435\u043b\u044c\u0437\u044f \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0434\u0435\u0440\u0435\u0432\u043d\u0438 \u0435\u0449\u0435.");
                        } else if (parts[3].startsWith("G22")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u041d\u0435\u043b\u044c\u0437\u044f \u0438\u0437\u043c\u0435\u043d\u044f\u0442\u044c \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0434\u0435\u0440\u0435\u0432\u043d\u0438, \u043f\u043e\u043a\u0430 \u043d\u0430 \u0432\u0430\u0448\u0435\u0439 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u0438 \u0441\u0442\u043e\u0438\u0442 \u0432\u0440\u0430\u0436\u0435\u0441\u043a\u0438\u0439 \u043e\u0442\u0440\u044f\u0434.");
                        } else if (parts[3].startsWith("G24")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0442\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044e \u0434\u0435\u0440\u0435\u0432\u043d\u0438 \u043c\u0430\u043a\u0441\u0438\u043c\u0443\u043c \u043d\u0430 ")
                                                    .append(parts[4])
                                                    .append(".").toString());
                        } else {
                            // Starts true, so any fourth field other than G23, G22, G24 or G25 is
                            // reported as done without asking.
                            boolean reduceVillage = true;

                            // 好的，会减少吗？

                            if (parts[3].startsWith("G25")) {
                                // G25 is a warning: once the user confirms, the same request is sent
                                // again with "sure"="1", which makes the server shrink the village.
                                reduceVillage = unnamed.ai
                                        .a(
                                                "\u0423\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0438\u0435 \u0434\u0435\u0440\u0435\u0432\u043d\u0438",
                                                new StringBuffer()
                                                        .append("\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u0443\u043c\u0435\u043d\u044c\u0448\u0438\u0442\u044c \u0434\u0435\u0440\u0435\u0432\u043d\u044e \u043d\u0430 ")
                                                        .append(
                                                                CivaLWUIT.requestValues[1])
                                                        .append("? ")
                                                        .append(parts[4])
                                                        .append(" \u0440\u0430\u0431\u043e\u0447\u0438\u0445 \u0441\u0431\u0435\u0433\u0443\u0442.")
                                                        .toString(), "\u0414\u0430",
                                                "\u041e\u0442\u043c\u0435\u043d\u0430");
                                // The confirmation text uses requestValues[1] and parts[4] from
                                // the first reply. A true answer resends with slot 2 filled. The
                                // second call's reply is discarded, so the rows below still read
                                // the first reply's fields.
                                if (reduceVillage) {
                                    CivaLWUIT.requestKeys[2] = "sure";
                                    // Slot 2 is not cleared on the success path below; the reset
                                    // loop at the start of the next action removes it.
                                    CivaLWUIT.requestValues[2] = "1";
                                    CivaLWUIT.requestGameState();
                                }
                            }
                            // A false answer skips every row and the refresh. The closing call
                            // after this block still runs, with only the Ok object added.
                            if (reduceVillage) {
                                form = VillageScreen.getForm(screen);
                                CivaLWUIT
                                        .addLabelRow(
                                                form,
                                                new StringBuffer()
                                                        .append("\u0422\u0435\u0440\u0440\u0438\u0442\u043e\u0440\u0438\u044f \u0434\u0435\u0440\u0435\u0432\u043d\u0438 \u0443\u043c\u0435\u043d\u044c\u0448\u0435\u043d\u0430 \u043d\u0430 ")
                                                        .append(
                                                                CivaLWUIT.requestValues[1])
                                                        .append(".").toString());
                                // A parts[4] starting with "N" suppresses the second row; any
                                // other value is printed before its fixed text.
                                if (!parts[4].startsWith("N")) {
                                    form = VillageScreen.getForm(screen);
                                    CivaLWUIT
                                            .addLabelRow(
                                                    form,
                                                    new StringBuffer()
                                                            .append(
                                                                    parts[4])
                                                            .append(
                                                                    " \u0440\u0430\u0431\u043e\u0447\u0438\u0445 \u0432 \u043d\u0435\u0433\u043e\u0434\u043e\u0432\u0430\u043d\u0438\u0438 \u0441\u0431\u0435\u0436\u0430\u043b\u0438 \u0438\u0437 \u0441\u0442\u0440\u0430\u043d\u044b.")
                                                            .toString());
                                }

                                // Clears slot 1 and resets the path to the bare village script, as
                                // in the n=plus flow.
                                doRefresh = true;
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                                CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                            }
                        }
                        form = VillageScreen.getForm(screen);
                        // Shared closing call for every outcome of this reply, including the
                        // declined G25 case.
                        form.a(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=work") > -1 && CivaLWUIT.gameScriptPath.indexOf("go") > -1) {
                // "go" may appear anywhere in the path, so "m=work" is also required. The labels
                // m=stopwork, m=minuswork and m=pluswork do not contain "m=work", so they fall
                // through to their own branches.
                doRefresh = false;
                // 顯示讓村民工作的用戶畫面
                dlg = new unnamed.ai();
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u0420\u0430\u0431\u043e\u0442\u0430");
                form = VillageScreen.getForm(screen);
                // Fields 4 and 5 come from VillageScreen.getVillageParts(screen), the array kept
                // by the screen, not from a new reply; they are shown as they are.
                CivaLWUIT.addLabelRow(form,
                        "\u0421\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0435 \u0440\u0430\u0431\u043e\u0447\u0438\u0435: " +
                                VillageScreen.getVillageParts(screen)[4]);
                form = VillageScreen.getForm(screen);
                CivaLWUIT.addLabelRow(form,
                        new StringBuffer()
                                .append("Ваши деньги: ")
                                .append(VillageScreen.getVillageParts(screen)[5])
                                .toString());
                form = VillageScreen.getForm(screen);
                CivaLWUIT.addLabelRow(form,
                        "\u0420\u0430\u0431\u043e\u0447\u0438\u0445 \u043d\u0430 \u0440\u0430\u0431\u043e\u0442\u0443:");
                // The first of two numeric fields, both set up with the same bit-2 setting before
                // being added.
                unnamed.ak workerField = new unnamed.ak();
                workerField.k(workerField.b_8() | 2);
                workerField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(workerField);
                form = VillageScreen.getForm(screen);
                CivaLWUIT
                        .addLabelRow(
                                form,
                                "\u0414\u0435\u043d\u0435\u0433 \u043d\u0430 \u0440\u0430\u0431\u043e\u0442\u0443:");
                // The second numeric field, added after its own prompt row so that each prompt
                // sits above its field.
                unnamed.ak moneyField = new unnamed.ak();
                moneyField.k(moneyField.b_8() | 2);
                moneyField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(moneyField);
                // These local names match the m=space flow's but hold new objects. The same two
                // instances are added again on the quote path, so the later identity check still
                // matches them.
                unnamed.bi spaceMinusCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi spaceMinusOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                form.e(spaceMinusCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(spaceMinusOkCommand);
                form = VillageScreen.getForm(screen);
                ok = form.a(3, 3, 3, 3, true);
                // Both fields must pass the non-null, non-empty, positive test. With "10" workers
                // and "0" money nothing is sent and doRefresh stays false.
                if (ok == spaceMinusOkCommand
                        && workerField.d_4() != null
                        && workerField.d_4().length() > 0
                        && Integer.parseInt(workerField.d_4()) > 0
                        && moneyField.d_4() != null
                        && moneyField.d_4().length() > 0
                        && Integer.parseInt(moneyField.d_4()) > 0) {
                    // Slot 1 gets peopleto and slot 2 gets moneyto; slot 3 stays null until the
                    // user confirms the quote.
                    CivaLWUIT.requestKeys[1] = "peopleto";
                    CivaLWUIT.requestValues[1] = workerField.d_4();
                    CivaLWUIT.requestKeys[2] = "moneyto";
                    CivaLWUIT.requestValues[2] = moneyField.d_4();
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    // With three or fewer fields, nothing more is added and no closing call is
                    // made.
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        // Six error prefixes are tested in order: G31, G26, G27, G28, E10, E11.
                        // Each adds one fixed row and makes its own closing call, because this
                        // chain has no shared call after it.
                        if (parts[3].startsWith("G31")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT.addLabelRow(
                                    form,
                                    "\u042d\u0442\u0430 \u0440\u0430\u0431\u043e\u0442\u0430 \u0443\u0436\u0435 \u0432\u0435\u0434\u0435\u0442\u0441\u044f.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else if (parts[3].startsWith("G26")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0412 \u0432\u0430\u0448\u0435\u0439 \u0441\u0442\u0440\u0430\u043d\u0435 \u0432\u043e\u043e\u0431\u0449\u0435 \u043d\u0435\u0442 \u043b\u0435\u0441\u0430.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else if (parts[3].startsWith("G27")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0412 \u0432\u0430\u0448\u0435\u0439 \u0441\u0442\u0440\u0430\u043d\u0435 \u0432\u043e\u043e\u0431\u0449\u0435 \u043d\u0435\u0442 \u0433\u043e\u0440.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else if (parts[3].startsWith("G28")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0412 \u0432\u0430\u0448\u0435\u0439 \u0441\u0442\u0440\u0430\u043d\u0435 \u043d\u0435\u0442 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u043e\u0439 \u0437\u0435\u043c\u043b\u0438 \u0434\u043b\u044f \u0437\u0430\u0441\u0435\u0432\u0430.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else if (parts[3].startsWith("E10")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0441\u0442\u043e\u043b\u044c\u043a\u0438\u0445 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0445 \u0440\u0430\u0431\u043e\u0447\u0438\u0445.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else if (parts[3].startsWith("E11")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u041d\u0435 \u0434\u043e\u0441\u0442\u0430\u0442\u043e\u0447\u043d\u043e \u0434\u0435\u043d\u0435\u0433.");
                            form = VillageScreen.getForm(screen);
                            form
                                    .a(3, 3, 3, 3, true);
                        } else {
                            // Any other reply is treated as a quote. u() runs again, and the
                            // cancel and OK instances from the input stage are added once more,
                            // ahead of three button rows.
                            form = VillageScreen.getForm(screen);
                            form.u();
                            form = VillageScreen.getForm(screen);
                            form
                                    .e(spaceMinusCancelCommand);
                            form = VillageScreen.getForm(screen);
                            form.e(spaceMinusOkCommand);
                            form = VillageScreen.getForm(screen);
                            // Combines buildingWorkName of getVillageParts(screen)[3], the two
                            // amounts as sent, and formatDuration of parts[3]. parseInt requires
                            // parts[3] to be decimal digits here.
                            CivaLWUIT
                                    .addButtonRow(
                                            form,
                                            new StringBuffer()
                                                    .append("Вы начинаете работу ")
                                                    .append(CivaLWUIT.buildingWorkName(VillageScreen.getVillageParts(screen)[3]))
                                                    .append(" ")
                                                    .append(CivaLWUIT.requestValues[1])
                                                    .append(" рабочими.\nДенег на работу: ")
                                                    .append(CivaLWUIT.requestValues[2])
                                                    .append("\nВремя работы: ")
                                                    .append(CivaLWUIT.formatDuration(Integer.parseInt(parts[3])))
                                                    .toString());
                            form = VillageScreen.getForm(screen);
                            // parts[4] and parts[5] of the quote reply are shown as they are, each
                            // after its own fixed text.
                            CivaLWUIT
                                    .addButtonRow(
                                            form,
                                            new StringBuffer()
                                                    .append("\u041f\u043e\u043b\u0443\u0447\u0438\u0442\u0435 \u0440\u0435\u0441\u0443\u0440\u0441\u043e\u0432: ")
                                                    .append(parts[4])
                                                    .append("\n\u041f\u043e\u0442\u0440\u0430\u0442\u0438\u0442\u0435 \u043c\u0430\u0442\u0435\u0440\u0438\u0430\u043b\u0430: ")
                                                    .append(parts[5])
                                                    .toString());
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addButtonRow(
                                            form,
                                            "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c?");
                            form = VillageScreen.getForm(screen);
                            // The answer to the quote. Only spaceMinusOkCommand leads to the
                            // second request; any other result leaves doRefresh false and all
                            // three slots filled.
                            ok = form
                                    .a(3, 3, 3, 3, true);
                            if (ok == spaceMinusOkCommand) {
                                // Slots 1 and 2 still hold the amounts, so the second request
                                // repeats them with "sure" added in slot 3.
                                CivaLWUIT.requestKeys[3] = "sure";
                                CivaLWUIT.requestValues[3] = "1";
                                sb = CivaLWUIT.requestGameState();
                                parts = CivaLWUIT.splitFields(sb, "|");
                                // A second reply with three or fewer fields ends the flow with no
                                // closing call and no refresh.
                                if (parts.length > 3) {
                                    form = VillageScreen.getForm(screen);
                                    form.a__3();
                                    form = VillageScreen.getForm(screen);
                                    form.u();
                                    form = VillageScreen.getForm(screen);
                                    form.e(new unnamed.bi("\u041e\u043a"));

                                    // The resource word depends only on the first letter of
                                    // getVillageParts(screen)[3]. A, B and C each select their own
                                    // word; anything else, including an empty string, selects the
                                    // fourth.
                                    String addBuild;

                                    // 根據工作類型選擇資源名稱
                                    if (VillageScreen.getVillageParts(screen)[3].startsWith("A")) {
                                        addBuild = "\u0434\u0435\u0440\u0435\u0432\u0430";
                                    } else if (VillageScreen.getVillageParts(screen)[3].startsWith("B")) {
                                        addBuild = "\u043a\u0430\u043c\u043d\u044f";
                                    } else if (VillageScreen.getVillageParts(screen)[3].startsWith("C")) {
                                        addBuild = "\u0436\u0435\u043b\u0435\u0437\u0430";
                                    } else {
                                        addBuild = "\u0437\u0435\u0440\u043d\u0430";
                                    }
                                    form = VillageScreen.getForm(screen);
                                    // The completion row reads parts[3] as a duration and parts[4]
                                    // as an amount, both from the second reply.
                                    CivaLWUIT
                                            .addLabelRow(
                                                    form,
                                                    new StringBuffer()
                                                            .append("Через ")
                                                            .append(CivaLWUIT.formatDuration(Integer.parseInt(parts[3])))
                                                            .append(" вы добудете ")
                                                            .append(parts[4])
                                                            .append(" ")
                                                            .append(addBuild)
                                                            .append(".")
                                                            .toString());

                                    // On success this flow clears slots 1 to 3. Every failure path
                                    // leaves them filled until the reset loop of the next action.
                                    doRefresh = true;
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    CivaLWUIT.requestKeys[2] = null;
                                    CivaLWUIT.requestValues[2] = null;
                                    CivaLWUIT.requestKeys[3] = null;
                                    CivaLWUIT.requestValues[3] = null;
                                    CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                                }
                            }
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=stopwork") > -1) { //停止工作模式
                // Asks first, through the static unnamed.ai.a call with four strings. Only a true
                // result sends the request, and the dialog is created only after a reply with more
                // than three fields.
                doRefresh = false;
                if (unnamed.ai.a(
                        "\u041f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0440\u0430\u0431\u043e\u0442\u0443",
                        "\u0412\u044b \u0443\u0432\u0435\u0440\u0435\u043d\u044b, \u0447\u0442\u043e \u0445\u043e\u0442\u0438\u0442\u0435 \u043f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0440\u0430\u0431\u043e\u0442\u0443?",
                        "\u0414\u0430", "\u041e\u0442\u043c\u0435\u043d\u0430")) { //关于是否終止作業的發問
                    // No slots beyond slot 0 are set, so only the client version and the label
                    // path accompany this request.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    if (parts.length > 3) {

                        dlg = new unnamed.ai();
                        VillageScreen.setDialog(screen, dlg);
                        form = VillageScreen.getForm(screen);
                        form.e(screen.getHeight() - 6);
                        form = VillageScreen.getForm(screen);
                        form.a(new unnamed.an(2));
                        form = VillageScreen.getForm(screen);
                        form.a("\u0420\u0430\u0431\u043e\u0442\u0430");
                        form = VillageScreen.getForm(screen);
                        // A single Ok object is added before the row; this flow skips the a__3()
                        // and u() calls the other flows make after a reply.
                        form.e(new unnamed.bi("\u041e\u043a"));

                        // G29 shows a fixed row. Any other fourth field is printed as a count, and
                        // the refresh is switched back on.
                        if (parts[3].startsWith("G29")) { //如果你不負責這項工作
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0412\u044b \u043d\u0435 \u0432\u0435\u0434\u0435\u0442\u0435 \u044d\u0442\u0443 \u0440\u0430\u0431\u043e\u0442\u0443.");
                        } else {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("Работа прекращена. Вернулось ")
                                                    .append(parts[3])
                                                    .append(" рабочих.")
                                                    .toString());
                            doRefresh = true;
                            CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                        }
                        // Shared closing call for both outcomes; a declined confirmation never
                        // reaches it.
                        form = VillageScreen.getForm(screen);
                        form.a(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=minuswork") > -1) {    //撤回工人
                // One field whose text goes into slot 1 under "peopleto", the same key the m=work
                // and m=pluswork flows use; the chosen branch is what tells them apart.
                doRefresh = false;
                dlg = new unnamed.ai();
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u0420\u0430\u0431\u043e\u0442\u0430");
                unnamed.bi workMinusCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi workMinusOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                form.e(workMinusCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(workMinusOkCommand);
                form = VillageScreen.getForm(screen);
                CivaLWUIT.addLabelRow(form,
                        "\u0420\u0430\u0431\u043e\u0447\u0438\u0445 \u043e\u0442\u043e\u0437\u0432\u0430\u0442\u044c:");
                // The same bit-2 setting as the other numeric fields.
                unnamed.ak moreMinusField = new unnamed.ak();
                moreMinusField.k(moreMinusField.b_8() | 2);
                moreMinusField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(moreMinusField);
                form = VillageScreen.getForm(screen);
                ok = form.a(3, 3, 3, 3, true);
                // The same positive-integer guard; a cancelled or invalid entry sends nothing and
                // leaves doRefresh false.
                if (ok == workMinusOkCommand && moreMinusField.d_4() != null
                        && moreMinusField.d_4().length() > 0
                        && Integer.parseInt(moreMinusField.d_4()) > 0) {
                    CivaLWUIT.requestKeys[1] = "peopleto";
                    CivaLWUIT.requestValues[1] = moreMinusField.d_4();
                    // The request carries slot 0, slot 1 and the label path.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        // G29 and G30 are the two error prefixes, tested in that order. Otherwise
                        // parts[3] is shown as a count, and parts[4] must parse as an integer for
                        // formatDuration.
                        if (parts[3].startsWith("G29")) { //未進行此工作
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT.addLabelRow(
                                    form,
                                    "\u0412\u044b \u043d\u0435 \u0432\u0435\u0434\u0435\u0442\u0435 \u044d\u0442\u0443 \u0440\u0430\u0431\u043e\u0442\u0443.");
                        } else if (parts[3].startsWith("G30")) { //一件工作至少需要一名工人
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u041d\u0430 \u0440\u0430\u0431\u043e\u0442\u0435 \u0434\u043e\u043b\u0436\u0435\u043d \u043e\u0441\u0442\u0430\u0442\u044c\u0441\u044f \u0445\u043e\u0442\u044f \u0431\u044b 1 \u0440\u0430\u0431\u043e\u0447\u0438\u0439. \u0415\u0441\u043b\u0438 \u0432\u044b \u0445\u043e\u0442\u0438\u0442\u0435 \u043f\u0440\u0435\u0440\u0432\u0430\u0442\u044c \u0440\u0430\u0431\u043e\u0442\u0443, \u043d\u0430\u0436\u043c\u0438\u0442\u0435 \u043d\u0430 \u0441\u043e\u043e\u0442\u0432\u0435\u0442\u0441\u0442\u0432\u0443\u044e\u0449\u0443\u044e \u043a\u043d\u043e\u043f\u043a\u0443.");
                        } else {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("Теперь работают ")
                                                    .append(
                                                            parts[3])
                                                    .append(
                                                            " рабочих.\nРабота будет завершена через ")
                                                    .append(
                                                            CivaLWUIT.formatDuration(Integer
                                                                    .parseInt(parts[4])))
                                                    .toString());

                            // The path is set before slot 1 is cleared, the reverse of the m=space
                            // flows; nothing in between reads either value, so the order changes
                            // nothing.
                            doRefresh = true;
                            CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                        }
                        form = VillageScreen.getForm(screen);
                        // Shared closing call for the error rows and the success row.
                        form.a(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=pluswork") > -1) {  //添加工人
                // Mirrors the m=minuswork flow step for step, except for the prompt text and the
                // error prefixes, which are G29 and E10 instead of G29 and G30.
                doRefresh = false;
                dlg = new unnamed.ai();
                VillageScreen.setDialog(screen, dlg);
                form = VillageScreen.getForm(screen);
                form.e(screen.getHeight() - 6);
                form = VillageScreen.getForm(screen);
                form.a(new unnamed.an(2));
                form = VillageScreen.getForm(screen);
                form.a("\u0420\u0430\u0431\u043e\u0442\u0430");
                unnamed.bi workPlusCancelCommand = new unnamed.bi("\u041e\u0442\u043c\u0435\u043d\u0430");
                unnamed.bi workPlusOkCommand = new unnamed.bi("\u041f\u043e\u0448\u0435\u043b");
                form = VillageScreen.getForm(screen);
                form.e(workPlusCancelCommand);
                form = VillageScreen.getForm(screen);
                form.e(workPlusOkCommand);
                form = VillageScreen.getForm(screen);
                CivaLWUIT.addLabelRow(form,
                        "\u0420\u0430\u0431\u043e\u0447\u0438\u0445 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c:"); //增加工人
                unnamed.ak morePlusField = new unnamed.ak();
                // The same bit-2 setting as the other numeric fields.
                morePlusField.k(morePlusField.b_8() | 2);
                morePlusField.a(new String[]{"123"});
                form = VillageScreen.getForm(screen);
                form.a_16(morePlusField);
                form = VillageScreen.getForm(screen);
                ok = form.a(3, 3, 3, 3, true);
                // The same positive-integer guard; only workPlusOkCommand with text such as "2"
                // leads to the request.
                if (ok == workPlusOkCommand && morePlusField.d_4() != null
                        && morePlusField.d_4().length() > 0
                        && Integer.parseInt(morePlusField.d_4()) > 0) {
                    CivaLWUIT.requestKeys[1] = "peopleto";
                    CivaLWUIT.requestValues[1] = morePlusField.d_4();
                    // The request carries slot 0, slot 1 and the label path.
                    sb = CivaLWUIT.requestGameState();
                    parts = CivaLWUIT.splitFields(sb, "|");
                    if (parts.length > 3) {
                        form = VillageScreen.getForm(screen);
                        form.a__3();
                        form = VillageScreen.getForm(screen);
                        form.u();
                        form = VillageScreen.getForm(screen);
                        form.e(new unnamed.bi("\u041e\u043a"));
                        // G29 is tested before E10, and the first match wins; any other fourth
                        // field is treated as success.
                        if (parts[3].startsWith("G29")) {
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT.addLabelRow(
                                    form,
                                    "\u0412\u044b \u043d\u0435 \u0432\u0435\u0434\u0435\u0442\u0435 \u044d\u0442\u0443 \u0440\u0430\u0431\u043e\u0442\u0443.");
                        } else if (parts[3].startsWith("E10")) { //工人不够
                            form = VillageScreen.getForm(screen);
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            "\u0423 \u0432\u0430\u0441 \u043d\u0435\u0442 \u0441\u0442\u043e\u043b\u044c\u043a\u0438\u0445 \u0441\u0432\u043e\u0431\u043e\u0434\u043d\u044b\u0445 \u0440\u0430\u0431\u043e\u0447\u0438\u0445.");
                        } else {
                            form = VillageScreen.getForm(screen);
                            // The same success text as the m=minuswork flow, built from parts[3]
                            // as a count and parts[4] as a duration.
                            CivaLWUIT
                                    .addLabelRow(
                                            form,
                                            new StringBuffer()
                                                    .append("Теперь работают ")
                                                    .append(
                                                            parts[3])
                                                    .append(
                                                            " рабочих.\nРабота будет завершена через ")
                                                    .append(
                                                            CivaLWUIT.formatDuration(Integer
                                                                    .parseInt(parts[4])))
                                                    .toString());

                            // Success switches the refresh on, resets the path, then empties slot
                            // 1.
                            doRefresh = true;
                            CivaLWUIT.gameScriptPath = "buildings/village_j.php";
                            CivaLWUIT.requestKeys[1] = null;
                            CivaLWUIT.requestValues[1] = null;
                        }
                        form = VillageScreen.getForm(screen);
                        // Shared closing call for every outcome of this reply.
                        form.a(3, 3, 3, 3, true);
                    }
                }
            }

            // 如果伺服器有（可能）更改客戶端變數，請更新村莊資訊
            if (doRefresh == true) {
                // Called without a screen argument. It runs after any branch that ended on a
                // success path and after any LabelItem whose label matched no branch.
                VillageScreen.updateView();
            }
        }
    }
}
