/*
 * Handles commands from the shop screen. Each command carries a server path: the handler clears
 * the shared request slots in CivaLWUIT, stores the path in gameScriptPath and picks a branch by
 * looking for marker substrings in it. Most branches build a modal form on the ShopScreen, send
 * one or two requests through sendPendingRequest and split the reply on '|', where the fourth
 * field holds a status code or the main value. The SMS branch instead sends a text message from
 * the phone to a number and prefix taken from the path. The top-up and history pages add links
 * built with the screen's listener, whose URLs match paths handled here, and lists and output text
 * kept on the ShopScreen carry choices from one step to the next. A local flag decides whether
 * ShopScreen.reload() runs at the end, and successful purchases reset the path and slots before it
 * does.
 */
package ru.obritec.wap;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Action listener bound to one ShopScreen. All request state it changes lives in static fields of
 * CivaLWUIT, so every command works on the same shared slot arrays and the same gameScriptPath.
 */
final class ShopActionHandler implements unnamed.ActionListener {
    /**
     * Screen whose form, parameters, lists and output buffer are read and replaced through
     * ShopScreen's static accessors, which take this instance as their first argument.
     */
    private final ShopScreen screen;

    ShopActionHandler(ShopScreen screen) {
        this.screen = screen;
    }

    /**
     * Only events whose source is a CommandItem do anything; others return at once. The command
     * string becomes the new server path. Each show(...) call on a form returns the command the
     * user picked, and that result is compared by identity with the local Command objects, so a
     * branch must compare against the same instances it added to the form.
     */
    public final void actionPerformed(unnamed.ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem command = (CommandItem) event.getSource();
            // request parameters are rebuilt for every command
            for (int index = 0; index < CivaLWUIT.requestKeys.length; index++) {
                CivaLWUIT.requestKeys[index] = null;
                CivaLWUIT.requestValues[index] = null;
            }
            // when it stays true the current page is reloaded at the end
            boolean reload = true;
            // Slot 0 is filled for every command. Only its value depends on the page the command
            // came from.
            CivaLWUIT.requestKeys[0] = "&clv";
            // This test has to run before gameScriptPath is replaced on the line below, because it
            // looks at the page the command came from, not the one it points to. If it moved after
            // that assignment, a command opened from the addfromprof page would send the player
            // name instead of the value taken from the screen parameters.
            if (CivaLWUIT.gameScriptPath.indexOf("m=addfromprof") < 0) {
                CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            } else {
                CivaLWUIT.requestValues[0] = ShopScreen.getParams(screen)[0];
            }
            // From here on gameScriptPath is the command's target, and every later test in this
            // method reads that new path.
            CivaLWUIT.gameScriptPath = command.getCommand();
            // Matches the paths built by the Send links of the top-up pages, shaped like
            // shop_j.php?m=sms&num=...&pref=.... Reload is turned off because the user ends on the
            // result form, not on a reloaded page, and Cancel in the dialog ends the command with
            // nothing sent.
            if (CivaLWUIT.gameScriptPath.indexOf("m=sms") > -1) {
                reload = false;
                if (unnamed.Dialog.show("Отправка СМС", "Внимание! Сейчас произойдет автоматическая отправка СМС на короткий номер. Продолжить?", "Да", "Отмена")) {
                    // The number is the text between &num= and &pref=, and the prefix is
                    // everything after &pref=. For shop_j.php?m=sms&num=1111&pref=XYZ, the number
                    // starts 5 characters after the &num= match and ends at &pref=, giving "1111",
                    // and the prefix starts 6 characters after &pref=, giving "XYZ". Both markers
                    // must be present in that order for substring to get a valid range.
                    String phone = CivaLWUIT.gameScriptPath.substring(CivaLWUIT.gameScriptPath.indexOf("&num=") + 5, CivaLWUIT.gameScriptPath.indexOf("&pref="));
                    String prefix = CivaLWUIT.gameScriptPath.substring(CivaLWUIT.gameScriptPath.indexOf("&pref=") + 6);
                    try {
                        MessageConnection connection = (MessageConnection)Connector.open("sms://" + phone);
                        TextMessage message = (TextMessage)connection.newMessage(MessageConnection.TEXT_MESSAGE);
                        message.setPayloadText(prefix + " " + ShopScreen.getParams(screen)[6]);
                        connection.send(message);
                    } catch (Exception e) {
                    }
                    // The result form is built after the try block, so it appears for every
                    // confirmed send and repeats the exact message text and the number.
                    ShopScreen.setForm(screen, new TitledForm("Отправка СМС"));
                    ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "СМС с текстом \"" + prefix + " " + ShopScreen.getParams(screen)[6] + "\" отправлено на номер " + phone + " (если на вашем счету была необходимая сумма). Вам должна прийти ответная СМС с отчетом о пополнении.");
                    ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=addfunds") <= -1 && CivaLWUIT.gameScriptPath.indexOf("m=addfromprof") <= -1) {
                if (CivaLWUIT.gameScriptPath.indexOf("m=morat") > -1) {
                    reload = false;
                    ShopScreen.setForm(screen, new TitledForm("Мораторий"));
                    unnamed.Command cancel = new unnamed.Command("Отмена");
                    unnamed.Command go = new unnamed.Command("Пошел");
                    ShopScreen.getForm(screen).addCommand(cancel);
                    ShopScreen.getForm(screen).addCommand(go);
                    // The entered text is sent unchanged as the days value once the guard below
                    // accepts it. Example: "3" parses to 3, passes, and goes out as days=3, while
                    // "0" fails the last test and nothing is sent.
                    unnamed.TextInput choice = new DigitField(5);
                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Мораторий защитит вас от чужих посягательств.");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Стоимость моратория на сутки: 85 кр. При покупке на 3 суток и выше - скидка 10%");
                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "На сколько суток покупаете:");
                    ShopScreen.getForm(screen).addComponent(choice);
                    // The && order matters. getText() is parsed only after it has been checked to be
                    // non-null and non-empty, and a count of zero or less sends nothing.
                    if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go && choice.getText() != null && choice.getText().length() > 0 && Integer.parseInt(choice.getText()) > 0) {
                        // First request: go=1 plus days asks the server for the price, which comes
                        // back in tokens[3] and is shown for confirmation before anything is
                        // bought.
                        CivaLWUIT.requestKeys[1] = "go";
                        CivaLWUIT.requestValues[1] = "1";
                        CivaLWUIT.requestKeys[2] = "days";
                        CivaLWUIT.requestValues[2] = choice.getText();
                        // the server replies with '|'-separated fields
                        String page = CivaLWUIT.sendPendingRequest();
                        String[] tokens = CivaLWUIT.split(page, "|");
                        // Replies with fewer than four fields are ignored. The form stays closed
                        // and, because reload is already false, nothing is reloaded.
                        if (tokens.length > 3) {
                            ShopScreen.getForm(screen).removeAll();
                            CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Стоимость покупки: " + tokens[3] + " кр. Продолжить?");
                            // The same form, emptied, is shown again with its Cancel and Go
                            // commands still attached, so Go now means confirm.
                            if (ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                                // Slot 3 is added while slots 1 and 2 still hold go and days, so
                                // the second request repeats the same order with sure=1 to
                                // complete it.
                                CivaLWUIT.requestKeys[3] = "sure";
                                CivaLWUIT.requestValues[3] = "1";
                                page = CivaLWUIT.sendPendingRequest();
                                tokens = CivaLWUIT.split(page, "|");
                                if (tokens.length > 3) {
                                    ShopScreen.getForm(screen).removeAll();
                                    // The commands are replaced by a single Ok, so the result page
                                    // offers nothing that could submit again.
                                    ShopScreen.getForm(screen).removeAllCommands();
                                    ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                                    // Status codes are matched by prefix. G86, G94 and G95 are
                                    // refusals with their own messages, and any other code counts
                                    // as success. For G94, tokens[4] is parsed and passed to
                                    // formatDuration as the time left to wait.
                                    if (tokens[3].startsWith("G86")) {
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Не достаточно кредитов на счету.");
                                    } else if (tokens[3].startsWith("G94")) {
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Мораторий можно купить вновь лишь после того, как с момента окончания предыдущего прошли одни сутки. Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(tokens[4])));
                                    } else if (tokens[3].startsWith("G95")) {
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "При покупке моратория потраченная за день сумма не может превышать 1500 кр. (вместе с затраченной на сам мораторий)");
                                    } else {
                                        // requestValues[2] still holds the chosen day count here.
                                        // This label must be built before the slots are cleared
                                        // below.
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Вы купили мораторий на " + CivaLWUIT.requestValues[2] + " дней. Потратили " + tokens[3] + " кредитов. Теперь можете спать спокойно.");
                                        // Success is the only outcome here that reloads. The path
                                        // goes back to shop_j.php and slots 1 to 3 are cleared, so
                                        // the shop page is reloaded without the purchase
                                        // parameters.
                                        reload = true;
                                        CivaLWUIT.gameScriptPath = "shop_j.php";
                                        CivaLWUIT.requestKeys[1] = null;
                                        CivaLWUIT.requestValues[1] = null;
                                        CivaLWUIT.requestKeys[2] = null;
                                        CivaLWUIT.requestValues[2] = null;
                                        CivaLWUIT.requestKeys[3] = null;
                                        CivaLWUIT.requestValues[3] = null;
                                    }
                                    // Shown for refusals and success alike. After a refusal reload
                                    // is still false, so closing this form reloads nothing.
                                    ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                                }
                            }
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=res") > -1) {
                    reload = false;
                    ShopScreen.setForm(screen, new TitledForm("Покупка ресурсов"));
                    unnamed.Command cancel = new unnamed.Command("Отмена");
                    unnamed.Command go = new unnamed.Command("Пошел");
                    ShopScreen.getForm(screen).addCommand(cancel);
                    ShopScreen.getForm(screen).addCommand(go);
                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "За 1 кредит вы получите:");
                    CivaLWUIT.addResourceRow(ShopScreen.getForm(screen), "300", 45, 21, 60, 150, 14);
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "или 5 рабочих.");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Тип ресурса:");
                    // The button labels and the names chosen after a purchase are both indexed 0
                    // to 6 in the same order, and the selected index itself is sent as res, so the
                    // two lists must be changed together.
                    unnamed.ButtonItem resources = new unnamed.ButtonItem(new String[] {"Деньги", "Железо", "Камень", "Дерево", "Зерно", "Нефть", "Рабочие"});
                    ShopScreen.getForm(screen).addComponent(resources);
                    unnamed.TextInput choice = new DigitField(6);
                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Количество ресурса:");
                    ShopScreen.getForm(screen).addComponent(choice);
                    // Same guard as the moratorium form: nothing is sent unless Go was chosen and
                    // the amount parses to a number above zero.
                    if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go && choice.getText() != null && choice.getText().length() > 0 && Integer.parseInt(choice.getText()) > 0) {
                        CivaLWUIT.requestKeys[1] = "go";
                        CivaLWUIT.requestValues[1] = "1";
                        CivaLWUIT.requestKeys[2] = "res";
                        CivaLWUIT.requestValues[2] = Integer.toString(resources.getSelectedIndex());
                        CivaLWUIT.requestKeys[3] = "amount";
                        CivaLWUIT.requestValues[3] = choice.getText();
                        // A single request with go, res and amount buys at once. This branch has
                        // no price-confirmation step.
                        String page = CivaLWUIT.sendPendingRequest();
                        String[] tokens = CivaLWUIT.split(page, "|");
                        if (tokens.length > 3) {
                            ShopScreen.getForm(screen).removeAll();
                            ShopScreen.getForm(screen).removeAllCommands();
                            ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                            // G86 shows the required sum from tokens[4], F76 is the
                            // warehouse-space refusal and G96 is the daily spending limit. Any
                            // other code is success, and then tokens[3] holds the amount spent.
                            if (tokens[3].startsWith("G86")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Не достаточно кредитов на счету. Для такой покупки необходимо: " + tokens[4]);
                            } else if (tokens[3].startsWith("F76")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Не хватает места на складе для покупаемых ресурсов. Освободите место.");
                            } else if (tokens[3].startsWith("G96")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "В первые 2 дня вы можете тратить по 150 кредитов в сутки. Если стране от 2 до 10 дней - 500 кредитов в сутки. Свыше 10 дней - 800 кредитов.");
                            } else {
                                String res;
                                // Example: selected index 3 is the fourth button and picks the
                                // fourth name. Index 6, or any index above 5, falls through to the
                                // workers name.
                                if (resources.getSelectedIndex() == 0) res = "денег";
                                else if (resources.getSelectedIndex() == 1) res = "железа";
                                else if (resources.getSelectedIndex() == 2) res = "камня";
                                else if (resources.getSelectedIndex() == 3) res = "дерева";
                                else if (resources.getSelectedIndex() == 4) res = "зерна";
                                else if (resources.getSelectedIndex() == 5) res = "нефти";
                                else res = "рабочих";
                                // requestValues[3] still holds the entered amount here, because the
                                // slots are cleared only after this label is built.
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Вы купили " + CivaLWUIT.requestValues[3] + " " + res + ". Затратили: " + tokens[3] + " кр.");
                                reload = true;
                                CivaLWUIT.gameScriptPath = "shop_j.php";
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                                CivaLWUIT.requestKeys[2] = null;
                                CivaLWUIT.requestValues[2] = null;
                                CivaLWUIT.requestKeys[3] = null;
                                CivaLWUIT.requestValues[3] = null;
                            }
                            ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=unite") > -1) {
                    reload = false;
                    ShopScreen.setForm(screen, new TitledForm("Покупка союза"));
                    unnamed.Command cancel = new unnamed.Command("Отмена");
                    unnamed.Command go = new unnamed.Command("Пошел");
                    ShopScreen.getForm(screen).addCommand(cancel);
                    ShopScreen.getForm(screen).addCommand(go);
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Всего за игру вы можете заключить 2 союза. Купив дополнительный союз, вы сможете заключить 3,4,... союзов");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Но имейте в виду, что ОДНОВРЕМЕННО у вас всегда может быть МАКСИМУМ 2 союзника.");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Стоимость доп. союза: 80 кредитов. Купить?");
                    // This form has no input, so Go alone triggers the single purchase request
                    // with sure=1 in slot 1.
                    if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                        CivaLWUIT.requestKeys[1] = "sure";
                        CivaLWUIT.requestValues[1] = "1";
                        String page = CivaLWUIT.sendPendingRequest();
                        String[] tokens = CivaLWUIT.split(page, "|");
                        if (tokens.length > 3) {
                            ShopScreen.getForm(screen).removeAll();
                            ShopScreen.getForm(screen).removeAllCommands();
                            ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                            // G86 shows the required sum from tokens[4] and G96 the daily limit.
                            // Any other code is success, which clears only slot 1, the one slot
                            // this branch set.
                            if (tokens[3].startsWith("G86")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Не достаточно кредитов на счету. Для такой покупки необходимо: " + tokens[4]);
                            } else if (tokens[3].startsWith("G96")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "В первые 2 дня вы можете тратить по 150 кредитов в сутки. Если стране от 2 до 10 дней - 500 кредитов в сутки. Свыше 10 дней - 800 кредитов.");
                            } else {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Вы купили дополнительный союз. Потрачено 80 кредитов.");
                                reload = true;
                                CivaLWUIT.gameScriptPath = "shop_j.php";
                                CivaLWUIT.requestKeys[1] = null;
                                CivaLWUIT.requestValues[1] = null;
                            }
                            ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=save") > -1) {
                    reload = false;
                    // The first request goes out with only slot 0 set, before any form exists. Its
                    // reply describes the current save and gives the price in tokens[4].
                    String page = CivaLWUIT.sendPendingRequest();
                    String[] tokens = CivaLWUIT.split(page, "|");
                    if (tokens.length > 3) {
                        ShopScreen.setForm(screen, new TitledForm("Сохранение страны"));
                        unnamed.Command cancel = new unnamed.Command("Отмена");
                        unnamed.Command go = new unnamed.Command("Пошел");
                        ShopScreen.getForm(screen).addCommand(cancel);
                        ShopScreen.getForm(screen).addCommand(go);
                        // tokens[3] is exactly "N" when there is no save. Otherwise it is a
                        // '*'-separated record read as country name, a duration for
                        // formatDuration, a flag starting with Y when that country is the one
                        // being played, and a save count. Example: "A*100*Y*2" gives country A,
                        // formatDuration(100), the two current-country lines and a count of 2.
                        if (tokens[3].compareTo("N") != 0) {
                            String[] tok = CivaLWUIT.split(tokens[3], "*");
                            CivaLWUIT.addHint(ShopScreen.getForm(screen), "На вашем профиле уже есть сохранение: страна " + tok[0] + " (" + CivaLWUIT.formatDuration(Integer.parseInt(tok[1])) + ")");
                            if (tok[2].startsWith("Y")) {
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Сейчас вы играете именно этой страной.");
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Страна сохранялась: " + tok[3] + " раз.");
                            }
                            CivaLWUIT.addHint(ShopScreen.getForm(screen), "Если вы сейчас сохранитесь, ваше текущее сохранение перезапишется.");
                        } else {
                            CivaLWUIT.addLabel(ShopScreen.getForm(screen), "На этом логине нет сохранений, вы можете сохраниться прямо сейчас.");
                        }
                        CivaLWUIT.addHint(ShopScreen.getForm(screen), "\nСтоимость сохранения: " + tokens[4] + " кр.");
                        CivaLWUIT.addHint(ShopScreen.getForm(screen), "Продолжить?");
                        if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                            CivaLWUIT.requestKeys[1] = "sure";
                            CivaLWUIT.requestValues[1] = "1";
                            // The confirming request reuses the same gameScriptPath and slot 0 and
                            // only adds sure=1, so the server tells the two apart by that slot
                            // alone.
                            page = CivaLWUIT.sendPendingRequest();
                            tokens = CivaLWUIT.split(page, "|");
                            if (tokens.length > 3) {
                                ShopScreen.getForm(screen).removeAll();
                                ShopScreen.getForm(screen).removeAllCommands();
                                ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                                // G86 is the credits refusal, and G97 is the refusal to save again
                                // so soon, with the remaining wait in tokens[4] passed to
                                // formatDuration. Any other code is success, which clears slot 1
                                // and points the reload at shop_j.php.
                                if (tokens[3].startsWith("G86")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Не достаточно кредитов на счету.");
                                } else if (tokens[3].startsWith("G97")) {
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Вы можете пересохранить страну не менее чем через 3 суток после вашего последнего сохранения или восстановления. Если вашей стране более 30 суток, то это время увеличивается (1/10 от возраста страны).");
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Подождите " + CivaLWUIT.formatDuration(Integer.parseInt(tokens[4])));
                                } else {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Страна сохранена.");
                                    reload = true;
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    CivaLWUIT.gameScriptPath = "shop_j.php";
                                }
                                ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                            }
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=hist") > -1) {
                    reload = false;
                    // Reply fields: tokens[3] is the page offset and is empty when there are no
                    // purchases, tokens[4] holds the entries separated by '^', and tokens[5]
                    // starts with Y when a later page exists.
                    String page = CivaLWUIT.sendPendingRequest();
                    String[] tokens = CivaLWUIT.split(page, "|");
                    if (tokens.length > 3) {
                        // The previous form is released with dispose() before it is replaced, so that a
                        // history page opened from a history link does not stack forms.
                        if (ShopScreen.getForm(screen) != null) {
                            ShopScreen.getForm(screen).dispose();
                            ShopScreen.setForm(screen, null);
                        }
                        ShopScreen.setForm(screen, new TitledForm("История покупок"));
                        unnamed.Command ok = new unnamed.Command("Ок");
                        ShopScreen.getForm(screen).addCommand(ok);
                        if (tokens[3].length() > 0) {
                            String[] oper = CivaLWUIT.split(tokens[4], "^");
                            // Each entry is split on '*'. Fields 0 and 1 open the line, and the
                            // first letter of field 2 picks the kind of purchase and which later
                            // fields are printed. B and E print the same save text.
                            for (int i = 0; i < oper.length; i++) {
                                String[] opr = CivaLWUIT.split(oper[i], "*");
                                // The line is built in the screen's output buffer. setOutputText
                                // resets it for every entry, and appendOutput adds the part chosen
                                // by the letter.
                                ShopScreen.setOutputText(screen, opr[0] + " - " + opr[1] + " > ");
                                if (opr[2].startsWith("A")) {
                                    ShopScreen.appendOutput(screen, "купил " + opr[3] + " " + opr[4] + " - " + opr[5] + " кредитов.");
                                } else if (opr[2].startsWith("B")) {
                                    ShopScreen.appendOutput(screen, "сохранил страну - " + opr[3] + " кредитов.");
                                } else if (opr[2].startsWith("C")) {
                                    ShopScreen.appendOutput(screen, "купил мораторий на " + opr[3] + " суток - " + opr[4] + " кредитов.");
                                } else if (opr[2].startsWith("D")) {
                                    ShopScreen.appendOutput(screen, "купил доп. союз - " + opr[3] + " кредитов.");
                                } else if (opr[2].startsWith("E")) {
                                    ShopScreen.appendOutput(screen, "сохранил страну - " + opr[3] + " кредитов.");
                                } else if (opr[2].startsWith("F")) {
                                    ShopScreen.appendOutput(screen, "покупает пакет СМС - " + opr[3] + " кредитов.");
                                } else if (opr[2].startsWith("G")) {
                                    ShopScreen.appendOutput(screen, "восстанавливает сохранение - " + opr[3] + " кредитов.");
                                }
                                // A letter outside A to G leaves only the opening part of the line
                                // in the label.
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), ShopScreen.getOutputText(screen));
                            }
                            // Pages move by 10 entries. Example: offset 25 gives a Next link to
                            // pg=35 and a Back link to pg=15. Offset 5 gives Back to pg=0 through
                            // Math.max, and offset 0 shows no Back link at all.
                            int currentPos = Integer.parseInt(tokens[3]);
                            if (tokens[5].startsWith("Y")) {
                                // The link URLs keep m=hist, so a command carrying one of them
                                // matches this branch again with the new offset.
                                CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), ">>>Далее>>>", "shop_j.php?m=hist&pg=" + Integer.toString(currentPos + 10)) });
                            }
                            if (currentPos > 0) {
                                CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "<<<Назад<<<", "shop_j.php?m=hist&pg=" + Integer.toString(Math.max(currentPos - 10, 0))) });
                            }
                        } else {
                            CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Нет ни одной покупки.");
                        }
                        // The separator and the empty info field close the list, and
                        // layoutContainer() runs before show so the rows added above are laid out.
                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "------");
                        CivaLWUIT.addInfoField(ShopScreen.getForm(screen), "");
                        ShopScreen.getForm(screen).layoutContainer();
                        ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=fundshist") > -1) {
                    // Uses the same reply fields, disposal of the old form and paging by 10 as the
                    // purchase history. Each entry has two leading fields, the credited amount in
                    // field 2 and a payment-method flag in field 3.
                    reload = false;
                    String page = CivaLWUIT.sendPendingRequest();
                    String[] tokens = CivaLWUIT.split(page, "|");
                    if (tokens.length > 3) {
                        if (ShopScreen.getForm(screen) != null) {
                            ShopScreen.getForm(screen).dispose();
                            ShopScreen.setForm(screen, null);
                        }
                        ShopScreen.setForm(screen, new TitledForm("История платежей"));
                        unnamed.Command ok = new unnamed.Command("Ок");
                        ShopScreen.getForm(screen).addCommand(ok);
                        if (tokens[3].length() > 0) {
                            String[] oper = CivaLWUIT.split(tokens[4], "^");
                            for (int i = 0; i < oper.length; i++) {
                                String[] opr = CivaLWUIT.split(oper[i], "*");
                                ShopScreen.setOutputText(screen, opr[0] + " - " + opr[1] + " > начислено " + opr[2] + " кредитов (");
                                // A method field starting with S is labelled SMS, and every other
                                // value gets the other payment label.
                                if (opr[3].startsWith("S")) {
                                    ShopScreen.appendOutput(screen, "SMS");
                                } else {
                                    ShopScreen.appendOutput(screen, "Webmoney");
                                }
                                ShopScreen.appendOutput(screen, ")");
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), ShopScreen.getOutputText(screen));
                            }
                            int currentPos = Integer.parseInt(tokens[3]);
                            if (tokens[5].startsWith("Y")) {
                                CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), ">>>Далее>>>", "shop_j.php?m=fundshist&pg=" + Integer.toString(currentPos + 10)) });
                            }
                            if (currentPos > 0) {
                                CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "<<<Назад<<<", "shop_j.php?m=fundshist&pg=" + Integer.toString(Math.max(currentPos - 10, 0))) });
                            }
                        } else {
                            CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Нет ни одного платежа.");
                        }
                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "------");
                        CivaLWUIT.addInfoField(ShopScreen.getForm(screen), "");
                        ShopScreen.getForm(screen).layoutContainer();
                        ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=uvsms") > -1) {
                    // n=on and n=off send the path as it is. Reload is never set false in this
                    // branch, so after Ok the path moves to the notification page,
                    // shop_j.php?m=uvsms&, and that page is reloaded.
                    if (CivaLWUIT.gameScriptPath.indexOf("n=off") > -1 || CivaLWUIT.gameScriptPath.indexOf("n=on") > -1) {
                        String page = CivaLWUIT.sendPendingRequest();
                        String[] tokens = CivaLWUIT.split(page, "|");
                        if (tokens.length > 3) {
                            ShopScreen.setForm(screen, new TitledForm("СМС-уведомление"));
                            unnamed.Command ok = new unnamed.Command("Ок");
                            ShopScreen.getForm(screen).addCommand(ok);
                            // H17 means the notification is already on and H18 that it is already
                            // off. Any other code is shown as done.
                            if (tokens[3].startsWith("H17")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "СМС-уведомление уже включено.");
                            } else if (tokens[3].startsWith("H18")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "СМС-уведомление уже выключено.");
                            } else {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Сделано!");
                            }
                            ShopScreen.getForm(screen).layoutContainer();
                            if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == ok) {
                                CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                            }
                        }
                    } else if (CivaLWUIT.gameScriptPath.indexOf("n=change") > -1) {
                        reload = false;
                        ShopScreen.setForm(screen, new TitledForm("Смена номера"));
                        unnamed.Command cancel = new unnamed.Command("Отмена");
                        unnamed.Command go = new unnamed.Command("Пошел");
                        ShopScreen.getForm(screen).addCommand(cancel);
                        ShopScreen.getForm(screen).addCommand(go);
                        // The typed number goes out in slot 1 as it is, and format errors come
                        // back from the server as H25.
                        unnamed.TextInput choice = new DigitField(11);
                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Новый номер (формат 70001234567):");
                        ShopScreen.getForm(screen).addComponent(choice);
                        if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                            CivaLWUIT.requestKeys[1] = "number";
                            CivaLWUIT.requestValues[1] = choice.getText();
                            String page = CivaLWUIT.sendPendingRequest();
                            String[] tokens = CivaLWUIT.split(page, "|");
                            if (tokens.length > 3) {
                                ShopScreen.getForm(screen).removeAll();
                                ShopScreen.getForm(screen).removeAllCommands();
                                ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                                // H24 means notifications must be enabled first and H25 that the
                                // number format is wrong. Both end on a result form without a
                                // reload.
                                if (tokens[3].startsWith("H24")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Необходимо сначала включить смс-уведомление.");
                                    ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                                } else if (tokens[3].startsWith("H25")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Номер телефона необходимо ввести в 11-значном международном формате, например 79161234567 (7 - код России)");
                                    ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                                } else if(tokens[3].startsWith("B") || tokens[3].startsWith("E")) {
                                    // the number is bound to another profile: ask for its confirmation code
                                    ShopScreen.getForm(screen).removeAll();
                                    ShopScreen.getForm(screen).removeAllCommands();
                                    // The same cancel and go objects are added back, because the
                                    // result of the show call below is compared with go by
                                    // identity.
                                    ShopScreen.getForm(screen).addCommand(cancel);
                                    ShopScreen.getForm(screen).addCommand(go);
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Этот номер уже был подтвержден на другом профиле. Для использование номера на этом профиле вам необходимо ввести код подтверждения (который пришел в СМС):");
                                    unnamed.TextInput pass = new unnamed.TextInput(5);
                                    ShopScreen.getForm(screen).addComponent(pass);
                                    // The second request keeps the number in slot 1 and adds the
                                    // code as password in slot 2, so the server receives both
                                    // together.
                                    if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                                        CivaLWUIT.requestKeys[2] = "password";
                                        CivaLWUIT.requestValues[2] = pass.getText();
                                        String page2 = CivaLWUIT.sendPendingRequest();
                                        String[] tokens2 = CivaLWUIT.split(page2, "|");
                                        if (tokens2.length > 3) {
                                            ShopScreen.getForm(screen).removeAll();
                                            ShopScreen.getForm(screen).removeAllCommands();
                                            ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                                            // A reply whose status again starts with B or E means
                                            // the code was rejected, and anything else means the
                                            // number changed. Both outcomes clear slots 1 and 2
                                            // and reload the notification page.
                                            if(!tokens2[3].startsWith("B") && !tokens2[3].startsWith("E")) {
                                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Номер изменен!");
                                            } else {
                                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Неверный код!");
                                            }
                                            ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                                            CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                                            CivaLWUIT.requestKeys[2] = null;
                                            CivaLWUIT.requestValues[2] = null;
                                            CivaLWUIT.requestKeys[1] = null;
                                            CivaLWUIT.requestValues[1] = null;
                                            reload = true;
                                        }
                                    }
                                } else {
                                    // Any other status on the first request means the number
                                    // changed directly, with no code needed.
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Номер изменен!");
                                    ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                                    CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                    reload = true;
                                }
                            }
                        }
                    } else if (CivaLWUIT.gameScriptPath.indexOf("n=check") > -1) {
                        reload = false;
                        // No input is needed, so the request goes out at once with only slot 0.
                        String page2 = CivaLWUIT.sendPendingRequest();
                        String[] tokens2 = CivaLWUIT.split(page2, "|");
                        if (tokens2.length > 3) {
                            ShopScreen.setForm(screen, new TitledForm("Подтверждение"));
                            unnamed.Command ok = new unnamed.Command("Ок");
                            ShopScreen.getForm(screen).addCommand(ok);
                            // H19 asks the user to enable notifications and enter a number first,
                            // H20 means a code was already sent, and a status starting with N
                            // shows the error code from tokens2[4]. Only success reloads, back to
                            // the notification page.
                            if (tokens2[3].startsWith("H19")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Для подтверждения номера необходимо вкл. смс-ув. и ввести номер.");
                            } else if (tokens2[3].startsWith("H20")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "На данный номер уже была отправлена смс для подтверждения.");
                            } else if (tokens2[3].startsWith("N")) {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Ошибка при отправке смс на этот номер. Код ошибки: " + tokens2[4] + ". Обратитесь к администратору.");
                            } else {
                                CivaLWUIT.addLabel(ShopScreen.getForm(screen), "СМС с кодом подтверждения отправлена на указанный номер. Внимание! Сохраните код подтверждения, т.к. он может понадобится вам в дальнейшем для подключения этого же номера к другому профилю.");
                                reload = true;
                                CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                            }
                            ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                        }
                    } else if (CivaLWUIT.gameScriptPath.indexOf("n=podtv") > -1) {
                        reload = false;
                        ShopScreen.setForm(screen, new TitledForm("Подтверждение номера"));
                        unnamed.Command cancel = new unnamed.Command("Отмена");
                        unnamed.Command go = new unnamed.Command("Пошел");
                        ShopScreen.getForm(screen).addCommand(cancel);
                        ShopScreen.getForm(screen).addCommand(go);
                        unnamed.TextInput pass = new unnamed.TextInput(5);
                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Введите код подтверждения, который пришел в СМС:");
                        ShopScreen.getForm(screen).addComponent(pass);
                        if(ShopScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                            CivaLWUIT.requestKeys[1] = "number";
                            // The code typed by the user is sent under the key number in slot 1.
                            CivaLWUIT.requestValues[1] = pass.getText();
                            String page = CivaLWUIT.sendPendingRequest();
                            String[] tokens = CivaLWUIT.split(page, "|");
                            if (tokens.length > 3) {
                                ShopScreen.getForm(screen).removeAll();
                                ShopScreen.getForm(screen).removeAllCommands();
                                ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                                // H19, H21, H22 and H23 are refusals: notifications not set up, no
                                // code sent, number already confirmed and wrong code. Any other
                                // status confirms the number and reloads the notification page.
                                if (tokens[3].startsWith("H19")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Для подтверждения номера необходимо вкл. смс-ув. и ввести номер.");
                                } else if (tokens[3].startsWith("H21")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "На данный номер не отправлялась смс для подтверждения.");
                                } else if (tokens[3].startsWith("H22")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Номер уже подтвержден.");
                                } else if (tokens[3].startsWith("H23")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Неверный код!");
                                } else {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Номер успешно подтвержден!");
                                    reload = true;
                                    CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                                    CivaLWUIT.requestKeys[1] = null;
                                    CivaLWUIT.requestValues[1] = null;
                                }
                            }
                            ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                        }
                    } else if (CivaLWUIT.gameScriptPath.indexOf("n=add") > -1) {
                        reload = false;
                        // The purchase is confirmed in a dialog before any request goes out.
                        // Cancel ends the command with no request and no reload.
                        if(unnamed.Dialog.show("Подтверждение", "Вы уверены, что хотите купить пакет SMS?", "Да", "Отмена")) {
                            String page = CivaLWUIT.sendPendingRequest();
                            String[] tokens = CivaLWUIT.split(page, "|");
                            if (tokens.length > 3) {
                                ShopScreen.setForm(screen, new TitledForm("Покупка СМС"));
                                unnamed.Command ok = new unnamed.Command("Ок");
                                ShopScreen.getForm(screen).addCommand(ok);
                                // G86 shows the required sum from tokens[4]. Any other code is
                                // success and reloads the notification page.
                                if (tokens[3].startsWith("G86")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Недостаточно кредитов! Необходимо: " + tokens[4]);
                                } else {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Вы купили пакет из 60 смс-уведомлений.");
                                    reload = true;
                                    CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&";
                                }
                                ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                            }
                        }
                    } else if (CivaLWUIT.gameScriptPath.indexOf("n=events") > -1) {
                        // Event paths without l= keep reload true, so the events page itself is
                        // loaded. With l= the request adds or removes one event.
                        if (CivaLWUIT.gameScriptPath.indexOf("l=") > -1) {
                            reload = false;
                            String page = CivaLWUIT.sendPendingRequest();
                            String[] tokens = CivaLWUIT.split(page, "|");
                            if (tokens.length > 3) {
                                ShopScreen.setForm(screen, new TitledForm("События"));
                                unnamed.Command ok = new unnamed.Command("Ок");
                                ShopScreen.getForm(screen).addCommand(ok);
                                // H27, H28 and H29 are refusals. On success, l=add picks the added
                                // message and any other l= value the removed one, and the reload
                                // returns to the events list.
                                if (tokens[3].startsWith("H27")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Такого события и нет.");
                                } else if (tokens[3].startsWith("H28")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Такое событие уже есть.");
                                } else if (tokens[3].startsWith("H29")) {
                                    CivaLWUIT.addLabel(ShopScreen.getForm(screen), "нет такого события.");
                                } else {
                                    if (CivaLWUIT.gameScriptPath.indexOf("l=add") > -1) {
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Событие добавлено.");
                                    } else {
                                        CivaLWUIT.addLabel(ShopScreen.getForm(screen), "Событие исключено.");
                                    }
                                    reload = true;
                                    CivaLWUIT.gameScriptPath = "shop_j.php?m=uvsms&n=events&";
                                }
                                ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
                            }
                        }
                    }
                }
            } else {
                reload = false;
                // The old form is disposed first, as in the history branches, since the top-up
                // pages replace one another as the user follows Next links.
                if (ShopScreen.getForm(screen) != null) {
                    ShopScreen.getForm(screen).dispose();
                    ShopScreen.setForm(screen, null);
                }
                ShopScreen.setForm(screen, new TitledForm("Пополнение счета"));
                ShopScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                // With no n= marker this is the first page: a country list and one link per
                // payment method. The country list is stored on the screen so that the n=sms step
                // after it can read the selected index.
                if (CivaLWUIT.gameScriptPath.indexOf("n=") < 0) {
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Выберите способ пополнения:\n");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "1. SMS-сообщение. Выберите вашу страну:\n");
                    ShopScreen.setCountryList(screen, new unnamed.ButtonItem(ShopScreen.getCountryNames(screen)));
                    ShopScreen.getForm(screen).addComponent(ShopScreen.getCountryList(screen));
                    // The link keeps m=addfromprof when the page came from there, so the next step
                    // still takes slot 0 from screen parameter 0 at the top of this method.
                    if (CivaLWUIT.gameScriptPath.indexOf("m=addfromprof") < 0) {
                        CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfunds&n=sms&") });
                    } else {
                        CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfromprof&n=sms&") });
                    }
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "2. Перевод на кошелек Webmoney:\n");
                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfunds&n=wm&") });
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "3. Оплата через терминал QIWI:\n");
                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfunds&n=qiwi&") });
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=sms") > -1) {
                    // Without &l= this is the country step. The selected country index goes in
                    // slot 1, and the reply describes the payment options for that country.
                    if (CivaLWUIT.gameScriptPath.indexOf("&l=") < 0) {
                        // getCountryList(screen) returns the list built on the first page, so this
                        // step needs that page to have run before it.
                        int l = ShopScreen.getCountryList(screen).getSelectedIndex();
                        CivaLWUIT.requestKeys[1] = "l";
                        CivaLWUIT.requestValues[1] = Integer.toString(l);
                        String page2 = CivaLWUIT.sendPendingRequest();
                        String[] tokens2 = CivaLWUIT.split(page2, "|");
                        if (tokens2.length > 3) {
                            CivaLWUIT.addHint(ShopScreen.getForm(screen), "SMS-сообщение, " + ShopScreen.getCountryNames(screen)[l] + "\n");
                            // Reply layouts: tokens2[3] starting with Y means several operators,
                            // listed from tokens2[5] split on '^' into a second list kept on the
                            // screen. Otherwise tokens2[4] starting with Y means two ways to pay,
                            // and anything else gives a single list of numbers from tokens2[5].
                            if (tokens2[3].startsWith("Y")) {
                                String[] tarif = CivaLWUIT.split(tokens2[5], "^");
                                ShopScreen.setChoiceList(screen, new unnamed.ButtonItem(tarif));
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Выберите оператора:\n");
                                ShopScreen.getForm(screen).addComponent(ShopScreen.getChoiceList(screen));
                                if (CivaLWUIT.gameScriptPath.indexOf("m=addfromprof") < 0) {
                                    // requestValues[1] holds the country index sent just above, so
                                    // the next step repeats the same country in the URL.
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfunds&n=sms&l=" + CivaLWUIT.requestValues[1] + "&") });
                                } else {
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Далее", "shop_j.php?m=addfromprof&n=sms&l=" + CivaLWUIT.requestValues[1] + "&") });
                                }
                            } else if (tokens2[4].startsWith("Y")) {
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Доступны 2 варианта:\n");
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "1. Отправьте смс с текстом \"" + tokens2[5] + " " + ShopScreen.getParams(screen)[6] + "\" на один из следующих номеров:\n");
                                String[] tarif = CivaLWUIT.split(tokens2[6], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    // First-variant rows are '*' fields: the number, two fields
                                    // shown as they are, the credits, and a flag whose value
                                    // starting with 0 adds the no-VAT note. Every row in this
                                    // variant shares one prefix, tokens2[5], in its Send link.
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[4].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), tar[0] + ": " + tar[1] + " " + tar[2] + " - +" + tar[3] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[0] + "&pref=" + tokens2[5]) });
                                }
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "2. Отправьте смс с нижеуказанным текстом (без кавычек) на соответствующий номер:\n");
                                tarif = CivaLWUIT.split(tokens2[7], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    // Second-variant rows carry their own prefix in field 0, then
                                    // the number, two shown fields, the credits and the VAT flag
                                    // in field 5. Example: row "P*1111*a*b*10*0" shows "P" plus
                                    // parameter 6, sent to 1111 for +10 credits with the no-VAT
                                    // note, and links to shop_j.php?m=sms&num=1111&pref=P.
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[5].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "\"" + tar[0] + " " + ShopScreen.getParams(screen)[6] + "\" на " + tar[1] + ": " + tar[2] + " " + tar[3] + " - +" + tar[4] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[1] + "&pref=" + tar[0]) });
                                }
                            } else {
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Отправьте смс с нижеуказанным текстом (без кавычек) на соответствующий номер:\n");
                                // The single-list layout reads its rows the same way as the second
                                // variant, but from tokens2[5].
                                String[] tarif = CivaLWUIT.split(tokens2[5], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[5].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "\"" + tar[0] + " " + ShopScreen.getParams(screen)[6] + "\" на " + tar[1] + ": " + tar[2] + " " + tar[3] + " - +" + tar[4] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[1] + "&pref=" + tar[0]) });
                                }
                            }
                            CivaLWUIT.addInfoField(ShopScreen.getForm(screen), "");
                        }
                    } else {
                        // With &l= this is the operator step. The country and operator indexes are
                        // read again from the two lists on the screen and sent as l and o; the l=
                        // in the URL only selects this branch.
                        int l = ShopScreen.getCountryList(screen).getSelectedIndex();
                        // getChoiceList(screen) is set only by the country step when several
                        // operators exist, and that is also the only place that adds links
                        // containing &l=.
                        int o = ShopScreen.getChoiceList(screen).getSelectedIndex();
                        CivaLWUIT.requestKeys[1] = "l";
                        CivaLWUIT.requestValues[1] = Integer.toString(l);
                        CivaLWUIT.requestKeys[2] = "o";
                        CivaLWUIT.requestValues[2] = Integer.toString(o);
                        String page2 = CivaLWUIT.sendPendingRequest();
                        String[] tokens2 = CivaLWUIT.split(page2, "|");
                        // This reply carries the same content shifted by two fields. tokens2[5]
                        // names the operator, tokens2[6] flags two variants, and tokens2[7] is
                        // either the shared prefix or the single list. tokens2[8] and tokens2[9]
                        // hold the two variant lists.
                        if (tokens2.length > 3) {
                            CivaLWUIT.addHint(ShopScreen.getForm(screen), "SMS-сообщение, " + ShopScreen.getCountryNames(screen)[l] + ", " + tokens2[5] + "\n");
                            if (tokens2[6].startsWith("Y")) {
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Доступны 2 варианта:\n");
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "1. Отправьте смс с текстом \"" + tokens2[7] + " " + ShopScreen.getParams(screen)[6] + "\" на один из следующих номеров:\n");
                                String[] tarif = CivaLWUIT.split(tokens2[8], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[4].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), tar[0] + ": " + tar[1] + " " + tar[2] + " - +" + tar[3] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[0] + "&pref=" + tokens2[7]) });
                                }
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "2. Отправьте смс с нижеуказанным текстом (без кавычек) на соответствующий номер:\n");
                                tarif = CivaLWUIT.split(tokens2[9], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[5].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "\"" + tar[0] + " " + ShopScreen.getParams(screen)[6] + "\" на " + tar[1] + ": " + tar[2] + " " + tar[3] + " - +" + tar[4] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[1] + "&pref=" + tar[0]) });
                                }
                            } else {
                                CivaLWUIT.addHint(ShopScreen.getForm(screen), "Отправьте смс с нижеуказанным текстом (без кавычек) на соответствующий номер:\n");
                                String[] tarif = CivaLWUIT.split(tokens2[7], "^");
                                for (int i = 0; i < tarif.length; i++) {
                                    String[] tar = CivaLWUIT.split(tarif[i], "*");
                                    String no_nds = "";
                                    if (tar[5].startsWith("0")) no_nds = " (без НДС)";
                                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "\"" + tar[0] + " " + ShopScreen.getParams(screen)[6] + "\" на " + tar[1] + ": " + tar[2] + " " + tar[3] + " - +" + tar[4] + " кр." + no_nds + "\n");
                                    CivaLWUIT.addItems(ShopScreen.getForm(screen), new unnamed.Component[] { CivaLWUIT.createLink(ShopScreen.getListener(screen), "Отправить", "shop_j.php?m=sms&num=" + tar[1] + "&pref=" + tar[0]) });
                                }
                            }
                        }
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=wm") > -1) {
                    // The two remaining payment pages only add fixed text. No request is sent, and
                    // reload stays false from the top of this branch.
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Для получения 100 кредитов сделайте перевод через систему Webmoney на кошелек Z000000000001 (долларовый) в размере 2.5 у.е., либо на кошелек R000000000002 (рублевый) в размере 80 руб, либо на кошелек U000000000003 (Украина) в размере 25 гривен, либо на кошелек B000000000004 (Беларусь) в размере 7650 белорусских рублей, в примечании к переводу обязательно указать ваш логин!. Этот способ пополнения счета не мгновенный, средства поступят на счет после проверки кошелька (проверка производится раз в сутки).");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Внимание! Минимальная сумма платежа - 40 рублей. Количество полученных кредитов зависит от суммы платежа, т.е. за 80 руб вы получите 100 кр., за 160 руб - 200 и т.п.");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "При покупке от 1500 руб вы получите бонус +5%");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "При покупке от 3000 руб вы получите бонус +10%");
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Данные бонусы не действуют во время акции!");
                } else if (CivaLWUIT.gameScriptPath.indexOf("n=qiwi") > -1) {
                    CivaLWUIT.addHint(ShopScreen.getForm(screen), "Необходимо совершить платеж на кошелек Webmoney посредством автомата QIWI, см. перевод Webmoney.");
                }
                // layoutContainer() and the modal call show the top-up page. Nothing is sent here, and any
                // follow-up comes from the links added above.
                ShopScreen.getForm(screen).layoutContainer();
                ShopScreen.getForm(screen).show(3, 3, 3, 3, true);
            }
            // The page is reloaded only by branches that left reload true. Successful purchases
            // point gameScriptPath at the page to show before they reach this line.
            if (reload) ShopScreen.reload();
        }
    }
}
