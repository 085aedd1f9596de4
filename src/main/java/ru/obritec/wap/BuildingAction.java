/*
 * Handles a selection in the buildings list, either reloading that list or running a build
 * dialogue. Each call clears the shared request arrays, puts `sessionId` under "&clv" and stores
 * the item's command in `gameScriptPath`. For a "building=" command it sends the request, splits
 * the reply on "|" and, in a new `TitledForm` held by `BuilderListPage`, shows a prerequisite
 * message or a cost form asking for a worker count. If the user confirms with a positive count, a
 * second request adds "peopleto" and its reply code picks the message shown.
 * `BuilderListPage.reload` runs for non-building commands and after a successful build, which
 * first points `gameScriptPath` back to "buildings_j.php".
 */
package ru.obritec.wap;

final class BuildingAction implements unnamed.ActionListener {
    /**
     * Holder of the build dialog; a new form replaces its panel on each building reply.
     */
    private final BuilderListPage dialog;

    BuildingAction(BuilderListPage dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(unnamed.ActionEvent evt) {
        // Only `CommandItem` sources are handled; other events do nothing.
        if (evt.getSource() instanceof CommandItem) {
            CommandItem cmd = (CommandItem) evt.getSource();

            // Reset request params
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                // All slots are cleared so no parameter from an earlier request, such as
                // "peopleto", is sent with this one.
                CivaLWUIT.requestValues[i] = null;
            }

            final int GOBACK_TO_MAIN_MENU = 1;
            // Starts at reload so every non-building command returns to the list; building
            // commands set it to 0 and only the success branch sets it back.
            int mode = GOBACK_TO_MAIN_MENU;

            // Add name authentication
            CivaLWUIT.requestKeys[0] = "&clv";
            // Unlike the leaders action, authentication here uses `sessionId` rather than `login`.
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;

            // Set game script path variable
            CivaLWUIT.gameScriptPath = cmd.getCommand();

            // If going to building
            if (CivaLWUIT.gameScriptPath.indexOf("building=") > -1) {
                // Do not load main screen
                mode = 0;

                String result;
                // The reply is split on "|", and field 3 holds the reply code. The cost screen
                // also reads fields 4 to 11, so it is built only for a reply with at least 12
                // fields.
                String[] details = CivaLWUIT.split(result = CivaLWUIT.sendPendingRequest(), "|");

                // The reply code is at index 3
                if (details.length > 3) {
                    // Create result dialog with OK command
                    BuilderListPage.setPanel(dialog, new TitledForm("Строительство"));

                    // This "Ок" remains for the G45/G46 messages; the cost branch removes it
                    // before adding its own commands.
                    BuilderListPage.getPanel(dialog).addCommand(new unnamed.Command("Ок"));

                    // Codes are matched by prefix, so a field that starts with "G45" and has
                    // trailing text still selects this message.
                    if (details[3].startsWith("G45")) {
                        CivaLWUIT
                                .addLabel(BuilderListPage.getPanel(dialog),
                                        "Для постройки Фабрики необходим Научный Центр.");

                        // Show the dialog
                        BuilderListPage.getPanel(dialog).show(3, 3, 3, 3, true);

                    } else if (details[3].startsWith("G46")) {
                        CivaLWUIT
                                .addLabel(BuilderListPage.getPanel(dialog),
                                        "Для постройки Башни магов необходим Научный Центр и уровень науки не менее 40.");

                        // Show the dialog
                        BuilderListPage.getPanel(dialog).show(3, 3, 3, 3, true);

                    } else if (details.length > 11) {
                        // Drops the "Ок" added above so only "Отмена" and "Пошел" remain for the
                        // cost form.
                        BuilderListPage.getPanel(dialog).removeAllCommands();

                        // Create commands
                        unnamed.Command cmdOk = new unnamed.Command("Пошел");
                        unnamed.Command cmdCancel = new unnamed.Command("Отмена");

                        // Add operation keys to current screen
                        BuilderListPage.getPanel(dialog).addCommand(cmdCancel);
                        BuilderListPage.getPanel(dialog).addCommand(cmdOk);

                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog), "Строительство "
                                + CivaLWUIT.buildingName(details[3]));
                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog), "Стоимость:");
                        // Field 4 is passed as text while fields 5 to 9 are parsed as integers; a
                        // non-numeric field throws `NumberFormatException`, which is not caught
                        // here.
                        CivaLWUIT.addResourceRow(BuilderListPage.getPanel(dialog), details[4],
                                Integer.parseInt(details[5]), Integer.parseInt(details[6]),
                                Integer.parseInt(details[7]), Integer.parseInt(details[8]),
                                Integer.parseInt(details[9]));
                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog), "Занимаемая земля: "
                                + details[10]);
                        // Field 11 appears only in the prompt as the upper bound; the entered
                        // count is not compared with it here.
                        CivaLWUIT.addHint(BuilderListPage.getPanel(dialog), "Рабочих на стройку (1-"
                                + details[11] + "):");
                        // The input is kept in a local variable so its text can be read after the
                        // modal dialog returns.
                        unnamed.TextInput input = new DigitField(5);
                        BuilderListPage.getPanel(dialog).addComponent(input);
                        CivaLWUIT.addHint(BuilderListPage.getPanel(dialog), "Продолжить?");

                        // Show the dialog and wait for the chosen command
                        if (BuilderListPage.getPanel(dialog).show(3, 3, 3, 3, true) == cmdOk) {
                            // Get workers also
                            if (input.getText() != null && input.getText().length() > 0
                                    && Integer.parseInt(input.getText()) > 0) {
                                // Reached only when the text is non-empty and parses to more than
                                // 0; for example, "0" skips the second request, and because `mode`
                                // is 0 the list is not reloaded either.
                                CivaLWUIT.requestKeys[1] = "peopleto";
                                CivaLWUIT.requestValues[1] = input.getText();
                                // Get building values
                                String[] messages;
                                // The second request reuses the same `gameScriptPath`, now with
                                // "peopleto" in slot 1 next to "&clv" in slot 0.
                                messages = CivaLWUIT.split(result = CivaLWUIT.sendPendingRequest(), "|");

                                // The reply code is at index 3
                                if (messages.length > 3) {
                                    // Clear current screen
                                    BuilderListPage.getPanel(dialog).removeAll();

                                    // The cost form's components and its "Отмена"/"Пошел" commands
                                    // are both removed before a single "Ок" is added for the
                                    // outcome message.
                                    BuilderListPage.getPanel(dialog).removeAllCommands();

                                    BuilderListPage.getPanel(dialog).addCommand(new unnamed.Command("Ок"));

                                    // Codes are tested in this order and the first matching prefix
                                    // chooses the message; any code not listed is treated as
                                    // success.
                                    if (messages[3].startsWith("G47")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Здание уже есть в стране.");
                                    } else if (messages[3].startsWith("F86")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "У вас вообще нет свободных рабочих.");
                                    } else if (messages[3].startsWith("G48")) {
                                        // For this code, field 4 supplies the maximum number of
                                        // workers.
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Над постройкой здания может работать максимум "
                                                        + messages[4] + " рабочих.");
                                    } else if (messages[3].startsWith("E6")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно дерева.");
                                    } else if (messages[3].startsWith("E7")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно камня.");
                                    } else if (messages[3].startsWith("E8")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно железа.");
                                    } else if (messages[3].startsWith("E11")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно денег.");
                                    } else if (messages[3].startsWith("F75")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно нефти.");
                                    } else if (messages[3].startsWith("G49")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "Не достаточно свободной земли для постройки здания.");
                                    } else if (messages[3].startsWith("E10")) {
                                        CivaLWUIT.addLabel(BuilderListPage.getPanel(dialog),
                                                "У вас нет стольких рабочих.");
                                    } else {
                                        // On success, field 3 is passed to `buildingName` and
                                        // field 4 is parsed as an integer for `formatDuration`.
                                        CivaLWUIT.addLabel(
                                                BuilderListPage.getPanel(dialog),
                                                "Здание "
                                                        + CivaLWUIT.buildingName(messages[3])
                                                        + " будет построено через "
                                                        + CivaLWUIT.formatDuration(Integer
                                                                .parseInt(messages[4])));

                                        // Return to the buildings list afterwards
                                        mode = GOBACK_TO_MAIN_MENU;

                                        // Reset extra parameters
                                        CivaLWUIT.requestKeys[1] = null;
                                        // Slot 1 is cleared so "peopleto" does not remain in the
                                        // shared arrays after this request.
                                        CivaLWUIT.requestValues[1] = null;

                                        // Points the shared path back to the list script before
                                        // the reload below.
                                        CivaLWUIT.gameScriptPath = "buildings_j.php";
                                    }

                                    // Show the dialog
                                    BuilderListPage.getPanel(dialog).show(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                }
            }

            // Reached with `mode` still 1 for any non-building command or after a successful
            // build.
            if (mode == GOBACK_TO_MAIN_MENU) {
                // Go back to list
                BuilderListPage.reload();
            }
        }
    }
}
