/*
 * Responds to a CommandItem activation by loading either a leaderboard dialog or an ordinary page.
 * The item's command becomes CivaLWUIT.gameScriptPath. If it contains "m=", the reply from
 * sendPendingRequest is split into rows on "^" and fields on "*", and each row is formatted by the
 * "m=..." key the path holds and added to a TitledForm on the held LeadersScreen. Otherwise the
 * shared requestKeys/requestValues go to sendRequest and the reply is opened as a screen. Both
 * paths work through static state in CivaLWUIT, and the arrays are reset before either request.
 */
package ru.obritec.wap;

import java.io.IOException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Style;

final class RankingListener
    implements ActionListener {

    public final void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof CommandItem) {
            CommandItem titleItem = (CommandItem) evt.getSource();
            // Every slot is cleared so entries left by an earlier request are not sent again; only
            // slot 0 is then refilled, with the session value under "&clv".
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // The command string serves both as the request path and as the selector for every
            // leaderboard test below.
            CivaLWUIT.gameScriptPath = titleItem.getCommand();
            String rankingString = null;
            // Stays true only for paths without "m="; it decides whether the generic request at
            // the end runs instead of the leaderboard dialog.
            boolean needSuspendIfActive = true;
            if ((CivaLWUIT.gameScriptPath.indexOf("m=") > -1)) {
                needSuspendIfActive = false;
                // The form is put on the screen before the request, so it exists even when the
                // reply has no rows; if split yields no lines it is never shown, and the generic
                // fallback is skipped as well.
                screen.setForm(new TitledForm("Лидеры"));
                screen.getForm().addCommand(new Command("Ок"));
                rankingString = CivaLWUIT.sendPendingRequest();

                String suffix = "";
                String[] lines = CivaLWUIT.split(rankingString, "^");
                if (lines.length > 0) {
                    // One style is shared by the header and by every highlighted row, and it
                    // reuses the screen's font so highlighted text matches the rest.
                    Style yellowStyle = new Style();
                    yellowStyle.setBgColor(16764006);
                    yellowStyle.setPadding(0, 0, 0, 0);
                    yellowStyle.setMargin(0, 0, 0, 0);
                    yellowStyle.setFgColor(6697728);
                    yellowStyle.setFont(screen.getStyle().getFont());

                    // Only the header text is chosen here; the tests run in order, the first key
                    // found wins, and a path with "m=" but none of these keys gets no header.
                    if (CivaLWUIT.gameScriptPath.indexOf("m=money") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Богачи (денег):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=land") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые крупные (земли):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Больше всего ресурсов (едениц):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые мирные (без войн):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_silx") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые сильные армии (коэф. силы):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=koef_razv") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самая развитая армия (коэф. развитости):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=pop") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые населенные (рабочих+ученых):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые опытные генералы (опыта):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=study") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые сильные генералы (навык+мораль):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=answrs") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Самые умные (ответов в УС):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Больше всего захватов:", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=war") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Крупнейшие войны (опыта):", yellowStyle);
                    } else if (CivaLWUIT.gameScriptPath.indexOf("m=achieve") > -1) {
                        CivaLWUIT.addButtonRow(screen.getForm(), "Достижения (очков):", yellowStyle);
                    }
                    // Set to 1 when the row's flag field starts with "Y", which routes the row to
                    // the yellow style instead of a plain hint.
                    int posting_icon = 0;

                    for (int i = 0; i < lines.length; i++) {
                        // The field count a row needs depends on the key, for example five for the
                        // money group and sixteen on the tenth achieve row; a shorter row throws
                        // ArrayIndexOutOfBoundsException.
                        String[] flags = CivaLWUIT.split(lines[i], "*");
                        String cf = "";
                        posting_icon = 0;
                        // The first matching branch wins, so the later "m=counts", "m=war" and
                        // "m=achieve" branches that call addHint can only run for URLs none
                        // of the earlier tests caught; every row still falls through to the cf
                        // output below.
                        if ((CivaLWUIT.gameScriptPath.indexOf("m=money") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=land") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=koef_silx") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=koef_razv") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=pop") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=answrs") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1)) {
                            // The non-short-circuit | evaluates every indexOf but gives the same
                            // result as ||; this group reads its flag from field 2 and the text
                            // from fields 0, 1, 3 and 4.
                            if (flags[2].startsWith("Y")) {
                                posting_icon = 1;
                            }
                            // For row i = 0 with fields [A, B, Y, C, D] this builds "1(C). A - B
                            // (D)", and the "Y" sends it to the yellow style.
                            cf = Integer.toString((i + 1)) + "(" + flags[3] + "). " + flags[0] + " - " + flags[1] + " (" + flags[4] + ")";
                        } else if ((CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1)) {
                            if (flags[3].startsWith("Y")) {
                                posting_icon = 1;
                            }
                            // Field 1 must parse as an int, or Integer.parseInt throws
                            // NumberFormatException out of actionPerformed; formatDuration turns
                            // it into the shown text.
                            cf = Integer.toString((i + 1)) + "(" + flags[2] + "). " + flags[0] + " - " + CivaLWUIT.formatDuration(Integer.parseInt(flags[1]));
                        } else if ((CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=study") > -1)) {
                            if (flags[3].startsWith("Y")) {
                                posting_icon = 1;
                            }
                            // Example: fields [A, B, C, N, D, E] give "1(D). B страны A - C (E)"
                            // as a plain hint.
                            cf = Integer.toString((i + 1)) + "(" + flags[4] + "). " + flags[1] + " страны " + flags[0] + " - " + flags[2] + " (" + flags[5] + ")";
                        } else if ((CivaLWUIT.gameScriptPath.indexOf("m=war") > -1)) {
                            if (flags[3].startsWith("Y")) {
                                posting_icon = 1;
                            }
                            cf = Integer.toString((i + 1)) + "(" + flags[4] + "). " + flags[0] + " - " + flags[1] + ": " + flags[2];
                        } else if ((CivaLWUIT.gameScriptPath.indexOf("m=achieve") > -1)) {
                            if (flags[5].startsWith("Y")) {
                                posting_icon = 1;
                            }
                            // Field 0 is not used; fields [x, A, B, C, D, N, E, F] give "1(E). A B
                            // (F): C из D".
                            cf = Integer.toString((i + 1)) + "(" + flags[6] + "). " + flags[1] + " " + flags[2] + " (" + flags[7] + "): " + flags[3] + " из " + flags[4];
                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1) {
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[1] + " (" + flags[0] + " " + suffix + ")");
                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=war") > -1) {
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[0] + " - " + flags[1] + " (" + flags[2] + " " + suffix + ")");
                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=achieve") > -1) {
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[1] + " (" + flags[2] + " " + suffix + ": " + flags[3] + " из " + flags[4] + ")");
                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=study") < 0 && CivaLWUIT.gameScriptPath.indexOf("m=expiriense") < 0 && CivaLWUIT.gameScriptPath.indexOf("m=mir") < 0) {
                            // Reached only for a path with "m=" but none of the keys tested above;
                            // it adds a hint from fields 0 and 1 and leaves cf empty, so an empty
                            // hint follows it.
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[0] + " (" + flags[1] + " " + suffix + ")");
                        } else if (CivaLWUIT.gameScriptPath.indexOf("m=mir") < 0) {
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[1] + " (" + flags[0] + ", " + flags[2] + " " + suffix + ")");
                        } else {
                            CivaLWUIT.addHint(screen.getForm(), Integer.toString((i + 1)) + ". " + flags[0] + " (" + CivaLWUIT.formatDuration(Integer.parseInt(flags[1])) + " " + suffix + ")");
                        }

                        // Flagged rows go through addButtonRow with the yellow style; all others
                        // are plain hints.
                        if (posting_icon == 0) {
                            CivaLWUIT.addHint(screen.getForm(), cf);
                        } else {
                            CivaLWUIT.addButtonRow(screen.getForm(), cf, yellowStyle);
                        }
                        // ЦИФРЫ ДЛЯ СВОЕЙ СТРАНЫ
                        if (i == 9) {
                            // Only the tenth row is checked for these extra fields, so lists with
                            // fewer than ten rows never show them; a leading "N" in the first
                            // extra field suppresses them, otherwise an ellipsis line and one
                            // extra line are added.
                            if ((CivaLWUIT.gameScriptPath.indexOf("m=money") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=land") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=koef_silx") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=koef_razv") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=pop") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=answrs") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=counts") > -1)) {
                                if (!flags[5].startsWith("N")) {
                                    CivaLWUIT.addHint(screen.getForm(), "...");
                                    // Example: fields 5 to 9 holding [6, C, A, B, D] give "6(C). A
                                    // - B (D)".
                                    CivaLWUIT.addHint(screen.getForm(), flags[5] + "(" + flags[6] + "). " + flags[7] + " - " + flags[8] + " (" + flags[9] + ")");
                                }
                            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=mir") > -1)) {
                                if (!flags[4].startsWith("N")) {
                                    CivaLWUIT.addHint(screen.getForm(), "...");
                                    CivaLWUIT.addHint(screen.getForm(), flags[4] + "(" + flags[5] + "). " + flags[6] + " - " + CivaLWUIT.formatDuration(Integer.parseInt(flags[7])));
                                }
                            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=expiriense") > -1) | (CivaLWUIT.gameScriptPath.indexOf("m=study") > -1)) {
                                if (!flags[6].startsWith("N")) {
                                    CivaLWUIT.addHint(screen.getForm(), "...");
                                    CivaLWUIT.addHint(screen.getForm(), flags[6] + "(" + flags[7] + "). " + flags[8] + " страны " + flags[9] + " - " + flags[10] + " (" + flags[11] + ")");
                                }
                            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=war") > -1)) {
                                if (!flags[5].startsWith("N")) {
                                    CivaLWUIT.addHint(screen.getForm(), "...");
                                    CivaLWUIT.addHint(screen.getForm(), flags[5] + "(" + flags[6] + "). " + flags[7] + " - " + flags[8] + ": " + flags[9]);
                                }
                            } else if ((CivaLWUIT.gameScriptPath.indexOf("m=achieve") > -1)) {
                                if (!flags[8].startsWith("N")) {
                                    CivaLWUIT.addHint(screen.getForm(), "...");
                                    // Field 10 is skipped here, as field 0 is in the regular
                                    // achieve rows.
                                    CivaLWUIT.addHint(screen.getForm(), flags[8] + "(" + flags[9] + "). " + flags[11] + " " + flags[12] + " (" + flags[13] + "): " + flags[14] + " из " + flags[15]);
                                }
                            }

                        }
                    }
                    // Trailing empty info field, then the dialog is laid out and shown.
                    CivaLWUIT.addInfoField(screen.getForm(), "");
                    // Layout runs after every row has been added and before the form is shown.
                    screen.getForm().layoutContainer();
                    screen.getForm().show(3, 3, 3, 3, true);
                }
            }
            // Generic path for commands without "m=": an IOException does not propagate, its
            // message is shown as the page text after "Ошибка: ".
            if (needSuspendIfActive == true) {
                try {
                    rankingString = CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues);
                } catch (IOException e) {
                    rankingString = "Ошибка: " + e.getMessage();
                }
                // After openScreen, CivaLWUIT.currentScreen receives the exit command and the
                // shared command listener and is then shown.
                CivaLWUIT.openScreen(CivaLWUIT.gameScriptPath, rankingString);

                CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
                CivaLWUIT.currentScreen.show();
            }
        }
    }

    /**
     * Keeps the LeadersScreen whose form is replaced on each leaderboard request.
     */
    RankingListener(LeadersScreen leadersscreen) {
        super();
        screen = leadersscreen;
    }

    private final LeadersScreen screen;
}
