/*
 * Handles a selected URL command by either showing a top-five leaders dialog or opening a server
 * page. It first clears the shared `CivaLWUIT.requestKeys`/`requestValues` arrays, puts `login`
 * under "&clv" and stores the command URL in the shared `gameScriptPath`. A URL containing "m=" is
 * treated as a rating: the reply is split on "^" into entries and each entry on "*" into fields,
 * which become numbered rows in a new `TitledForm` kept in `LeadersForm`. Any other URL is posted
 * with the request arrays, and the response is opened as a page.
 */
package ru.obritec.wap;

import java.io.IOException;

final class TopListAction implements unnamed.ActionListener {
    /**
     * Holder of the rating dialog; a new form is stored into it through `LeadersForm.setScreen` on
     * every rating request.
     */
    private final LeadersForm screen;

    TopListAction(LeadersForm allyForm) {
        screen = allyForm;
    }

    public final void actionPerformed(unnamed.ActionEvent evt) {
        // Events from any other source are ignored, so nothing is reset or sent.
        if (evt.a() instanceof UrlCommand) {
            UrlCommand cmd = (UrlCommand) evt.a();
            // Reset request params
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                // Every slot is cleared so parameters left by an earlier action are not sent
                // again; slot 0 is refilled just below.
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Stays true for plain pages and is set false for ratings, so the page-opening block
            // at the end runs for only one of the two paths.
            boolean gotoMenu = true;
            // Add name authentication
            CivaLWUIT.requestKeys[0] = "&clv";
            // Slot 0 always carries the login under "&clv", whichever path is taken afterwards.
            CivaLWUIT.requestValues[0] = CivaLWUIT.login;

            // Set game script path variable
            CivaLWUIT.gameScriptPath = cmd.getUrl();
            // Rating requests are shown in a dialog instead of a page
            if (CivaLWUIT.gameScriptPath.indexOf("m=") > -1) {
                // Do not open the page afterwards
                gotoMenu = false;

                // Create result dialog with OK command
                LeadersForm.setScreen(screen, new TitledForm("Лидеры"));

                // Because a fresh form is set before this, rows from a previously shown rating are
                // not carried over.
                LeadersForm.getScreen(screen).e(new unnamed.Command("Ок"));

                // Each "^"-separated piece becomes one row; for example "A*10^B*7" yields two
                // entries, ["A","10"] and ["B","7"].
                String result = CivaLWUIT.sendPendingRequest();
                String[] tops = CivaLWUIT.split(result, "^");

                // The header, the rows and the dialog display all sit inside this check, so
                // nothing is shown when the split yields no entries.
                if (tops.length > 0) {
                    // Common style
                    unnamed.Style myStyle = new unnamed.Style();
                    // One style object is prepared for the header row passed to `addButtonRow`
                    // below.
                    myStyle.a(0x00FFCC66);
                    myStyle.b(0, 0, 0, 0);
                    myStyle.a(0, 0, 0, 0);
                    myStyle.b(0x00663300);
                    myStyle.a(screen.a_11().a_5());

                    // If no mode below matches, no header row is added and `ratingName` stays
                    // empty, so a row such as "1. A (10 )" is produced.
                    String ratingName = "";
                    // Modes are matched by substring in this order and the first match wins, so a
                    // URL containing two mode markers gets the header of whichever is tested
                    // first.
                    if (CivaLWUIT.gameScriptPath.indexOf("m=money") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 богачей:", myStyle);
                        ratingName = "денег";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=land") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых крупных:", myStyle);
                        ratingName = "земли";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 по ресурсам:", myStyle);
                        ratingName = "единиц";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых мирных:", myStyle);
                        ratingName = "без войн";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_silx") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых сильных армий:", myStyle);
                        ratingName = "коэф. силы";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_razv") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых развитых армий:", myStyle);
                        ratingName = "коэф. развитости";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=pop") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых населенных:", myStyle);
                        ratingName = "рабочих+ученых";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых опытных генералов:", myStyle);
                        ratingName = "опыта";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=study") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых сильных генералов:", myStyle);
                        ratingName = "мораль+навык";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=answrs") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 самых умных:", myStyle);
                        ratingName = "ответов в УС";
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1) {
                        CivaLWUIT.addButtonRow(LeadersForm.getScreen(screen), "ТОП-5 по захватам:", myStyle);
                        ratingName = "захватов";
                    }

                    // Rows are numbered from 1 using the entry index.
                    for (int i = 0; i < tops.length; i++) {
                        String[] topItem = CivaLWUIT.split(tops[i], "*");
                        // General modes ("m=study", "m=expiriense") use three fields with field 1
                        // shown first; for example "X*Y*5" under "m=study" gives "1. Y (X, 5
                        // мораль+навык)". A URL that also contains "m=mir" is excluded here and
                        // falls to the next branch.
                        if ((CivaLWUIT.gameScriptPath.indexOf("m=study") > -1
                                || CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1)
                                && CivaLWUIT.gameScriptPath.indexOf("m=mir") < 0) {
                            CivaLWUIT.addHint(LeadersForm.getScreen(screen),
                                            Integer.toString(i + 1)
                                            // Delimiter
                                            + ". "
                                            + topItem[1]
                                            // Delimiter
                                            + " ("
                                            + topItem[0]
                                            // Delimiter
                                            + ", "
                                            + topItem[2]
                                            // Delimiter
                                            + " "
                                            + ratingName
                                            // Right bracket
                                            + ")");

                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1) {
                            // For the peace rating, field 1 is parsed as an integer and passed
                            // through `formatDuration`; a non-numeric field throws
                            // `NumberFormatException`, which is not caught here.
                            CivaLWUIT.addHint(LeadersForm.getScreen(screen),
                                            Integer.toString(i + 1)
                                            // Delimiter
                                            + ". "
                                            + topItem[0]
                                            // Delimiter
                                            + " ("
                                            + CivaLWUIT.formatDuration(Integer.parseInt(topItem[1]))
                                            // Delimiter
                                            + " "
                                            + ratingName
                                            // Right bracket
                                            + ")"
                            );
                        } else {
                            // Every other mode uses two fields; for example "A*10" under "m=money"
                            // gives "1. A (10 денег)".
                            CivaLWUIT.addHint(LeadersForm.getScreen(screen),
                                            Integer.toString(i + 1)
                                            // Delimiter
                                            + ". "
                                            + topItem[0]
                                            // Delimiter
                                            + " ("
                                            + topItem[1]
                                            // Delimiter
                                            + " "
                                            + ratingName
                                            // Right bracket
                                            + ")"
                            );
                        }
                    }

                    // Show the dialog
                    LeadersForm.getScreen(screen).a(3, 3, 3, 3, true);
                }
            }

            // Skipped after a rating so the dialog is not followed by a page load.
            if (gotoMenu) {
                // Get values from J2ME server
                String response;
                // A network `IOException` is turned into text prefixed with "Ошибка: ", so
                // `openPage` still runs and displays the message instead of the call failing.
                try {
                	// Send request parameters and read server response
                    response = CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
                }
                catch (IOException e) {
                    // When there are errors at the network then report them
                    response = "Ошибка: " + e.getMessage();
                }

                // Prepare screen rendering when response finished and report any errors if any
                CivaLWUIT.openPage(CivaLWUIT.gameScriptPath, response);
				// Add operation keys to current screen
				CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
				// The exit command and the shared listener are attached to whatever
				// `currentScreen` refers to after `openPage`, then the screen is refreshed.
				CivaLWUIT.currentScreen.a(CivaLWUIT.listener);
				// Refresh screen
				CivaLWUIT.currentScreen.p_3();
            }
        }
	}
}
