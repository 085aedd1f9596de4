/*
 * Reacts to a command picked on the map page by rebuilding the shared request state in CivaLWUIT
 * and then deciding how the result is shown. Every CommandItem clears the shared key/value arrays,
 * puts the session id in slot 0 and stores its command string as CivaLWUIT.gameScriptPath.
 * Artifact, colony-view and troop-view commands call sendPendingRequest themselves and show the
 * reply in a screen or dialog. Every other command leaves the load to MapPage.reload().
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

/**
 * Handles clicks on URL commands on the map page: clears the shared request parameters, routes the
 * command's script path, and either shows the reply in a dialog or screen or hands off to
 * MapPage.reload() for the default load.
 */
final class LinkActionListener
implements ActionListener {

    /**
     * The map page whose direction list, menu text, dialog slot, width and style are read while a
     * command is handled.
     */
    private final MapPage page;


    LinkActionListener(MapPage page) {
        this.page = page;
    }


    public final void actionPerformed(ActionEvent e) {
        String[] info;
        // Any command that is not a CommandItem is ignored, and the shared request arrays keep
        // whatever they held before.
        if (!(e.getSource() instanceof CommandItem)) {
            return;
        }
        CommandItem urlCmd = (CommandItem)e.getSource();
        // Clears every slot so that no parameter from an earlier command carries over; the loop is
        // bounded by requestKeys.length and also indexes requestValues, so both arrays must be at
        // least that long.
        for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
            CivaLWUIT.requestKeys[i] = null;
            CivaLWUIT.requestValues[i] = null;
        }
        // Stays true only when no branch below sends the request itself; a branch that sets it
        // false must also display the reply, because MapPage.reload() is then skipped.
        boolean silent = true;
        // Slot 0 is filled the same way for every routed command, before any branch adds further
        // pairs in slots 1 and 2.
        CivaLWUIT.requestKeys[0] = "&clv";
        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        // The command string holds the script name and its query, and the branches below match it
        // by prefix and by substring.
        CivaLWUIT.gameScriptPath = urlCmd.getCommand();
        if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
            silent = false;
            String response = CivaLWUIT.sendPendingRequest();
            // The artifact screen is stored in the page's dialog slot before it is shown, so the
            // page keeps a reference to it.
            MapPage.setDialog(this.page, new ArtifactScreen(response));
            MapPage.getDialog(this.page).show(3, 3, 3, 3, true);
        }
        // Only a bare map request gets the direction parameters. For example, "map_j.php?x=1"
        // qualifies, but "map_j.php?m=viewcln" and "map_j.php?pg=2" do not.
        if (CivaLWUIT.gameScriptPath.startsWith("map_j.php") && CivaLWUIT.gameScriptPath.indexOf("m=") < 0 && CivaLWUIT.gameScriptPath.indexOf("pg=") < 0) {
            CivaLWUIT.requestKeys[1] = "l";
            CivaLWUIT.requestValues[1] = Integer.toString(MapPage.getDirectionList(this.page).getSelectedIndex());
            // Selected index 3 also sends the menu text as "cname" in slot 2, so three pairs are
            // filled instead of two.
            if (MapPage.getDirectionList(this.page).getSelectedIndex() == 3) {
                CivaLWUIT.requestKeys[2] = "cname";
                CivaLWUIT.requestValues[2] = MapPage.getMenu(this.page).getText();
            }
        }
        // Checked separately from the block above, so a path with "m=" that matches neither view
        // below still falls through to reload.
        if (CivaLWUIT.gameScriptPath.startsWith("map_j.php")) {
            if (CivaLWUIT.gameScriptPath.indexOf("m=viewcln") > -1) {
                silent = false;
                String response = CivaLWUIT.sendPendingRequest();
                // A reply with fewer than four fields shows nothing, and reload is skipped as well
                // because silent is already false.
                info = CivaLWUIT.split(response, "|");
                if (info.length > 3) {
                    Dialog cf = new TitledForm("Информация о колонии");
                    cf.addCommand(new Command("Ок"));
                    // Field 3 is tested for error prefixes before it is used as the
                    // spying-accuracy percentage.
                    if (info[3].startsWith("E77")) {
                        CivaLWUIT.addLabel(cf,"Такой колонии не существует.");
                    } else if (info[3].startsWith("E80")) {
                        CivaLWUIT.addLabel(cf,"Это ваша колония, просмотрите ее, перейдя по ссылке колонии.");
                    } else {
                        String relation;
                        // The relation wording depends only on the first letter of field 6, and
                        // any other letter gives the last, default wording.
                        if (info[6].startsWith("E")) {
                            relation = "враг";
                        } else if (info[6].startsWith("U")) {
                            relation = "союзник";
                        } else if (info[6].startsWith("N")) {
                            relation = "сосед";
                        } else {
                            relation = "не соседнее";
                        }
                        CivaLWUIT.addLabel(cf,"Колония " + info[4] + " государства " + info[5] + "(" + relation + ")");
                        CivaLWUIT.addLabel(cf,"Точность шпионажа: " + info[3] + "%");
                        CivaLWUIT.addLabel(cf,"Приносит ежегодно:");
                        // Fields 8 to 12 are parsed with Integer.parseInt, and a non-numeric field
                        // throws NumberFormatException out of actionPerformed.
                        CivaLWUIT.addResourceRow(cf, info[7], Integer.parseInt(info[8]), Integer.parseInt(info[9]), Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]));
                    }
                    cf.show(3, 3, 3, 3, true);
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
                silent = false;
                String response = CivaLWUIT.sendPendingRequest();
                info = CivaLWUIT.split(response, "|");
                if (info.length > 3) {
                    Dialog cf = new Dialog();
                    cf.addCommand(new Command("Ок"));
                    cf.setTitle("Информация об отряде");
                    // This dialog is built by hand rather than as a TitledForm; it is made 20
                    // narrower than the page and stacks its rows vertically.
                    cf.setPreferredWidth(this.page.getPreferredWidth() - 20);
                    cf.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
                    if (info[3].startsWith("E77")) {
                        CivaLWUIT.addLabel(cf,"Такой колонии не существует.");
                    } else if (info[3].startsWith("E37")) {
                        CivaLWUIT.addLabel(cf,"Такого отряда не существует.");
                    } else if (info[3].startsWith("E79")) {
                        CivaLWUIT.addLabel(cf,"Это ваш отряд, вы можете посмотреть его через управление отрядом.");
                    } else if (info.length > 23) {
                        String relation;
                        if (info[8].startsWith("E")) {
                            relation = "враг";
                        } else if (info[8].startsWith("U")) {
                            relation = "союзник";
                        } else if (info[8].startsWith("N")) {
                            relation = "сосед";
                        } else {
                            relation = "не соседнее";
                        }
                        Component[] lbl = new Component[5];
                        lbl[0] = new Label("Отряд ");
                        lbl[1] = new Label(info[5]);
                        lbl[2] = new Label(" государства ");
                        lbl[3] = new Label(info[7]);
                        lbl[4] = new Label(" (" + relation + ")");
                        CivaLWUIT.addItems(cf,lbl);
                        CivaLWUIT.addHint(cf,"Точность шпионажа: " + info[3] + "%");
                        // A field 9 that does not start with "N" is parsed as a number and
                        // formatted by formatDuration inside the highlighted warning row.
                        if (!info[9].startsWith("N")) {
                            Style s = new Style();
                            s.setBgColor(0xFFCC66);
                            s.setMargin(0, 0, 0, 0);
                            s.setPadding(0, 0, 0, 0);
                            s.setFgColor(0x663300);
                            // The warning style borrows only its font from the page, and its
                            // colours, margins and padding are set here.
                            s.setFont(this.page.getStyle().getFont());
                            CivaLWUIT.addButtonRow(cf, "Отряд вторгся на территорию вашего государства!\nВремя вторжения: " + CivaLWUIT.formatDuration(Integer.parseInt(info[9])) + "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).", s);
                        }
                        CivaLWUIT.addHint(cf,"Войско:");
                        CivaLWUIT.addTroopRow(cf, Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]), Integer.parseInt(info[13]), Integer.parseInt(info[14]), Integer.parseInt(info[15]), Integer.parseInt(info[16]), Integer.parseInt(info[17]), Integer.parseInt(info[18]), Integer.parseInt(info[19]));
                        CivaLWUIT.addHint(cf,"Стенобитки: " + info[20]);
                        CivaLWUIT.addHint(cf,"Генерал:");
                        // The fields are passed in the order 24, 22, 21, 23, not in ascending
                        // order.
                        CivaLWUIT.addStatRow(cf, Integer.parseInt(info[24]), Integer.parseInt(info[22]), Integer.parseInt(info[21]), Integer.parseInt(info[23]));
                        if (!info[25].startsWith("N")) {
                            CivaLWUIT.addHint(cf,"Способность: " + CivaLWUIT.troopTypeName(Integer.parseInt(info[25])));
                        } else {
                            CivaLWUIT.addHint(cf,"Способность: не задана.");
                        }
                        // Links built from field 26 use the page's link listener, so picking one
                        // comes back through a listener on the same page.
                        CivaLWUIT.addLinks(cf, info[26], MapPage.getLinkListener(this.page));
                        CivaLWUIT.addLabel(cf,"Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(info[27])));
                    } else {
                        // In the outpost layout the fields sit at lower indexes: the troop counts
                        // are 6 to 15, the general's stats 16 to 19 and the ability 20.
                        CivaLWUIT.addHint(cf,"Застава " + info[5]);
                        CivaLWUIT.addHint(cf,"Точность шпионажа: " + info[3] + "%");
                        CivaLWUIT.addHint(cf,"Войско:");
                        CivaLWUIT.addTroopRow(cf, Integer.parseInt(info[6]), Integer.parseInt(info[7]), Integer.parseInt(info[8]), Integer.parseInt(info[9]), Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]), Integer.parseInt(info[13]), Integer.parseInt(info[14]), Integer.parseInt(info[15]));
                        CivaLWUIT.addHint(cf,"Генерал:");
                        CivaLWUIT.addStatRow(cf, Integer.parseInt(info[19]), Integer.parseInt(info[17]), Integer.parseInt(info[16]), Integer.parseInt(info[18]));
                        if (!info[20].startsWith("N")) {
                            CivaLWUIT.addHint(cf,"Способность: " + CivaLWUIT.troopTypeName(Integer.parseInt(info[20])));
                        } else {
                            CivaLWUIT.addHint(cf,"Способность: не задана.");
                        }
                    }
                    cf.show(3, 3, 3, 3, true);
                }
            }
        }
        // Reached with silent still true only when none of the three fetching branches ran.
        if (silent) {
            MapPage.reload();
        }
    }
}
