/*
 * Handles command links on a building screen. It builds a request in the shared CivaLWUIT
 * key/value arrays and then, unless the action is cancelled, reloads the screen through
 * BuildingRepairForm.reload(). Each call clears the arrays, puts the session id in slot 0 and
 * stores the link URL in gameScriptPath, and the branches read that URL to pick an action.
 * Stopping a repair asks for confirmation, and a repair first fetches its cost and asks for a
 * worker count. An upgrade fetches its status, may ask for workers, sends its own final request,
 * reports the server's answer and skips the reload.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;

final class BuildingActionListener implements ActionListener {
    private final BuildingRepairForm form;

    BuildingActionListener(BuildingRepairForm form) {
        this.form = form;
    }

    public final void actionPerformed(ActionEvent event) {
        // Only CommandItem sources are acted on; any other event leaves all shared state
        // untouched.
        if (event.getSource() instanceof CommandItem) {
            CommandItem urlCommand = (CommandItem) event.getSource();

            // Every slot is cleared so that keys left by an earlier request are not sent again.
            // requestValues is indexed up to requestKeys' length, so it must be at least as long.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; ++i) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }

            boolean proceed = true;
            // Slot 0 always carries the session id under "&clv"; slot 1 is later used for the
            // worker count.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            String url = urlCommand.getCommand();
            // The branches below and reload read the target from gameScriptPath, so it is
            // set before anything else.
            CivaLWUIT.gameScriptPath = url;
            if (url.indexOf("m=breaksure") > -1) {
                // proceed takes the user's answer: confirming keeps it true so the reload follows,
                // and cancelling skips the reload.
                proceed = Dialog.show("Подтверждение", "Вы уверены, что хотите прервать ремонт?", "Да", "Отмена");
            } else {
                String response;
                String[] fields;
                Dialog dialog;
                Command command;
                TextInput workersField;
                if (CivaLWUIT.gameScriptPath.indexOf("m=repaire") > -1) {
                    // A preview request runs first to get the repair cost; if the reply has five
                    // fields or fewer, no dialog appears and proceed stays true, so the repair is
                    // sent without a worker count.
                    response = CivaLWUIT.sendPendingRequest();
                    fields = CivaLWUIT.split(response, "|");
                    if (fields.length > 5) {
                        dialog = new TitledForm("Починка здания");
                        CivaLWUIT.addLabel(dialog, "Для починки необходимо:");
                        // Cost fields are read out of order (4, 5, then 3) and reach index 5, so
                        // the dialog needs a reply with at least six fields.
                        CivaLWUIT.addResourceRow(dialog, "0", Integer.parseInt(fields[4]), Integer.parseInt(fields[5]), Integer.parseInt(fields[3]), 0, 0);
                        CivaLWUIT.addLabel(dialog, "Сколько рабочих будут чинить здание (минимум - 15)?");
                        workersField = new DigitField(5);
                        dialog.addComponent(workersField);
                        command = new Command("Пошел");
                        Command cancelCommand = new Command("Отмена");
                        dialog.addCommand(cancelCommand);
                        dialog.addCommand(command);
                        // Only the "Пошел" command continues; cancelling sets proceed to false, so
                        // the screen is not reloaded.
                        if (dialog.show(3, 3, 3, 3, true) == command) {
                            proceed = true;
                            // The worker count fills slot 1 only after the preview reply has been
                            // read.
                            CivaLWUIT.requestKeys[1] = "peopleto";
                            CivaLWUIT.requestValues[1] = workersField.getText();
                        } else {
                            proceed = false;
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=upgraide") > -1) {
                    // Upgrade sends its own final request inside this branch, so the shared
                    // reload at the end must not run again.
                    proceed = false;
                    response = CivaLWUIT.sendPendingRequest();
                    fields = CivaLWUIT.split(response, "|");
                    // A reply of three fields or fewer shows nothing, and because proceed is
                    // already false the call ends with no reload.
                    if (fields.length > 3) {
                        dialog = new TitledForm("Апгрейд здания");
                        dialog.addCommand(new Command("Ок"));
                        // F83..F86 are server codes for why the upgrade cannot start
                        if (fields[3].startsWith("F83")) {
                            CivaLWUIT.addLabel(dialog, "Улучшение уже строится. Имейте терпение.");
                            // Like the other three refusal codes, this shows its message with a
                            // single Ок command and sends nothing more.
                            dialog.show(3, 3, 3, 3, true);
                        } else if (fields[3].startsWith("F84")) {
                            CivaLWUIT.addLabel(dialog, "Улучшение здания уже построено.");
                            dialog.show(3, 3, 3, 3, true);
                        } else if (fields[3].startsWith("F85")) {
                            CivaLWUIT.addLabel(dialog, "Нельзя производить апгрейд разрушенного здания. Сначала почините его.");
                            dialog.show(3, 3, 3, 3, true);
                        } else if (fields[3].startsWith("F86")) {
                            CivaLWUIT.addLabel(dialog, "У вас вообще нет свободных рабочих.");
                            dialog.show(3, 3, 3, 3, true);
                        } else {
                            // The Ок command added above is removed, so the dialog offers only
                            // Отмена and Пошел. Here fields[3] is the number of free workers and
                            // fields[4] through fields[8] are the cost, so the reply needs nine
                            // fields. For example, "a|b|c|12|0|100|50|20|5" shows 12 free workers
                            // and a cost row of "0", 100, 50, 20, 0, 5.
                            dialog.removeAllCommands();
                            command = new Command("Отмена");
                            Command goCommand = new Command("Пошел");
                            dialog.addCommand(command);
                            dialog.addCommand(goCommand);
                            CivaLWUIT.addLabel(dialog, "Свободные рабочие: " + fields[3]);
                            CivaLWUIT.addLabel(dialog, "Для постройки улучшения необходимо:");
                            CivaLWUIT.addResourceRow(dialog, fields[4], Integer.parseInt(fields[5]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), 0, Integer.parseInt(fields[8]));
                            CivaLWUIT.addLabel(dialog, "Рабочих на стройку:");
                            workersField = new DigitField(5);
                            dialog.addComponent(workersField);
                            if (dialog.show(3, 3, 3, 3, true) == goCommand) {
                                // An empty entry or a count of zero sends nothing and shows no
                                // result.
                                if (workersField.getText() != null && workersField.getText().length() > 0 && Integer.parseInt(workersField.getText()) > 0) {
                                    CivaLWUIT.requestKeys[1] = "peopleto";
                                    CivaLWUIT.requestValues[1] = workersField.getText();
                                    response = CivaLWUIT.sendPendingRequest();
                                    String[] result = CivaLWUIT.split(response, "|");
                                    // result[3] holds either an error code or, on success, the
                                    // value passed to formatDuration for the build time. A shorter
                                    // reply shows nothing.
                                    if (result.length > 3) {
                                        // The same dialog is reused, so its inputs and commands
                                        // are cleared first and a single Ок is added for the
                                        // result.
                                        dialog.removeAll();
                                        dialog.removeAllCommands();
                                        dialog.addCommand(new Command("Ок"));
                                        if (result[3].startsWith("F87")) {
                                            // For F87, the allowed maximum number of workers comes
                                            // back in result[4].
                                            CivaLWUIT.addLabel(dialog, "Над улучшением может работать максимум " + result[4] + " рабочих.");
                                        } else if (result[3].startsWith("E11")) {
                                            CivaLWUIT.addLabel(dialog, "Не достаточно денег.");
                                        } else if (result[3].startsWith("E6")) {
                                            CivaLWUIT.addLabel(dialog, "Не достаточно дерева.");
                                        } else if (result[3].startsWith("E7")) {
                                            CivaLWUIT.addLabel(dialog, "Не достаточно камня.");
                                        } else if (result[3].startsWith("E8")) {
                                            CivaLWUIT.addLabel(dialog, "Не достаточно железа.");
                                        } else if (result[3].startsWith("F75")) {
                                            CivaLWUIT.addLabel(dialog, "Не достаточно нефти.");
                                        } else if (result[3].startsWith("E10")) {
                                            CivaLWUIT.addLabel(dialog, "У вас нет стольких свободных рабочих.");
                                        } else {
                                            // Any value that matches none of the codes is parsed
                                            // as a number, so a success reply carries the duration
                                            // in result[3].
                                            CivaLWUIT.addLabel(dialog, "Постройка апгрейда будет длиться " + CivaLWUIT.formatDuration(Integer.parseInt(result[3])));
                                        }

                                        dialog.show(3, 3, 3, 3, true);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // This point is reached with proceed true after a confirmed stop, after a repair whose
            // preview had five fields or fewer, after a confirmed repair, or for any URL that
            // matches none of the three actions.
            if (proceed) {
                BuildingRepairForm.reload();
            }

        }
    }
}
