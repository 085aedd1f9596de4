/*
 * Handles taps on LabelItem entries of the oil refinery screen by taking the item's label as the
 * game script path. When that path carries one of the markers m=break, m=minusplace, m=plusplace,
 * m=newplace or m=oil, it runs a modal dialog flow for that action against the server. Each flow
 * stages its parameters in the shared CivaLWUIT.requestKeys/requestValues arrays and
 * CivaLWUIT.gameScriptPath, calls CivaLWUIT.requestGameState, splits the reply on "|" and builds
 * its messages from the pieces at index 3 and up. Dialogs are built on the form that
 * OilRefineryScreen.getForm returns after OilRefineryScreen.showDialog installs a new Dialog, and
 * that same form is emptied and refilled for later steps. A local refresh flag decides at the end
 * whether OilRefineryScreen.refresh is called; action flows switch it off and switch it back on,
 * along with restoring "buildings/neftevxwka_j.php" as the script path, only on their success
 * path.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Dialog;
import unnamed.Form;
import unnamed.TextField;

/**
 * Holds no per-event state of its own: everything a flow needs lives in locals or in CivaLWUIT's
 * static fields, so each event is handled from scratch.
 */
final class MineActionListener implements ActionListener {
    /**
     * Screen whose width and worker counts the flows read, and which is passed to the static
     * helpers OilRefineryScreen.showDialog, getForm and getWorkerCounts.
     */
    private final OilRefineryScreen screen;

    MineActionListener(final OilRefineryScreen screen) {
        this.screen = screen;
    }

