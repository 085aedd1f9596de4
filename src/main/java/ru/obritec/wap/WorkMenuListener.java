/*
 * Handles the commands in the oil-field menu, picking the action by a marker in the command's
 * script URL: stop work, withdraw workers, add workers, start a new field, or collect oil. All
 * branches share static request state in CivaLWUIT: the script path and parallel key/value slot
 * arrays, with slot 0 always the session. Each branch fills the later slots, sends the request,
 * splits the reply on "|" and reads the result from index 3 onward. Each branch then builds a
 * fresh form, shows it modally, and compares the returned command by identity. Only a successful
 * outcome, or a URL with no known marker, sets the reload flag that runs DerrickForm.reload at the
 * end.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.TextInput;

final class WorkMenuListener implements ActionListener {

    /**
     * Owner page whose form slot is replaced or reused for every dialog built here, through the
     * static DerrickForm.getScreen/setScreen accessors.
     */
    private final DerrickForm screen;

    WorkMenuListener(DerrickForm screen) {
        this.screen = screen;
    }

    /**
     * Runs modally: each show call blocks until the user picks a command, so one event can send
     * two requests (preview, then confirm) before it returns.
     */
    public final void actionPerformed(ActionEvent evt) {
        // Only CommandItem sources carry a script URL; any other source is ignored and nothing is
        // reloaded.
        if (evt.getSource() instanceof CommandItem) {
            CommandItem cmd = (CommandItem) evt.getSource();
            // Clears every parameter slot first, so keys left by an earlier branch that stopped on
            // an error or a cancel are never resent with this action.
            for (int z = 0; z < CivaLWUIT.requestKeys.length; z++) {
                CivaLWUIT.requestKeys[z] = null;
                CivaLWUIT.requestValues[z] = null;
            }
            // Slot 0 carries the session value for every request; the branches below only ever
            // write slots 1 to 3.
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // Starts true so that a URL with none of the markers below falls through straight to
            // the reload; each recognised branch turns it off and turns it back on only after a
            // success.
            boolean refresh = true;
            // The command's URL becomes the shared script path before any request is sent, so the
            // marker tests below and the requests of the chosen branch both use it.
            CivaLWUIT.gameScriptPath = cmd.getCommand();
            if (CivaLWUIT.gameScriptPath.indexOf("m=break") > -1) { //Остановить разработку
                refresh = false;
                // Dialog.show returns true only for the first button ("Да"); on "Отмена" nothing
                // is sent and the page is not reloaded.
                if (Dialog.show("Прервать работу", "Вы уверены," +
                        " что хотите прервать разработку месторождения?", "Да",
                        "Отмена")) {
                    // The reply is split on "|"; index 3 holds either a status code or the
                    // payload, so anything with 3 or fewer fields is ignored silently.
                    String[] response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                    if (response.length > 3) {
                        // Replaces the page's form with a new one, so the result appears on a
                        // fresh screen rather than on top of the menu.
                        DerrickForm.setScreen(screen, new TitledForm("Месторождение"));

                        DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                        if (response[3].startsWith("G32")) { //Разработка не ведется
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Разработки месторождения не проводится.");
                        } else {
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Работа прекращена. Вернулось " + response[3] + " рабочих.");
                            // Only the real stop re-enables the reload; the G32 case shows its
                            // message without refreshing.
                            refresh = true;

                            // Points the shared path back at the building script, so the reload
                            // after this action does not use the break URL again.
                            CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                        }
                        DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=minusplace") > -1) { //Забрать рабочих
                // Withdrawing workers asks for a count first, and the request is sent only if the
                // user presses "Пошел" with a positive number.
                refresh = false;
                DerrickForm.setScreen(screen, new TitledForm("Месторождение"));
                Command cancelCmd = new Command("Отмена");
                Command miniCmd = new Command("Пошел");
                DerrickForm.getScreen(screen).addCommand(cancelCmd);
                DerrickForm.getScreen(screen).addCommand(miniCmd);
                CivaLWUIT.addLabel(DerrickForm.getScreen(screen), "Рабочих отозвать:");

                TextInput tf = new DigitField(5);
                DerrickForm.getScreen(screen).addComponent(tf);
                // show returns the command the user chose; comparing it by reference with miniCmd
                // tells "Пошел" apart from "Отмена" or any other exit, which all skip the request.
                if (DerrickForm.getScreen(screen).show(3, 3, 3, 3, true) == miniCmd) {
                    // The checks run in order, so parseInt is reached only for a non-null,
                    // non-empty text, and zero is rejected here without any request.
                    if (tf.getText() != null && tf.getText().length() > 0 && Integer.parseInt(tf.getText()) > 0) {
                        // Slot 1 carries the count; the server's reply decides whether the
                        // withdrawal is allowed.
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = tf.getText();
                        String[] response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                        if (response.length > 3) {
                            // The same form is reused for the result: components and commands are
                            // cleared so only the message and "Ок" remain.
                            DerrickForm.getScreen(screen).removeAll();
                            DerrickForm.getScreen(screen).removeAllCommands();
                            DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                            if (response[3].startsWith("G29")) { //Работа не ведется
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Вы не ведете эту работу.");
                            } else if (response[3].startsWith("G30")) { //Оставляем одного рабочего
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "На работе должен остаться хотя бы 1 рабочий." +
                                        " Если вы хотите прервать работу, нажмите на" +
                                        " соответствующую кнопку.");
                            } else {
                                // On success index 3 is the new worker count and index 4 a number
                                // passed to formatDuration, e.g. "x|x|x|4|3600" shows 4 workers
                                // and formatDuration(3600).
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Теперь работают " + response[3] + " рабочих.\n" +
                                        "Разработка месторождения нефти будет завершена через " +
                                        CivaLWUIT.formatDuration(Integer.parseInt(response[4])));
                                refresh = true;

                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                                // Slot 1 is cleared only on success; after an error it stays set
                                // until the clearing loop runs on the next action.
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                            }
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=plusplace") > -1) { //Добавить рабочих
                refresh = false;
                DerrickForm.setScreen(screen, new TitledForm("Месторождение"));
                Command cancelCmd = new Command("Отмена");
                Command addCmd = new Command("Пошел");
                DerrickForm.getScreen(screen).addCommand(cancelCmd);
                DerrickForm.getScreen(screen).addCommand(addCmd);
                // stats[8] is the same value shown as "Свободные рабочие" in the new-field branch;
                // it is only displayed as the upper bound here, and larger counts are left to the
                // server's E10 reply.
                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                        "Рабочих добавить (1-" + DerrickForm.getStats(screen)[8] + "):");

                TextInput tf = new DigitField(5);
                DerrickForm.getScreen(screen).addComponent(tf);
                // Same flow as the withdrawal branch: any exit other than addCmd leaves the page
                // as it is, with no request and no reload.
                if (DerrickForm.getScreen(screen).show(3, 3, 3, 3, true) == addCmd) {
                    if (tf.getText() != null && tf.getText().length() > 0 && Integer.parseInt(tf.getText()) > 0) {
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = tf.getText();
                        String[] response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                        if (response.length > 3) {
                            DerrickForm.getScreen(screen).removeAll();
                            DerrickForm.getScreen(screen).removeAllCommands();
                            DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                            if (response[3].startsWith("G29")) { //Работа не ведется
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Вы не ведете эту работу.");
                            } else if (response[3].startsWith("E10")) { //У пользователя нет такого кол-ва рабочих
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "У вас нет стольких свободных рабочих.");
                            } else {
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Теперь работают " + response[3] + " рабочих.\n" +
                                        "Разработка месторождения нефти будет завершена через " +
                                        CivaLWUIT.formatDuration(Integer.parseInt(response[4])));
                                refresh = true;

                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                            }
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=newplace") > -1) { //Начать разработку нового месторождения
                // Starting a new field takes two steps: a first request returns a preview (time
                // and capacity), and a second one with "sure" set confirms it.
                refresh = false;
                DerrickForm.setScreen(screen, new TitledForm("Месторождение"));
                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                        "Свободные рабочие: " + DerrickForm.getStats(screen)[8]);
                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                        "Рабочих на работу:");

                TextInput workerTF = new DigitField(5);
                DerrickForm.getScreen(screen).addComponent(workerTF);

                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                        "Денег на работу:");

                // The money field is built with 7 where the worker field uses 5; both must hold a
                // positive integer before anything is sent.
                TextInput moneyTF = new DigitField(7);
                DerrickForm.getScreen(screen).addComponent(moneyTF);

                Command cancelCmd = new Command("Отмена");
                Command addCmd = new Command("Пошел");
                DerrickForm.getScreen(screen).addCommand(cancelCmd);
                DerrickForm.getScreen(screen).addCommand(addCmd);
                // The command check comes first, so the field texts are parsed only when the user
                // pressed "Пошел"; either field empty or zero means nothing is sent.
                if (DerrickForm.getScreen(screen).show(3, 3, 3, 3, true) == addCmd
                        && (workerTF.getText() != null && workerTF.getText().length() > 0
                        && Integer.parseInt(workerTF.getText()) > 0
                        && moneyTF.getText() != null && moneyTF.getText().length() > 0
                        && Integer.parseInt(moneyTF.getText()) > 0)) { //Начинаем разработку месторождения
                    // Slots 1 and 2 must both be filled before the preview request; they stay set
                    // into the confirmation request below.
                    CivaLWUIT.requestKeys[1] = "peopleto";
                    CivaLWUIT.requestValues[1] = workerTF.getText();
                    CivaLWUIT.requestKeys[2] = "moneyto";
                    CivaLWUIT.requestValues[2] = moneyTF.getText();
                    String[] response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                    if (response.length > 3) {
                        DerrickForm.getScreen(screen).removeAll();
                        DerrickForm.getScreen(screen).removeAllCommands();
                        DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                        // The three error codes each show one message with "Ок" and end the action
                        // without a reload.
                        if (response[3].startsWith("G33")) { //Текущее месторождение не доработано или новое уже разрабатывается
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Вы должны доработать текущее месторождение, либо разработка" +
                                    " нового месторождения уже ведется.");
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        } else if (response[3].startsWith("E10")) { //Нет такого кол-ва рабочих
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "У вас нет стольких свободных рабочих.");
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        } else if (response[3].startsWith("E11")) { //Нет достаточного количества денег
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Не достаточно денег.");
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        } else {
                            // Puts the same cancelCmd and addCmd objects back, so the identity
                            // check after the next show still recognises the "Пошел" press as a
                            // confirmation.
                            DerrickForm.getScreen(screen).removeAllCommands();
                            DerrickForm.getScreen(screen).addCommand(cancelCmd);
                            DerrickForm.getScreen(screen).addCommand(addCmd);
                            // The values already in slots 1 and 2 are echoed back as the user's
                            // input; in this reply index 3 is a duration for formatDuration and
                            // index 4 the field capacity.
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Вы начинаете разработку месторождения нефти " +
                                    CivaLWUIT.requestValues[1] + " рабочими.\nДенег на работу: " +
                                    CivaLWUIT.requestValues[2] + "\nВремя работы: " +
                                    CivaLWUIT.formatDuration(Integer.parseInt(response[3])));
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Емкость месторождения будет: " + response[4]);
                            CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                    "Продолжить?");
                            if (DerrickForm.getScreen(screen).show(3, 3, 3, 3, true) == addCmd) {
                                //Подтверждаем начало разработки
                                CivaLWUIT.requestKeys[3] = "sure";
                                CivaLWUIT.requestValues[3] = "1";
                                response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                                if (response.length > 3) {
                                    DerrickForm.getScreen(screen).removeAll();
                                    DerrickForm.getScreen(screen).removeAllCommands();
                                    DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                            "Вы начали разработку нового месторождения.");
                                    // Only a confirmed start with more than 3 reply fields reloads
                                    // the page; cancelling at the preview ends the action without
                                    // a refresh.
                                    refresh = true;

                                    // Slots 1 to 3 are cleared only after the confirmed start; on
                                    // the other exits they stay set until the loop at the top
                                    // clears them on the next action.
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    CivaLWUIT.requestKeys[2] = null;
                                    CivaLWUIT.requestValues[2] = null;
                                    CivaLWUIT.requestKeys[3] = null;
                                    CivaLWUIT.requestValues[3] = null;

                                    CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                                }
                            }
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=oil") > -1) { //Добыча нефти
                refresh = false;
                // Collecting oil first sends a request with only the session slot filled, to get
                // the current state before asking the user.
                String[] response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                // G34 is checked before the length test below, so a short reply with that code
                // still gets its explanation.
                if (response.length > 3 && response[3].startsWith("G34")) { //Месторождение не разработано
                    DerrickForm.setScreen(screen, new TitledForm("Добыча нефти"));
                    DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                            "Вы должны разработать месторождение, прежде чем собирать нефть.");
                    DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                } else if (response.length > 5) {
                    DerrickForm.setScreen(screen, new TitledForm("Добыча нефти"));

                    Command cancelCmd = new Command("Отмена");
                    Command getCmd = new Command("Пошел");
                    DerrickForm.getScreen(screen).addCommand(cancelCmd);
                    DerrickForm.getScreen(screen).addCommand(getCmd);

                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen), "С последнего сбора нефти прошло " +
                            CivaLWUIT.formatDuration(Integer.parseInt(response[3])));
                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen), "В скважине осталось: " + response[4] + " ед. объема нефти.");

                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen), "Вы можете собрать: " + response[5] + " нефти.");
                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen), "Собрать сейчас?");

                    if (DerrickForm.getScreen(screen).show(3, 3, 3, 3, true) == getCmd) { //Несем нефть!
                        // The confirmation reuses slot 1 for the flag; in this branch it was
                        // empty, so the request carries only the session and the flag.
                        CivaLWUIT.requestKeys[1] = "sure";
                        CivaLWUIT.requestValues[1] = "1";
                        response = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                        if (response.length > 3) {
                            DerrickForm.getScreen(screen).removeAll();
                            DerrickForm.getScreen(screen).removeAllCommands();
                            DerrickForm.getScreen(screen).addCommand(new Command("Ок"));
                            // G34 can still come back on the confirming request, so it is checked
                            // again next to the full-storage code F76.
                            if (response[3].startsWith("G34")) { //Месторождение не разработано
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Вы должны разработать месторождение, прежде чем собирать нефть.");
                            } else if (response[3].startsWith("F76")) { //Нет места на складе
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Не хватает места на складе, чтобы разместить всю собранную нефть. Освободите место.");
                            } else {
                                // On success index 3 is the amount collected and index 4 either
                                // the remaining volume or a value starting with "A", which is
                                // shown as a field fully worked out.
                                CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                        "Вы собрали " + response[3] + " нефти.");
                                if (response[4].startsWith("A")) { //Месторождение выработано
                                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                            "Вы полностью выработали месторождение. Разрабатывайте новое.");
                                } else {
                                    CivaLWUIT.addLabel(DerrickForm.getScreen(screen),
                                            "В месторождении осталось " + response[4] + " единиц объема нефти.");
                                }
                                refresh = true;

                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;

                                // As in the other branches, the path goes back to the building
                                // script only after a success, just before the reload.
                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                            }
                            DerrickForm.getScreen(screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            }
            // Reached with refresh still true only after a success or when the URL matched no
            // branch; every cancel and every error reply leaves the page as it was.
            if (refresh) { //Обновляем главную страницу
                DerrickForm.reload();
            }
        }
    }
}
