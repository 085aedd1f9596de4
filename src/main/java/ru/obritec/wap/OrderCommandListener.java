/*
 * Handles command selections on the troop orders screen by resetting the shared request parameters
 * in CivaLWUIT and taking the server script path from the selected item's command. Commands that
 * toggle or delete an order are sent at once and answered with a result form. A new-order command
 * opens a form of three button menus and, if the go command is pressed, fills in the type, dest
 * and counts parameters before sending. Both paths write the static requestKeys/requestValues
 * arrays and gameScriptPath before calling sendPendingRequest or reload, and any command matching
 * neither path simply reloads the screen.
 */
package ru.obritec.wap;

final class OrderCommandListener implements unnamed.ActionListener {

    /**
     * Screen whose form, labels, menus and stats are read and replaced only through
     * TroopOrdersScreen's static accessors.
     */
    private final TroopOrdersScreen screen;

    OrderCommandListener(TroopOrdersScreen screen) {
        this.screen = screen;
    }

    /**
     * Events whose source is not a CommandItem fall through and do nothing, not even a reload.
     */
    public final void actionPerformed(unnamed.ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.getSource();
            // Every slot is cleared first so no key or value from an earlier request is carried
            // into this one; slot 0 then always holds the session id under "&clv".
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
            // The command string becomes the script path and picks the branch below; if neither
            // branch matches, reloadNeeded stays true and the screen reloads from this path.
            CivaLWUIT.gameScriptPath = item.getCommand();
            // whether the screen is reloaded from the current url afterwards
            boolean reloadNeeded = true;
            // Toggling or deleting an order (m=on, m=off, m=del) is sent straight away with sendPendingRequest;
            // the screen only reloads if the reply has more than three fields and its fourth field
            // does not start with H10.
            if (CivaLWUIT.gameScriptPath.startsWith("commands_j.php") && (CivaLWUIT.gameScriptPath.indexOf("m=on") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=off") > -1 || CivaLWUIT.gameScriptPath.indexOf("m=del") > -1)) {
                reloadNeeded = false;
                String[] parts;
                // A reply with three or fewer "|"-separated fields shows no form and leaves
                // reloadNeeded false, so nothing further happens.
                if ((parts = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
                    TroopOrdersScreen.setForm(screen, new TitledForm("Приказы отряда"));
                    TroopOrdersScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                    // For an "H10" reply the "no such order" message is shown and reloadNeeded
                    // stays false, so the screen is not reloaded.
                    if (parts[3].startsWith("H10")) {
                        CivaLWUIT.addLabel(TroopOrdersScreen.getForm(screen), "Такого приказа не существует.");
                        TroopOrdersScreen.getForm(screen).show(3, 3, 3, 3, true);
                    } else {
                        CivaLWUIT.addLabel(TroopOrdersScreen.getForm(screen), "Сделано!");
                        TroopOrdersScreen.getForm(screen).show(3, 3, 3, 3, true);
                        reloadNeeded = true;
                        CivaLWUIT.requestKeys[0] = "&clv";
                        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
                        // The next reload goes back to this troop's orders list, keyed by the
                        // fourth element of getStats.
                        CivaLWUIT.gameScriptPath = "commands_j.php?tid=" + TroopOrdersScreen.getStats(screen)[3] + "&";
                        CivaLWUIT.requestKeys[1] = null;
                        CivaLWUIT.requestValues[1] = null;
                    }
                }
            } else if (CivaLWUIT.gameScriptPath.startsWith("commands_j.php") && CivaLWUIT.gameScriptPath.indexOf("m=new") > -1) {
                reloadNeeded = false;
                TroopOrdersScreen.setForm(screen, new TitledForm("Новый приказ"));
                unnamed.Command cancel = new unnamed.Command("Отмена");
                unnamed.Command go = new unnamed.Command("Пошел");
                TroopOrdersScreen.getForm(screen).addCommand(cancel);
                TroopOrdersScreen.getForm(screen).addCommand(go);
                TroopOrdersScreen.setOrderLabel(screen, null);
                TroopOrdersScreen.setOrderLabel(screen, new unnamed.Label("Тип движения:"));
                TroopOrdersScreen.setFirstMenu(screen, null);
                // Index 0 is "to object" and index 1 "by steps"; the chosen index decides both the
                // type value and where counts comes from.
                TroopOrdersScreen.setFirstMenu(screen, new unnamed.ButtonItem(new String[]{"До объекта", "По переходам"}));
                TroopOrdersScreen.getFirstMenu(screen).addListener(TroopOrdersScreen.getRenderer(screen));
                TroopOrdersScreen.setStateLabel(screen, null);
                TroopOrdersScreen.setStateLabel(screen, new unnamed.Label("Направление:"));
                TroopOrdersScreen.setSecondMenu(screen, null);
                // The selected index, 0 for west and 1 for east, is sent as dest.
                TroopOrdersScreen.setSecondMenu(screen, new unnamed.ButtonItem(new String[]{"На запад", "На восток"}));
                TroopOrdersScreen.setActionLabel(screen, null);
                TroopOrdersScreen.setActionLabel(screen, new unnamed.Label("Объект:"));
                TroopOrdersScreen.setThirdMenu(screen, null);
                // When type is 0, the selected index into these seven object kinds, 0 to 6, is
                // sent as counts.
                TroopOrdersScreen.setThirdMenu(screen, new unnamed.ButtonItem(
                        new String[]{
                                "пустая территория", 
                                "государство", 
                                "колония", 
                                "руины", 
                                "замок", 
                                "крепость", 
                                "портал"
                        }
                ));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getOrderLabel(screen));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getFirstMenu(screen));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getStateLabel(screen));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getSecondMenu(screen));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getActionLabel(screen));
                TroopOrdersScreen.getForm(screen).addComponent(TroopOrdersScreen.getThirdMenu(screen));
                TroopOrdersScreen.setClosingLabel(screen, null);
                TroopOrdersScreen.setClosingLabel(screen, new unnamed.Label("Число переходов:"));
                TroopOrdersScreen.setList(screen, null);
                // The steps label and field are created but not added to the form here, so
                // the renderer listener on the first menu decides whether they appear.
                TroopOrdersScreen.setList(screen, new DigitField(3));
                // show returns the command pressed; anything other than go, such as cancel, sends
                // nothing and leaves reloadNeeded false.
                if (TroopOrdersScreen.getForm(screen).show(3, 3, 3, 3, true) == go) {
                    CivaLWUIT.requestKeys[1] = "type";
                    // Example: "До объекта" with "руины" selected gives type=0 and counts="3"; "По
                    // переходам" with 5 typed into the field gives type=1 and counts="5".
                    if (TroopOrdersScreen.getFirstMenu(screen).getSelectedIndex() == 0) {
                        CivaLWUIT.requestValues[1] = "0";
                        CivaLWUIT.requestValues[3] = Integer.toString(TroopOrdersScreen.getThirdMenu(screen).getSelectedIndex());
                    } else {
                        CivaLWUIT.requestValues[1] = "1";
                        CivaLWUIT.requestValues[3] = TroopOrdersScreen.getList(screen).getText();
                    }
                    CivaLWUIT.requestKeys[2] = "dest";
                    CivaLWUIT.requestValues[2] = Integer.toString(TroopOrdersScreen.getSecondMenu(screen).getSelectedIndex());
                    // The key for slot 3 is set after its value, which is fine because both are in
                    // place before the request is sent.
                    CivaLWUIT.requestKeys[3] = "counts";
                    String[] parts;
                    // A reply of three or fewer fields leaves the form as it was and reloadNeeded
                    // false.
                    if ((parts = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|")).length > 3) {
                        // The same form is reused for the confirmation, so its components and both
                        // commands are removed first.
                        TroopOrdersScreen.getForm(screen).removeAll();
                        TroopOrdersScreen.getForm(screen).removeAllCommands();
                        TroopOrdersScreen.getForm(screen).addCommand(new unnamed.Command("Ок"));
                        CivaLWUIT.addLabel(TroopOrdersScreen.getForm(screen), "Приказ задан.");
                        TroopOrdersScreen.getForm(screen).show(3, 3, 3, 3, true);
                        // All slots are reset again so the reload sends only the session id, not
                        // the type, dest and counts of the order just set.
                        for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                            CivaLWUIT.requestKeys[i] = null;
                            CivaLWUIT.requestValues[i] = null;
                        }
                        CivaLWUIT.requestKeys[0] = "&clv";
                        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
                        CivaLWUIT.gameScriptPath = "commands_j.php?tid=" + TroopOrdersScreen.getStats(screen)[3] + "&";
                        reloadNeeded = true;
                    }
                }
            }
            // Reached with true for unmatched commands and after a successful toggle, delete or
            // new order.
            if (reloadNeeded) {
                TroopOrdersScreen.reload();
            }
        }
    }
}