    /**
     * Events from any other source are ignored. Each flow compares the Command returned by
     * show(...) with its own send command, so the code treats show as returning the command the
     * user picked.
     */
    public final void actionPerformed(final ActionEvent event) {
        if (event.getSource() instanceof LabelItem) {
            // выбранный пункт с адресом скрипта
            final LabelItem cmd = (LabelItem) event.getSource();

            // Starts true so that a label without any known marker still causes a refresh, with
            // gameScriptPath left as that label; every action branch sets it false first.
            boolean refresh = true;

            // обнуляем параметры запроса
            for (int j = 0; j < CivaLWUIT.requestKeys.length; j++) {
                // Clearing every slot here is what removes parameters left behind by an earlier
                // flow that stopped on a refusal code, because those paths do not null slots 1 to
                // 3 themselves.
                CivaLWUIT.requestKeys[j] = null;
                CivaLWUIT.requestValues[j] = null;
            }

            // обновляем версию клиента в запросе
            CivaLWUIT.requestKeys[0] = "&clv";
            // Slot 0 carries the client version on every request; action parameters use slots 1 to
            // 3.
            CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;

            // обновляем текущий скрипт
            CivaLWUIT.gameScriptPath = cmd.getLabel();

            // Branch order matters: indexOf matches anywhere in the path, so a path containing
            // several markers is handled by the first one tested, and "m=oil" also matches any
            // longer token that begins with those characters.
            if (CivaLWUIT.gameScriptPath.indexOf("m=break") > -1) {
                // прерывание разработки месторождения

                refresh = false;
                // Nothing is sent unless the user picks "Да"; on "Отмена" the method ends with
                // refresh still false.
                if (Dialog.confirm("Прервать работу", "Вы уверены, что хотите прервать разработку месторождения?", "Да", "Отмена")) {

                    // The break request carries only slot 0 plus the script path taken from the
                    // label.
                    String response = CivaLWUIT.requestGameState();
                    String[] fields = CivaLWUIT.splitFields(response, "|");
                    // Replies with three or fewer fields are dropped silently, with no dialog and
                    // no refresh. For example, if splitFields returns {"a","b","c"} the test
                    // fails, while {"a","b","c","4"} passes with fields[3] = "4".
                    if (fields.length > 3) {
                        // Installs a fresh Dialog on the screen before getForm is used. The width
                        // is the screen width minus 6, so a screen width of 240 gives 234.
                        OilRefineryScreen.showDialog(this.screen, new Dialog());
                        OilRefineryScreen.getForm(this.screen).setWidth(this.screen.getWidth() - 6);
                        OilRefineryScreen.getForm(this.screen).setLayout(new Form(2));
                        OilRefineryScreen.getForm(this.screen).setTitle("Месторождение");

                        OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                        // fields[3] holds either a status code or, on success, the number of
                        // workers that came back.
                        if (fields[3].startsWith("G32")) {
                            CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Разработки месторождения не проводится.");
                        } else {
                            CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Работа прекращена. Вернулось " + fields[3] + " рабочих.");
                            refresh = true;
                            // Only the success path redirects the script path, so the refresh
                            // below loads the building script instead of sending the break action
                            // again.
                            CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                        }

                        OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=minusplace") > -1) {
                // отзыв рабочих с разработки месторождения

                refresh = false;
                // Unlike break, this flow asks for input before any request; the server is called
                // only after the user enters a count and picks "Пошел".
                OilRefineryScreen.showDialog(this.screen, new Dialog());
                OilRefineryScreen.getForm(this.screen).setWidth(this.screen.getWidth() - 6);
                OilRefineryScreen.getForm(this.screen).setLayout(new Form(2));
                OilRefineryScreen.getForm(this.screen).setTitle("Месторождение");

                Command cancel = new Command("Отмена");
                Command send = new Command("Пошел");
                OilRefineryScreen.getForm(this.screen).add(cancel);
                OilRefineryScreen.getForm(this.screen).add(send);

                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Рабочих отозвать:");

                TextField people = new TextField();
                // только цифры
                people.setConstraints(people.getConstraints()
                        | 2);
                people.setItems(new String[]{"123"});
                OilRefineryScreen.getForm(this.screen).addComponent(people);

                // The reference comparison with send only works because this same send instance is
                // the one added to the form above.
                Command command = OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                if (command == send) {
                    // Requires non-empty text that parses to a positive int. Blank input, zero or
                    // cancel all end the flow with no request and no refresh.
                    if (people.getText() != null && people.getText().length() > 0 && Integer.parseInt(people.getText()) > 0) {

                        // The count is sent as the raw entered text, not as the parsed number, so
                        // "007" goes out as "007".
                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = people.getText();

                        String response = CivaLWUIT.requestGameState();
                        String[] fields = CivaLWUIT.splitFields(response, "|");
                        if (fields.length > 3) {
                            OilRefineryScreen.getForm(this.screen).removeAll();
                            OilRefineryScreen.getForm(this.screen).clear();

                            OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                            // Two codes are handled as refusals. Any other value at fields[3] is
                            // taken as the new worker count, and fields[4] is parsed and passed to
                            // formatDuration.
                            if (fields[3].startsWith("G29")) {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы не ведете эту работу.");
                            } else if (fields[3].startsWith("G30")) {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "На работе должен остаться хотя бы 1 рабочий. " +
                                        "Если вы хотите прервать работу, нажмите на соответствующую кнопку.");
                            } else {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Теперь работают " + fields[3] + " рабочих.\n" +
                                        "Разработка месторождения нефти будет завершена через "
                                        + CivaLWUIT.formatDuration(
                                        Integer.parseInt(fields[4])));
                                // Slot 1 is cleared only on success; refusal paths leave it set
                                // until the reset at the top of the next event.
                                refresh = true;
                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                            }

                            OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=plusplace") > -1) {
                // добавление рабочих на разработку месторождения

                refresh = false;
                OilRefineryScreen.showDialog(this.screen, new Dialog());
                OilRefineryScreen.getForm(this.screen).setWidth(this.screen.getWidth() - 6);
                OilRefineryScreen.getForm(this.screen).setLayout(new Form(2));
                OilRefineryScreen.getForm(this.screen).setTitle("Месторождение");

                Command cancel = new Command("Отмена");
                Command send = new Command("Пошел");
                OilRefineryScreen.getForm(this.screen).add(cancel);
                OilRefineryScreen.getForm(this.screen).add(send);

                // The upper bound in the prompt comes from element 8 of getWorkerCounts, so a
                // value of 12 makes it read "(1-12)". The entered value is only checked to be
                // positive here, so a larger number still goes to the server, which can answer
                // with E10.
                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Рабочих добавить (1-"+ OilRefineryScreen.getWorkerCounts(this.screen)[8] +"):");

                TextField people = new TextField();
                // только цифры
                people.setConstraints(people.getConstraints()
                        | 2);
                people.setItems(new String[]{"123"});
                OilRefineryScreen.getForm(this.screen).addComponent(people);

                Command command = OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                if (command == send) {
                    if (people.getText() != null && people.getText().length() > 0 && Integer.parseInt(people.getText()) > 0) {

                        CivaLWUIT.requestKeys[1] = "peopleto";
                        CivaLWUIT.requestValues[1] = people.getText();

                        String response = CivaLWUIT.requestGameState();
                        String[] fields = CivaLWUIT.splitFields(response, "|");
                        if (fields.length > 3) {
                            OilRefineryScreen.getForm(this.screen).removeAll();
                            OilRefineryScreen.getForm(this.screen).clear();

                            OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                            // Same reply layout as the recall flow, with E10 taking the place of
                            // G30 as the second refusal.
                            if (fields[3].startsWith("G29")) {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы не ведете эту работу.");
                            } else if (fields[3].startsWith("E10")) {
                                // недостаточно рабочих
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "У вас нет стольких свободных рабочих.");
                            } else {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Теперь работают " + fields[3] + " рабочих.\n" +
                                        "Разработка месторождения нефти будет завершена через "
                                        + CivaLWUIT.formatDuration(
                                        Integer.parseInt(fields[4])));
                                // Success path: restores the building script, clears slot 1 and
                                // enables the refresh.
                                refresh = true;
                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                            }

                            OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=newplace") > -1) {
                // начало разработки нового месторождения

                refresh = false;
                OilRefineryScreen.showDialog(this.screen, new Dialog());
                OilRefineryScreen.getForm(this.screen).setWidth(this.screen.getWidth() - 6);
                OilRefineryScreen.getForm(this.screen).setLayout(new Form(2));
                OilRefineryScreen.getForm(this.screen).setTitle("Месторождение");

                // Shows the free-worker count from the same element 8 that bounds the add flow.
                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Свободные рабочие: " + OilRefineryScreen.getWorkerCounts(this.screen)[8]);
                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Рабочих на работу:");
                TextField people = new TextField();
                // только цифры
                people.setConstraints(people.getConstraints()
                        | 2);
                people.setItems(new String[]{"123"});
                OilRefineryScreen.getForm(this.screen).addComponent(people);

                // The money field is built like the worker field, and both must pass the
                // positive-number check before anything is sent.
                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Денег на работу:");
                TextField money = new TextField();
                money.setConstraints(money.getConstraints()
                        | 2);
                money.setItems(new String[]{"123"});
                OilRefineryScreen.getForm(this.screen).addComponent(money);

                Command cancel = new Command("Отмена");
                Command send = new Command("Пошел");
                OilRefineryScreen.getForm(this.screen).add(cancel);
                OilRefineryScreen.getForm(this.screen).add(send);

                // First step: after "Пошел", a preview request goes out with workers in slot 1,
                // money in slot 2 and no confirmation flag.
                Command command = OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                if (command == send) {
                    if (people.getText() != null && people.getText().length() > 0 && Integer.parseInt(people.getText()) > 0) {
                        if (money.getText() != null && money.getText().length() > 0 && Integer.parseInt(money.getText()) > 0) {

                            CivaLWUIT.requestKeys[1] = "peopleto";
                            CivaLWUIT.requestValues[1] = people.getText();

                            CivaLWUIT.requestKeys[2] = "moneyto";
                            CivaLWUIT.requestValues[2] = money.getText();

                            String response = CivaLWUIT.requestGameState();
                            String[] fields = CivaLWUIT.splitFields(response, "|");
                            if (fields.length > 3) {
                                OilRefineryScreen.getForm(this.screen).removeAll();
                                OilRefineryScreen.getForm(this.screen).clear();

                                OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                                // Each of the three refusal codes shows its message and stops
                                // there; only the fall-through case continues to the confirmation
                                // step.
                                if (fields[3].startsWith("G33")) {
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы должны доработать текущее месторождение, либо" +
                                            " разработка нового месторождения уже ведется.");
                                    OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                                } else if (fields[3].startsWith("E10")) {
                                    // недостаточно рабочих
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "У вас нет стольких свободных рабочих.");
                                    OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                                } else if (fields[3].startsWith("E11")) {
                                    // недостаточно денег
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Не достаточно денег.");
                                    OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                                } else {
                                    // In this case fields[3] is a duration and fields[4] the field
                                    // capacity rather than a status code. The form is cleared and
                                    // the original cancel and send added back, so the next show
                                    // can return that same send object for the identity check.
                                    OilRefineryScreen.getForm(this.screen).clear();
                                    OilRefineryScreen.getForm(this.screen).add(cancel);
                                    OilRefineryScreen.getForm(this.screen).add(send);
                                    // The message echoes slots 1 and 2 exactly as staged, that is,
                                    // the text the user typed.
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы начинаете разработку месторождения нефти "
                                            + CivaLWUIT.requestValues[1] + " рабочими.\n" +
                                            "Денег на работу: " + CivaLWUIT.requestValues[2] + "\n" +
                                            "Время работы: " + CivaLWUIT.formatDuration(
                                            Integer.parseInt(fields[3])));

                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Емкость месторождения будет: " + fields[4]);
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Продолжить?");

                                    // Second step: only "Пошел" sends the confirmation; cancel
                                    // ends the flow with refresh false and slots 1 and 2 still
                                    // set.
                                    command = OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                                    if (command == send) {
                                        // Slot 3 carries the confirmation while slots 1 and 2 keep
                                        // their values, so the confirming request repeats the same
                                        // workers and money as the preview.
                                        CivaLWUIT.requestKeys[3] = "sure";
                                        CivaLWUIT.requestValues[3] = "1";

                                        response = CivaLWUIT.requestGameState();
                                        fields = CivaLWUIT.splitFields(response, "|");
                                        // Any reply with more than three fields counts as success
                                        // here; no codes are checked on this second response.
                                        if (fields.length > 3) {
                                            OilRefineryScreen.getForm(this.screen).removeAll();
                                            OilRefineryScreen.getForm(this.screen).clear();

                                            OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                                            CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы начали разработку нового месторождения.");

                                            // All three action slots are cleared and the building
                                            // script restored before the refresh.
                                            refresh = true;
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
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=oil") > -1) {
                // сбор добытой нефти
                refresh = false;

                // This flow requests first and asks afterwards: the initial reply supplies the
                // elapsed time in fields[3], the remaining volume in fields[4] and the collectable
                // amount in fields[5].
                String response = CivaLWUIT.requestGameState();
                String[] fields = CivaLWUIT.splitFields(response, "|");
                if (fields.length > 3) {
                    OilRefineryScreen.showDialog(this.screen, new Dialog());
                    OilRefineryScreen.getForm(this.screen).setWidth(this.screen.getWidth() - 6);
                    OilRefineryScreen.getForm(this.screen).setLayout(new Form(2));
                    OilRefineryScreen.getForm(this.screen).setTitle("Добыча нефти");

                    Command cancel = new Command("Отмена");
                    Command send = new Command("Пошел");
                    OilRefineryScreen.getForm(this.screen).add(cancel);
                    OilRefineryScreen.getForm(this.screen).add(send);

                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "С последнего сбора нефти прошло "
                            + CivaLWUIT.formatDuration(Integer.parseInt(fields[3])));
                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "В скважине осталось: " + fields[4] + " ед. объема нефти.");
                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы можете собрать: " + fields[5] + " нефти.");
                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Собрать сейчас?");

                    // Choosing cancel ends the flow here with no second request and no refresh.
                    Command command = OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                    if (command == send) {
                        // The confirmation goes into slot 1 because this flow stages no other
                        // parameters.
                        CivaLWUIT.requestKeys[1] = "sure";
                        CivaLWUIT.requestValues[1] = "1";

                        response = CivaLWUIT.requestGameState();
                        fields = CivaLWUIT.splitFields(response, "|");

                        if (fields.length > 3) {
                            OilRefineryScreen.getForm(this.screen).removeAll();
                            OilRefineryScreen.getForm(this.screen).clear();

                            OilRefineryScreen.getForm(this.screen).add(new Command("Ок"));

                            // G34 and F76 are refusals; any other value at fields[3] is shown as
                            // the amount collected.
                            if (fields[3].startsWith("G34")) {
                                // месторождение не разработано
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы должны разработать месторождение, прежде чем собирать нефть.");
                            } else if (fields[3].startsWith("F76")) {
                                // недостаточно места
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Не хватает места на складе, чтобы разместить всю собранную нефть. Освободите место.");
                            } else {
                                CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы собрали " + fields[3] + " нефти.");
                                // A fields[4] starting with "A" is reported as a fully worked-out
                                // field; any other value is shown as the remaining volume.
                                if(!fields[4].startsWith("A")){
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "В месторождении осталось " + fields[4] + " единиц объема нефти.");
                                } else{
                                    CivaLWUIT.addLabelRow(OilRefineryScreen.getForm(this.screen), "Вы полностью выработали месторождение. Разрабатывайте новое.");
                                }

                                refresh = true;
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                                CivaLWUIT.gameScriptPath = "buildings/neftevxwka_j.php";
                            }

                            OilRefineryScreen.getForm(this.screen).show(3, 3, 3, 3, true);
                        }
                    }
                }
            }

            // Reached with true only when no marker matched or a flow reached its success path; in
            // the first case gameScriptPath is still the tapped label.
            if (refresh)
                OilRefineryScreen.refresh();
        }
    }
}
