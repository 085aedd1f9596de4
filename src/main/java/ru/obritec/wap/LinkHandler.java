package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

/**
 * Handles clicks on the links of the troop page (TroopPage), in the manner of LinkActionListener
 * on the map page: clears the shared request parameters and routes the link's script path.
 * Artefacts, foreign troops and colonies are shown in dialogs; raising the general's morale or
 * skill and dismissing the troop ask first, as on the town hall troop card (PageActionHandler);
 * a troop action is sent, its reply status shown, and the troop opened again; every other link
 * goes to TroopPage.reload().
 */
final class LinkHandler
implements ActionListener {

    private final TroopPage page;


    LinkHandler(TroopPage page) {
        this.page = page;
    }


    public final void actionPerformed(ActionEvent e) {
        String[] info;
        if (!(e.getSource() instanceof CommandItem)) {
            return;
        }
        CommandItem urlCmd = (CommandItem)e.getSource();
        // The request arrays are static and shared with the map listener, so every slot is cleared
        // before this request is built.
        for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
            CivaLWUIT.requestKeys[i] = null;
            CivaLWUIT.requestValues[i] = null;
        }
        // Stays true only when no branch below shows the reply itself or is cancelled.
        boolean reload = true;
        CivaLWUIT.requestKeys[0] = "&clv";
        CivaLWUIT.requestValues[0] = CivaLWUIT.sessionId;
        CivaLWUIT.gameScriptPath = urlCmd.getCommand();
        // Unlike LinkActionListener, the branches form one else-if chain, and the colony and troop
        // views match anywhere in the path, not only under map_j.php.
        if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
            reload = false;
            // The reply is read before the screen is built because ArtifactScreen takes it in its
            // constructor.
            TroopPage.setPrimaryElement(this.page, new ArtifactScreen(CivaLWUIT.sendPendingRequest()));
            TroopPage.getPrimaryElement(this.page).show(3, 3, 3, 3, true);
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewcln") > -1) {
            reload = false;
            info = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
            if (info.length > 3) {
                Dialog cf = new TitledForm("Информация о колонии");
                cf.addCommand(new Command("Ок"));
                if (info[3].startsWith("E77")) {
                    CivaLWUIT.addLabel(cf,"Такой колонии не существует.");
                } else if (info[3].startsWith("E80")) {
                    CivaLWUIT.addLabel(cf,"Это ваша колония, просмотрите ее, перейдя по ссылке колонии.");
                } else {
                    CivaLWUIT.addLabel(cf,"Колония " + info[4] + " государства " + info[5] + "(" + relation(info[6]) + ")");
                    CivaLWUIT.addLabel(cf,"Точность шпионажа: " + info[3] + "%");
                    CivaLWUIT.addLabel(cf,"Приносит ежегодно:");
                    CivaLWUIT.addResourceRow(cf, info[7], Integer.parseInt(info[8]), Integer.parseInt(info[9]), Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]));
                }
                cf.show(3, 3, 3, 3, true);
            }
        } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
            reload = false;
            info = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
            if (info.length > 3) {
                Dialog cf = new Dialog();
                cf.addCommand(new Command("Ок"));
                cf.setTitle("Информация об отряде");
                cf.setPreferredWidth(this.page.getPreferredWidth() - 20);
                cf.setLayout(new unnamed.BoxLayout(unnamed.BoxLayout.Y_AXIS));
                if (info[3].startsWith("E77")) {
                    CivaLWUIT.addLabel(cf,"Такой колонии не существует.");
                } else if (info[3].startsWith("E37")) {
                    CivaLWUIT.addLabel(cf,"Такого отряда не существует.");
                } else if (info[3].startsWith("E79")) {
                    CivaLWUIT.addLabel(cf,"Это ваш отряд, вы можете посмотреть его через управление отрядом.");
                } else if (info.length > 23) {
                    CivaLWUIT.addItems(cf, new Component[] {new Label("Отряд "), new Label(info[5]), new Label(" государства "), new Label(info[7]), new Label(" (" + relation(info[8]) + ")")});
                    CivaLWUIT.addHint(cf,"Точность шпионажа: " + info[3] + "%");
                    if (!info[9].startsWith("N")) {
                        Style s = new Style();
                        s.setBgColor(0xFFCC66);
                        s.setMargin(0, 0, 0, 0);
                        s.setPadding(0, 0, 0, 0);
                        s.setFgColor(0x663300);
                        s.setFont(this.page.getStyle().getFont());
                        CivaLWUIT.addButtonRow(cf, "Отряд вторгся на территорию вашего государства!\nВремя вторжения: " + CivaLWUIT.formatDuration(Integer.parseInt(info[9])) + "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).", s);
                    }
                    CivaLWUIT.addHint(cf,"Войско:");
                    CivaLWUIT.addTroopRow(cf, Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]), Integer.parseInt(info[13]), Integer.parseInt(info[14]), Integer.parseInt(info[15]), Integer.parseInt(info[16]), Integer.parseInt(info[17]), Integer.parseInt(info[18]), Integer.parseInt(info[19]));
                    CivaLWUIT.addHint(cf,"Стенобитки: " + info[20]);
                    CivaLWUIT.addHint(cf,"Генерал:");
                    CivaLWUIT.addStatRow(cf, Integer.parseInt(info[24]), Integer.parseInt(info[22]), Integer.parseInt(info[21]), Integer.parseInt(info[23]));
                    CivaLWUIT.addHint(cf,"Способность: " + (info[25].startsWith("N") ? "не задана." : CivaLWUIT.troopTypeName(Integer.parseInt(info[25]))));
                    CivaLWUIT.addLinks(cf, info[26], TroopPage.getListener(this.page));
                    CivaLWUIT.addLabel(cf,"Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(info[27])));
                } else {
                    CivaLWUIT.addHint(cf,"Застава " + info[5]);
                    CivaLWUIT.addHint(cf,"Точность шпионажа: " + info[3] + "%");
                    CivaLWUIT.addHint(cf,"Войско:");
                    CivaLWUIT.addTroopRow(cf, Integer.parseInt(info[6]), Integer.parseInt(info[7]), Integer.parseInt(info[8]), Integer.parseInt(info[9]), Integer.parseInt(info[10]), Integer.parseInt(info[11]), Integer.parseInt(info[12]), Integer.parseInt(info[13]), Integer.parseInt(info[14]), Integer.parseInt(info[15]));
                    CivaLWUIT.addHint(cf,"Генерал:");
                    CivaLWUIT.addStatRow(cf, Integer.parseInt(info[19]), Integer.parseInt(info[17]), Integer.parseInt(info[16]), Integer.parseInt(info[18]));
                    CivaLWUIT.addHint(cf,"Способность: " + (info[20].startsWith("N") ? "не задана." : CivaLWUIT.troopTypeName(Integer.parseInt(info[20]))));
                }
                cf.show(3, 3, 3, 3, true);
            }
        } else if ((CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1) || (CivaLWUIT.gameScriptPath.indexOf("n=studyup") > -1)) {
            // The cost is asked for first (lvls); only the second confirmation adds sure=1 and lets
            // the reload raise the level. The morale cost has two fields (money, iron), the skill
            // cost one (money); the player's six resources follow.
            reload = false;
            boolean moral = CivaLWUIT.gameScriptPath.indexOf("n=moralup") > -1;
            Dialog cf = TroopPage.setSecondaryElement(this.page, new TitledForm(moral ? "Повышение морали" : "Повышение навыка"));
            Command cancel = new Command("Отмена");
            Command go = new Command("Пошел");
            cf.addCommand(cancel);
            cf.addCommand(go);
            CivaLWUIT.addLabel(cf, "На сколько уровней поднимем?");
            DigitField levels = new DigitField(5);
            cf.addComponent(levels);
            // The request is sent only when "Пошел" is chosen and the field holds a positive
            // number. Cancel, an empty field or zero leaves reload false, so nothing is sent. The
            // checks short-circuit, so parseInt never sees null or empty text.
            if ((cf.show(3, 3, 3, 3, true) == go) && (levels.getText() != null)
                    && (levels.getText().length() > 0) && (Integer.parseInt(levels.getText()) > 0)) {
                CivaLWUIT.requestKeys[1] = "lvls";
                CivaLWUIT.requestValues[1] = levels.getText();
                info = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
                // r is the index of the first resource field. Morale has its cost at 3 and 4 and
                // resources at 5..10, so it needs 11 fields. Skill has its cost at 3 and resources
                // at 4..9, so it needs 10 fields.
                int r = moral ? 5 : 4;
                if (info.length > r + 5) {
                    // The same dialog is emptied and refilled for the second confirmation.
                    cf.removeAll();
                    CivaLWUIT.addLabel(cf, "Для повышения уровня " + (moral ? "морали" : "навыка") + " на " + CivaLWUIT.requestValues[1] + " вам потребуется:");
                    // Money comes from field 3. Field 4, the iron cost, fills the second numeric
                    // position only for morale; skill passes 0 there.
                    CivaLWUIT.addResourceRow(cf, info[3], 0, moral ? Integer.parseInt(info[4]) : 0, 0, 0, 0);
                    CivaLWUIT.addLabel(cf, "Ваши ресурсы:");
                    CivaLWUIT.addResourceRow(cf, info[r], Integer.parseInt(info[r + 1]), Integer.parseInt(info[r + 2]), Integer.parseInt(info[r + 3]), Integer.parseInt(info[r + 4]), Integer.parseInt(info[r + 5]));
                    CivaLWUIT.addLabel(cf, "Будем поднимать?");
                    if (cf.show(3, 3, 3, 3, true) == go) {
                        // Slot 1 still holds lvls, so both lvls and sure=1 are set when the reload
                        // runs.
                        reload = true;
                        CivaLWUIT.requestKeys[2] = "sure";
                        CivaLWUIT.requestValues[2] = "1";
                        // The town hall page that shows the result names the troop and links back
                        // to it through these two.
                        RatushaScreen.setTroopName(TroopPage.getParts(this.page)[4]);
                        // Part 3 must be an integer. A NumberFormatException here leaves reload
                        // true, but the method stops before TroopPage.reload() runs.
                        RatushaScreen.setTroopId(Integer.parseInt(TroopPage.getParts(this.page)[3]));
                    }
                }
            }
        } else if (CivaLWUIT.gameScriptPath.indexOf("n=dismiss") > -1) {
            // Dismissal asks only once. On yes, sure=1 goes into slot 1 and reload stays true; on
            // cancel nothing is sent. Only the troop name is passed on, not the id.
            if (Dialog.show("Подтверждение", "Вы уверены, что хотите распустить отряд? Вы лишитесь его генерала, артефактов и армии.", "Да", "Отмена")) {
                CivaLWUIT.requestKeys[1] = "sure";
                CivaLWUIT.requestValues[1] = "1";
                RatushaScreen.setTroopName(TroopPage.getParts(this.page)[4]);
            } else {
                reload = false;
            }
        } else if (CivaLWUIT.gameScriptPath.startsWith("troups_j.php?m=")
                && (CivaLWUIT.gameScriptPath.indexOf("m=razved") < 0 || CivaLWUIT.gameScriptPath.indexOf("&n=") > -1)) {
            // The troop page draws nothing for an action reply (only plain m=razved has a layout), so
            // field 3 of the reply is shown as the action's status and the troop is opened again.
            // An attack or sabotage refused in the reconnaissance layout (E76 or F23 in field 6)
            // keeps its path: the troop page names the error.
            info = CivaLWUIT.split(CivaLWUIT.sendPendingRequest(), "|");
            // Seven or more fields means the reconnaissance layout: the path is kept and the troop
            // page draws the reply. With fewer fields, field 3 is shown if present and the troop
            // is reopened; e.g. part 3 "12" gives "troups_j.php?tid=12&".
            if (info.length < 7) {
                if (info.length > 3) {
                    Dialog cf = new TitledForm("Информация");
                    cf.addCommand(new Command("Ок"));
                    CivaLWUIT.addLabel(cf, info[3]);
                    cf.show(3, 3, 3, 3, true);
                }
                CivaLWUIT.gameScriptPath = "troups_j.php?tid=" + TroopPage.getParts(this.page)[3] + "&";
            }
        }
        // Also reached after a confirmed dismissal and after an action reply; the latter then
        // loads the troop path set above.
        if (reload) {
            TroopPage.reload();
        }
    }

    /**
     * The relation flag is matched on its first letter: E enemy, U ally, N neighbour; anything
     * else is not a neighbour.
     */
    private static String relation(String flag) {
        // An empty flag matches none of the letters and gives the last label.
        if (flag.startsWith("E")) {
            return "враг";
        } else if (flag.startsWith("U")) {
            return "союзник";
        } else if (flag.startsWith("N")) {
            return "сосед";
        }
        return "не соседнее";
    }
}
