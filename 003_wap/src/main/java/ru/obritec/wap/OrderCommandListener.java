package ru.obritec.wap;

/**
 * Handles the troop-orders menu: each CommandItem carries a url, and orders commands on
 * commands_j.php are handled inline instead of simply reloading the screen.
 */
final class OrderCommandListener implements unnamed.ActionListener {

    private final TroopOrdersScreen screen;

    OrderCommandListener(TroopOrdersScreen screen) {
        this.screen = screen;
    }

    public final void actionPerformed(unnamed.ActionEvent event) {
        if (event.getSource() instanceof CommandItem) {
            CommandItem item = (CommandItem) event.getSource();
            // The shared request parameters are cleared first so nothing from an earlier request
            // leaks into this one; slot 0 always carries clv.
            for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
                CivaLWUIT.paramNames[i] = null;
                CivaLWUIT.paramValues[i] = null;
            }
            CivaLWUIT.paramNames[0] = "&clv";
            CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
            CivaLWUIT.url = item.getUrl();
            // whether the screen is reloaded from the current url afterwards
            boolean reloadNeeded = true;
            // Toggling or deleting an order (m=on, m=off, m=del) is sent straight away with fetch;
            // the screen only reloads if the reply has more than three fields and its fourth field
            // does not start with H10.
            if (CivaLWUIT.url.startsWith("commands_j.php") && (CivaLWUIT.url.indexOf("m=on") > -1 || CivaLWUIT.url.indexOf("m=off") > -1 || CivaLWUIT.url.indexOf("m=del") > -1)) {
                reloadNeeded = false;
                String[] parts;
                if ((parts = CivaLWUIT.split(CivaLWUIT.fetch(), "|")).length > 3) {
                    screen.dialog = new TitledForm("Приказы отряда");
                    screen.dialog.addCommand(new unnamed.Command("Ок"));
                    // A fourth field starting with H10 is shown as a missing order, so the list is
                    // left as it was.
                    if (parts[3].startsWith("H10")) {
                        CivaLWUIT.addLabel(screen.dialog, "Такого приказа не существует.");
                        screen.dialog.show(3, 3, 3, 3, true);
                    } else {
                        CivaLWUIT.addLabel(screen.dialog, "Сделано!");
                        screen.dialog.show(3, 3, 3, 3, true);
                        reloadNeeded = true;
                        CivaLWUIT.paramNames[0] = "&clv";
                        CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
                        // The next reload goes back to this troop's orders list, keyed by the
                        // fourth element of troopData.
                        CivaLWUIT.url = "commands_j.php?tid=" + screen.troopData[3] + "&";
                        CivaLWUIT.paramNames[1] = null;
                        CivaLWUIT.paramValues[1] = null;
                    }
                }
            } else if (CivaLWUIT.url.startsWith("commands_j.php") && CivaLWUIT.url.indexOf("m=new") > -1) {
                reloadNeeded = false;
                screen.dialog = new TitledForm("Новый приказ");
                unnamed.Command cancel = new unnamed.Command("Отмена");
                unnamed.Command go = new unnamed.Command("Пошел");
                screen.dialog.addCommand(cancel);
                screen.dialog.addCommand(go);
                screen.moveTypeLabel = null;
                screen.moveTypeLabel = new unnamed.aj("Тип движения:");
                screen.moveTypeCombo = null;
                screen.moveTypeCombo = new unnamed.m(new String[]{"До объекта", "По переходам"});
                screen.moveTypeCombo.a(screen.moveTypeListener);
                screen.directionLabel = null;
                screen.directionLabel = new unnamed.aj("Направление:");
                screen.directionCombo = null;
                screen.directionCombo = new unnamed.m(new String[]{"На запад", "На восток"});
                screen.objectLabel = null;
                screen.objectLabel = new unnamed.aj("Объект:");
                screen.objectCombo = null;
                screen.objectCombo = new unnamed.m(
                        new String[]{
                                "пустая территория", 
                                "государство", 
                                "колония", 
                                "руины", 
                                "замок", 
                                "крепость", 
                                "портал"
                        }
                );
                screen.dialog.addComponent(screen.moveTypeLabel);
                screen.dialog.addComponent(screen.moveTypeCombo);
                screen.dialog.addComponent(screen.directionLabel);
                screen.dialog.addComponent(screen.directionCombo);
                screen.dialog.addComponent(screen.objectLabel);
                screen.dialog.addComponent(screen.objectCombo);
                screen.stepsLabel = null;
                screen.stepsLabel = new unnamed.aj("Число переходов:");
                screen.stepsField = null;
                // The steps label and field are created but not added to the form here, so
                // moveTypeListener on the combo decides whether they appear.
                screen.stepsField = new NumberField(3);
                if (screen.dialog.show(3, 3, 3, 3, true) == go) {
                    CivaLWUIT.paramNames[1] = "type";
                    // Parameter slot 3 ("counts") depends on move type: type 0 sends the object
                    // combo index (0 to 6), type 1 sends the steps field text. For example, "По
                    // переходам" with 5 steps gives type=1&counts=5.
                    if (screen.moveTypeCombo.b_8() == 0) {
                        CivaLWUIT.paramValues[1] = "0";
                        CivaLWUIT.paramValues[3] = Integer.toString(screen.objectCombo.b_8());
                    } else {
                        CivaLWUIT.paramValues[1] = "1";
                        CivaLWUIT.paramValues[3] = screen.stepsField.d_4();
                    }
                    CivaLWUIT.paramNames[2] = "dest";
                    CivaLWUIT.paramValues[2] = Integer.toString(screen.directionCombo.b_8());
                    CivaLWUIT.paramNames[3] = "counts";
                    String[] parts;
                    if ((parts = CivaLWUIT.split(CivaLWUIT.fetch(), "|")).length > 3) {
                        // The same dialog is reused for the confirmation, so its inputs and the
                        // two commands are removed before "Ок" is added.
                        screen.dialog.removeAll();
                        screen.dialog.removeAllCommands();
                        screen.dialog.addCommand(new unnamed.Command("Ок"));
                        CivaLWUIT.addLabel(screen.dialog, "Приказ задан.");
                        screen.dialog.show(3, 3, 3, 3, true);
                        // The parameters are cleared again so the reload of the orders list does
                        // not resend type, dest or counts.
                        for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
                            CivaLWUIT.paramNames[i] = null;
                            CivaLWUIT.paramValues[i] = null;
                        }
                        CivaLWUIT.paramNames[0] = "&clv";
                        CivaLWUIT.paramValues[0] = CivaLWUIT.clv;
                        CivaLWUIT.url = "commands_j.php?tid=" + screen.troopData[3] + "&";
                        reloadNeeded = true;
                    }
                }
            }
            // Without this the screen keeps its old content, as after a cancel or a short reply.
            if (reloadNeeded) {
                TroopOrdersScreen.reload();
            }
        }
    }
}
