/*
 * Handles a tap on a LabelItem in the leaders screen, using the same reset of the shared CivaLWUIT
 * request arrays, the client id in slot 0 and the label as the script path. A path containing "m="
 * is answered locally: a '^'-separated state string is fetched, and a new dialog is stored on the
 * LeadersScreen through setForm. It gets a heading picked by the marker and one numbered line per
 * row, built from '*'-separated columns. Any other path is sent with sendRequest, and the response
 * opens a new current screen, which then gets the exit command and the shared action listener
 * before p_2() is called.
 */
package ru.obritec.wap;

import java.io.IOException;

final class TopListListener
implements unnamed.z {
    /**
     * Holds the dialog built for each list through LeadersScreen.setForm and getForm, and supplies
     * i() for its width and a_10().a_5() for the heading style.
     */
    private final LeadersScreen form;

    TopListListener(LeadersScreen leadersScreen) {
        this.form = leadersScreen;
    }

    public final void actionPerformed(unnamed.r event) {
        if (event.a() instanceof LabelItem) {
            // 1 means the path is sent over HTTP; the "m=" branch sets it to 0 so that only the
            // local dialog is used.
            int requestHttp = 1;
            LabelItem labelItem = (LabelItem)event.a();
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.clientId;
            CivaLWUIT.gameScriptPath = labelItem.getLabel();
            // Any "m=" path takes this branch, even one matching none of the headings below; it
            // then gets no heading and an empty unit.
            if (CivaLWUIT.gameScriptPath.indexOf("m=") > -1) {
                requestHttp = 0;
                // A new dialog replaces the one stored before, so setForm must run before the
                // getForm calls that configure it.
                LeadersScreen.setForm(this.form, new unnamed.ai());
                LeadersScreen.getForm(this.form).e(new unnamed.bi("\u041e\u043a"));
                LeadersScreen.getForm(this.form).e(this.form.i() - 6);
                LeadersScreen.getForm(this.form).a(new unnamed.an(2));
                LeadersScreen.getForm(this.form).a("\u041b\u0438\u0434\u0435\u0440\u044b");
                String[] rows = CivaLWUIT.splitFields(CivaLWUIT.requestGameState(), "^");
                // If the split yields no rows, the dialog is built but never shown.
                if (rows.length > 0) {
                    // This style is used only for the heading row added by addLinkRow.
                    unnamed.bl style = new unnamed.bl();
                    style.a(16764006);
                    style.b(0, 0, 0, 0);
                    style.a(0, 0, 0, 0);
                    style.b(6697728);
                    style.a(this.form.a_10().a_5());
                    String unit = "";
                    if (CivaLWUIT.gameScriptPath.indexOf("m=money") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0431\u043e\u0433\u0430\u0447\u0435\u0439:", style);
                        unit = "\u0434\u0435\u043d\u0435\u0433";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=land") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u043a\u0440\u0443\u043f\u043d\u044b\u0445:", style);
                        unit = "\u0437\u0435\u043c\u043b\u0438";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u043f\u043e \u0440\u0435\u0441\u0443\u0440\u0441\u0430\u043c:", style);
                        unit = "\u0435\u0434\u0438\u043d\u0438\u0446";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u043c\u0438\u0440\u043d\u044b\u0445:", style);
                        unit = "\u0431\u0435\u0437 \u0432\u043e\u0439\u043d";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_silx") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u0441\u0438\u043b\u044c\u043d\u044b\u0445 \u0430\u0440\u043c\u0438\u0439:", style);
                        unit = "\u043a\u043e\u044d\u0444. \u0441\u0438\u043b\u044b";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_razv") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u0440\u0430\u0437\u0432\u0438\u0442\u044b\u0445 \u0430\u0440\u043c\u0438\u0439:", style);
                        unit = "\u043a\u043e\u044d\u0444. \u0440\u0430\u0437\u0432\u0438\u0442\u043e\u0441\u0442\u0438";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=pop") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u043d\u0430\u0441\u0435\u043b\u0435\u043d\u043d\u044b\u0445:", style);
                        unit = "\u0440\u0430\u0431\u043e\u0447\u0438\u0445+\u0443\u0447\u0435\u043d\u044b\u0445";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u043e\u043f\u044b\u0442\u043d\u044b\u0445 \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u043e\u0432:", style);
                        unit = "\u043e\u043f\u044b\u0442\u0430";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=study") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u0441\u0438\u043b\u044c\u043d\u044b\u0445 \u0433\u0435\u043d\u0435\u0440\u0430\u043b\u043e\u0432:", style);
                        unit = "\u043c\u043e\u0440\u0430\u043b\u044c+\u043d\u0430\u0432\u044b\u043a";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=answrs") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u0441\u0430\u043c\u044b\u0445 \u0443\u043c\u043d\u044b\u0445:", style);
                        unit = "\u043e\u0442\u0432\u0435\u0442\u043e\u0432 \u0432 \u0423\u0421";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1) {
                        CivaLWUIT.addLinkRow(LeadersScreen.getForm(this.form), "\u0422\u041e\u041f-5 \u043f\u043e \u0437\u0430\u0445\u0432\u0430\u0442\u0430\u043c:", style);
                        unit = "\u0437\u0430\u0445\u0432\u0430\u0442\u043e\u0432";
                    }
                    // Each row is split on '*'. The default line is "n. col0 (col1 unit)", so row
                    // "A*100" at n = 0 gives "1. A (100 " followed by the unit and ")". Rank
                    // numbers start at 1 and follow the server's row order.
                    for (int n = 0; n < rows.length; ++n) {
                        String[] columns = CivaLWUIT.splitFields(rows[n], "*");
                        // These three markers use a different column layout; the continue
                        // statements keep them from also adding the default line.
                        if (CivaLWUIT.gameScriptPath.indexOf("m=study") >= 0 || CivaLWUIT.gameScriptPath.indexOf("m=expiriense") >= 0 || CivaLWUIT.gameScriptPath.indexOf("m=mir") >= 0) {
                            if (CivaLWUIT.gameScriptPath.indexOf("m=mir") >= 0) {
                                // For "m=mir", column 1 is parsed as an int and shown through
                                // formatDuration; a non-numeric value throws
                                // NumberFormatException.
                                CivaLWUIT.addButtonRow(LeadersScreen.getForm(this.form), Integer.toString(n + 1) + ". " + columns[0] + " (" + CivaLWUIT.formatDuration(Integer.parseInt(columns[1])) + " " + unit + ")");
                                continue;
                            }
                            // A row with three columns puts column 1 first and columns 0 and 2 in
                            // parentheses, so "x*y*z" at n = 1 gives "2. y (x, z " followed by the
                            // unit and ")".
                            CivaLWUIT.addButtonRow(LeadersScreen.getForm(this.form), Integer.toString(n + 1) + ". " + columns[1] + " (" + columns[0] + ", " + columns[2] + " " + unit + ")");
                            continue;
                        }
                        CivaLWUIT.addButtonRow(LeadersScreen.getForm(this.form), Integer.toString(n + 1) + ". " + columns[0] + " (" + columns[1] + " " + unit + ")");
                    }
                    LeadersScreen.getForm(this.form).a(3, 3, 3, 3, true);
                }
            }
            if (requestHttp == 1) {
                String response;
                try {
                    // The shared arrays filled above are the request parameters; an IOException
                    // becomes a text response with a fixed prefix and the exception message, so a
                    // screen still opens and shows the error.
                    response = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
                }
                catch (IOException e) {
                    response = "\u041e\u0448\u0438\u0431\u043a\u0430: " + e.getMessage();
                }
                // currentScreen is configured only after openScreen has been called with the path
                // and response.
                CivaLWUIT.openScreen(CivaLWUIT.gameScriptPath, response);
                CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.a(CivaLWUIT.actionListener);
                CivaLWUIT.currentScreen.p_2();
            }
        }
    }
}
