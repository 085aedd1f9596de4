/*
 * Handles actions from a building screen, but only when the event source is a CommandItem. It
 * clears the shared request key and value arrays in CivaLWUIT, puts the player name at index 0,
 * stores the item's command as lastUrl, and then branches on substrings of that URL. Breaking a
 * repair only asks for confirmation. Repair and upgrade send a request, split the '|'-separated
 * reply and show a TitledForm with the costs and a worker-count field; the count goes into slot 1
 * before the next request. BuildingScreen.reload() runs at the end whenever repeat is still true.
 */
package ru.obritec.wap;

final class CommandListener implements unnamed.ActionListener {
    private final BuildingScreen owner;

    CommandListener(final BuildingScreen owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final unnamed.ActionEvent evt) {
        unnamed.Dialog popup;
        String s;
        unnamed.Input txt;
        unnamed.Command ok, cancel;
        if (evt.a() instanceof CommandItem) {
            CommandItem btn = (CommandItem) evt.a();

            // Every shared slot is emptied first so that values left by an earlier action, such as
            // a peopleto at index 1, do not carry over into this one.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Index 0 always carries the player name under the key &clv; extra parameters for this
            // action start at index 1.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.playerName;
            // lastUrl is stored in shared state before any request is sent; every branch test
            // below matches a substring of it.
            CivaLWUIT.lastUrl = btn.getCommand();
            // Starts true, so a command whose URL matches none of the three markers simply reloads
            // the screen.
            boolean repeat = true;
            // репейр
            if (CivaLWUIT.lastUrl.indexOf("m=breaksure") > -1) {
                // Breaking a repair needs only confirmation; the boolean result becomes repeat, so
                // the screen reloads only when the call returns true.
                repeat = unnamed.Dialog.a("Подтверждение",
                        "Вы уверены, что хотите прервать ремонт?", "Да", "Отмена");
            } else if (CivaLWUIT.lastUrl.indexOf("m=repaire") > -1) {
                // The reply is used only when it has more than three fields; on a shorter reply no
                // form is shown and repeat stays true, so the screen reloads.
                s = CivaLWUIT.sendDefaultRequest();
                String[] fields = CivaLWUIT.split(s, "|");
                if (fields.length > 3) {
                    popup = new TitledForm("Починка здания");
                    CivaLWUIT.addLabel(popup, "Для починки необходимо:");
                    // Fields 5, 6 and 4 are passed in that order, with "0" first and zeros last;
                    // parseInt throws NumberFormatException if any of them is not numeric.
                    CivaLWUIT.addResources(popup, "0", Integer.parseInt(fields[4]), Integer.parseInt(fields[5]),
                            Integer.parseInt(fields[3]), 0, 0);

                    CivaLWUIT.addLabel(popup, "Сколько рабочих будут чинить здание (минимум - 15)?");
                    txt = new ChoiceField(5);
                    popup.a_12(txt);
                    cancel = new unnamed.Command("Отмена");
                    ok = new unnamed.Command("Пошел");

                    popup.e(cancel);
                    popup.e(ok);

                    // The typed worker count is stored as peopleto at index 1 only when the
                    // returned command is ok; any other result sets repeat to false, which skips
                    // the reload.
                    if (popup.a(3, 3, 3, 3, true) == ok) {
                        repeat = true;
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = txt.d_4();
                    } else repeat = false;
                }
                // апгрейд
            } else if (CivaLWUIT.lastUrl.indexOf("m=upgraide") > -1) {
                // Set to false up front because this branch sends its own follow-up request and
                // never reloads the screen.
                repeat = false;
                s = CivaLWUIT.sendDefaultRequest();
                String[] fields = CivaLWUIT.split(s, "|");
                if (fields.length > 3) {
                    (popup = new TitledForm("Апгрейд здания")).e(new unnamed.Command("Ок"));
                    // Field 3 holds either a status code (F83 to F86) or, when none matches, the
                    // number of free workers shown at the top of the form.
                    if (fields[3].startsWith("F83")) { // уже строится
                        CivaLWUIT.addLabel(popup, "Улучшение уже строится. Имейте терпение.");
                        popup.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F84")) { // уже построено
                        CivaLWUIT.addLabel(popup, "Улучшение здания уже построено.");
                        popup.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F85")) { // разрушено
                        CivaLWUIT.addLabel(popup, "Нельзя производить апгрейд разрушенного здания. Сначала почините его.");
                        popup.a(3, 3, 3, 3, true);
                    } else if (fields[3].startsWith("F86")) { // нет свободных рабочих
                        CivaLWUIT.addLabel(popup, "У вас вообще нет свободных рабочих.");
                        popup.a(3, 3, 3, 3, true);
                    } else {  // иначе - начали делать
                        popup.v();
                        cancel = new unnamed.Command("Отмена");
                        ok = new unnamed.Command("Пошел");
                        popup.e(cancel);
                        popup.e(ok);

                        CivaLWUIT.addLabel(popup, "Свободные рабочие: " + fields[3]);
                        CivaLWUIT.addLabel(popup, "Для постройки улучшения необходимо:");

                        // The upgrade cost comes from field 5 as a string and from fields 6 to 9
                        // as integers, with 0 in the fifth position.
                        CivaLWUIT.addResources(popup, fields[4], Integer.parseInt(fields[5]), Integer.parseInt(fields[6]),
                                Integer.parseInt(fields[7]), 0, Integer.parseInt(fields[8]));

                        CivaLWUIT.addLabel(popup, "Рабочих на стройку:");
                        txt = new ChoiceField(5);
                        popup.a_12(txt);

                        if (popup.a(3, 3, 3, 3, true) == ok) {
                            // The second request is sent only for a non-empty positive number; for
                            // example "0" stops here with nothing sent, and non-numeric text makes
                            // parseInt throw.
                            if (txt.d_4() != null && txt.d_4().length() > 0 && Integer.parseInt(txt.d_4()) > 0) {
                                CivaLWUIT.requestKeys[1] = "peopleto";
                                CivaLWUIT.requestValues[1] = txt.d_4();
                                s = CivaLWUIT.sendDefaultRequest();
                                // In the second reply, field 3 is again either an error code or,
                                // failing every check, a duration in integer form for
                                // formatDuration; for F87, field 5 gives the maximum number of
                                // workers.
                                fields = CivaLWUIT.split(s, "|");
                                if (fields.length > 3) {
                                    popup.a__3();
                                    popup.v();
                                    popup.e(new unnamed.Command("Ок"));
                                    if (fields[3].startsWith("F87")) {// слишком много
                                        CivaLWUIT.addLabel(popup, "Над улучшением может работать максимум " + fields[4] + " рабочих.");
                                    } else if (fields[3].startsWith("E11")) {// мало денег
                                        CivaLWUIT.addLabel(popup, "Не достаточно денег.");
                                    } else if (fields[3].startsWith("E6")) {// мало дерева
                                        CivaLWUIT.addLabel(popup, "Не достаточно дерева.");
                                    } else if (fields[3].startsWith("E7")) {// мало камня
                                        CivaLWUIT.addLabel(popup, "Не достаточно камня.");
                                    } else if (fields[3].startsWith("E8")) {// мало железа
                                        CivaLWUIT.addLabel(popup, "Не достаточно железа.");
                                    } else if (fields[3].startsWith("F75")) {// мало нефти
                                        CivaLWUIT.addLabel(popup, "Не достаточно нефти.");
                                    } else if (fields[3].startsWith("E10")) {// мало рабочих
                                        CivaLWUIT.addLabel(popup, "У вас нет стольких свободных рабочих.");
                                    } else { // успешно
                                        CivaLWUIT.addLabel(popup, "Постройка апгрейда будет длиться " +
                                                CivaLWUIT.formatDuration(Integer.parseInt(fields[3])));
                                    }
                                    popup.a(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }

            // The screen reloads after a confirmed break, after a confirmed or short-reply repair,
            // and after any unmatched command; the upgrade branch never reaches it with true.
            if (repeat) BuildingScreen.reload();
        }
    }
}
