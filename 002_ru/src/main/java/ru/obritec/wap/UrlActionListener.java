/*
 * Handles activation of a LinkItem by filling CivaLWUIT's shared static request arrays and its
 * shared gameScriptPath, then either showing a local Dialog or refreshing the page. The link label
 * becomes the script path. Artifact-info, colony-view and troop-view links take the reply of
 * CivaLWUIT.requestGameState, split it on '|', and fill a Dialog from its fields. Every other link
 * ends in TerritoryPage.refreshPage. Plain map links also carry the owner's direction list
 * selection, plus the toggle item's text when that selection is index 3, the same index at which
 * PlayerStateListener enables that item. The parameter arrays are cleared first on each event, so
 * values from an earlier link never carry over.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Command;
import unnamed.Component2;
import unnamed.Dialog;
import unnamed.Form;
import unnamed.LabelItem;
import unnamed.Style;

final class UrlActionListener implements ActionListener {

    private final TerritoryPage owner;

    UrlActionListener(TerritoryPage owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        // Events from any other source are ignored entirely: no parameters are reset and no
        // refresh happens.
        if (event.getSource() instanceof LinkItem) {
            LinkItem link = (LinkItem) event.getSource();
            // Every slot is nulled before slot 0 gets the client version, so keys set by an
            // earlier link, such as "l" or "cname" in slots 1 and 2, are not resent with this one.
            for (int i = 0; i < CivaLWUIT.requestKeys.length; i++) {
                CivaLWUIT.requestKeys[i] = null;
                CivaLWUIT.requestValues[i] = null;
            }
            // Cleared by each branch that handles its link in a dialog of its own; any other link
            // leaves it true and ends in a page refresh.
            boolean needsRefresh = true;
            CivaLWUIT.requestKeys[0] = "&clv";
            CivaLWUIT.requestValues[0] = CivaLWUIT.clientVersion;
            // The label text is used directly as the request path, so a label such as
            // "map_j.php?m=viewcln&..." selects the colony branch below.
            CivaLWUIT.gameScriptPath = link.getLabel();
            if (CivaLWUIT.gameScriptPath.startsWith("artinfo_j.php")) {
                needsRefresh = false;
                // Unlike the colony and troop branches, the artifact dialog is stored on the owner
                // through setCurrentPage and fetched again through getCurrentPage at each step.
                TerritoryPage.setCurrentPage(this.owner, new Dialog());
                TerritoryPage.getCurrentPage(this.owner).addCommand(new Command("Ок"));
                TerritoryPage.getCurrentPage(this.owner).setPreferredHeight(this.owner.getHeight() - 6);
                TerritoryPage.getCurrentPage(this.owner).setLayout(new Form(2));
                TerritoryPage.getCurrentPage(this.owner).setTitle("Информация об артефакте");
                String response = CivaLWUIT.requestGameState();
                String[] fields = CivaLWUIT.splitFields(response, "|");
                // A reply of four or fewer fields shows nothing, and because needsRefresh is
                // already false the page is not refreshed either.
                if (fields.length > 3) {
                    // A fields[3] starting with "G53" is answered with a not-exists message
                    // instead of artifact details.
                    if (fields[3].startsWith("G53")) {
                        CivaLWUIT.addLabelRow(TerritoryPage.getCurrentPage(this.owner), "Такого артефакта не существует.");
                    } else {
                        // fields[3] picks both the image resource and the second describeWeapon
                        // argument: with fields[3] = "12" the image path is
                        // "/ru/obritec/wap/art12.png". fields[4] through fields[8] must parse as
                        // ints, or parseInt throws.
                        Component2[] artifactRow = new Component2[]{
                                new LabelItem(CivaLWUIT.readResource("/ru/obritec/wap/art" + fields[3] + ".png")),
                                new LabelItem(CivaLWUIT.describeWeapon(Integer.parseInt(fields[4]), Integer.parseInt(fields[3])))
                        };
                        CivaLWUIT.layoutItems(TerritoryPage.getCurrentPage(this.owner), artifactRow);
                        CivaLWUIT.addButtonRow(TerritoryPage.getCurrentPage(this.owner), "Время жизни: " + CivaLWUIT.formatDuration(Integer.parseInt(fields[5])));
                        CivaLWUIT.addButtonRow(TerritoryPage.getCurrentPage(this.owner), CivaLWUIT.describeBonus(Integer.parseInt(fields[3]), Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8])));
                    }
                    TerritoryPage.getCurrentPage(this.owner).show(3, 3, 3, 3, true);
                }
            }
            // Only map links without an m= or pg= parameter get the direction selection, so view
            // links and paged links leave slots 1 and 2 null.
            if (CivaLWUIT.gameScriptPath.startsWith("map_j.php") && CivaLWUIT.gameScriptPath.indexOf("m=") < 0 && CivaLWUIT.gameScriptPath.indexOf("pg=") < 0) {
                CivaLWUIT.requestKeys[1] = "l";
                // The selected index is sent as text; for example, index 2 becomes the value "2"
                // for key "l" in slot 1.
                CivaLWUIT.requestValues[1] = Integer.toString(TerritoryPage.getDirectionList(this.owner).getSelectedIndex());
                // Index 3 also sends the toggle item's text as cname in slot 2; for any other
                // index, slot 2 stays null from the reset above.
                if (TerritoryPage.getDirectionList(this.owner).getSelectedIndex() == 3) {
                    CivaLWUIT.requestKeys[2] = "cname";
                    CivaLWUIT.requestValues[2] = TerritoryPage.getToggleItem(this.owner).getText();
                }
            }
            if (CivaLWUIT.gameScriptPath.startsWith("map_j.php")) {
                // The viewcln and viewtroup checks form an else-if chain, so a path containing
                // both substrings is treated as a colony view.
                if (CivaLWUIT.gameScriptPath.indexOf("m=viewcln") > -1) {
                    needsRefresh = false;
                    String response = CivaLWUIT.requestGameState();
                    String[] fields = CivaLWUIT.splitFields(response, "|");
                    if (fields.length > 3) {
                        Dialog page = new Dialog();
                        page.addCommand(new Command("Ок"));
                        page.setTitle("Информация о колонии");
                        page.setPreferredHeight(this.owner.getHeight() - 20);
                        page.setLayout(new Form(2));
                        // fields[3] holds either an error code (E77 or E80) or, on success, the
                        // spying accuracy shown as a percent.
                        if (fields[3].startsWith("E77")) {
                            CivaLWUIT.addLabelRow(page, "Такой колонии не существует.");
                        } else if (fields[3].startsWith("E80")) {
                            CivaLWUIT.addLabelRow(page, "Это ваша колония, просмотрите ее, перейдя по ссылке колонии.");
                        } else {
                            // The first letter of fields[6] picks one of four relation labels;
                            // anything other than E, U or N gets the last one.
                            String alignment = fields[6].startsWith("E") ? "враг" : fields[6].startsWith("U") ? "союзник" : fields[6].startsWith("N") ? "сосед" : "не соседнее";
                            CivaLWUIT.addLabelRow(page, "Колония " + fields[4] + " государства " + fields[5] + "(" + alignment + ")");
                            CivaLWUIT.addLabelRow(page, "Точность шпионажа: " + fields[3] + "%");
                            CivaLWUIT.addLabelRow(page, "Приносит ежегодно:");
                            // fields[7] is passed as text, and fields[8] to fields[12] are parsed
                            // as ints for the yearly income row.
                            CivaLWUIT.addResourceRow(page, fields[7], Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]));
                        }
                        page.show(10, 10, 10, 10, true);
                    }
                } else if (CivaLWUIT.gameScriptPath.indexOf("m=viewtroup") > -1) {
                    needsRefresh = false;
                    String response = CivaLWUIT.requestGameState();
                    String[] fields = CivaLWUIT.splitFields(response, "|");
                    if (fields.length > 3) {
                        Dialog page = new Dialog();
                        page.addCommand(new Command("Ок"));
                        page.setTitle("Информация об отряде");
                        page.setPreferredHeight(this.owner.getHeight() - 20);
                        page.setLayout(new Form(2));
                        // Error codes are checked before the length test, so a short error reply
                        // still gets its message.
                        if (fields[3].startsWith("E77")) {
                            CivaLWUIT.addLabelRow(page, "Такой колонии не существует.");
                        } else if (fields[3].startsWith("E37")) {
                            CivaLWUIT.addLabelRow(page, "Такого отряда не существует.");
                        } else if (fields[3].startsWith("E79")) {
                            CivaLWUIT.addLabelRow(page, "Это ваш отряд, вы можете посмотреть его через управление отрядом.");
                        } else if (fields.length > 23) {
                            String alignment = fields[8].startsWith("E") ? "враг" : fields[8].startsWith("U") ? "союзник" : fields[8].startsWith("N") ? "сосед" : "не соседнее";
                            Component2[] headerRow = new Component2[]{
                                    new LabelItem("Отряд "),
                                    new LabelItem(fields[5]),
                                    new LabelItem(" государства "),
                                    new LabelItem(fields[7]),
                                    new LabelItem(" (" + alignment + ")")
                            };
                            CivaLWUIT.layoutItems(page, headerRow);
                            CivaLWUIT.addButtonRow(page, "Точность шпионажа: " + fields[3] + "%");
                            // A fields[9] not starting with N is parsed as a duration and shown as
                            // a separately styled warning block, with zero padding and margin and
                            // the owner's font.
                            if (!fields[9].startsWith("N")) {
                                Style infoStyle = new Style();
                                infoStyle.setBgColor(16764006);
                                infoStyle.setPadding(0, 0, 0, 0);
                                infoStyle.setMargin(0, 0, 0, 0);
                                infoStyle.setFgColor(6697728);
                                infoStyle.setFont(this.owner.getStyle().getFont());
                                CivaLWUIT.addStyledLabelRow(page, "Отряд вторгся на территорию вашего государства!\nВремя вторжения: " + CivaLWUIT.formatDuration(Integer.parseInt(fields[9])) + "\nДля того, чтобы выбить отряд, вы должны атаковать его своим отрядом. Атака производится через управление отрядами (ссылка отряды).", infoStyle);
                            }
                            CivaLWUIT.addButtonRow(page, "Войско:");
                            // Ten consecutive fields, 10 to 19, make the army row; the outpost
                            // branch reads its ten from 6 to 15.
                            CivaLWUIT.addArmyRow(page, Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), Integer.parseInt(fields[13]), Integer.parseInt(fields[14]), Integer.parseInt(fields[15]), Integer.parseInt(fields[16]), Integer.parseInt(fields[17]), Integer.parseInt(fields[18]), Integer.parseInt(fields[19]));
                            CivaLWUIT.addButtonRow(page, "Стенобитки: " + fields[20]);
                            CivaLWUIT.addButtonRow(page, "Генерал:");
                            // The general's stats are passed out of field order, as 24, 22, 21,
                            // 23; the outpost branch keeps the same pattern with 19, 17, 16, 18.
                            CivaLWUIT.addStatsRow(page, Integer.parseInt(fields[24]), Integer.parseInt(fields[22]), Integer.parseInt(fields[21]), Integer.parseInt(fields[23]));
                            if (!fields[25].startsWith("N")) {
                                CivaLWUIT.addButtonRow(page, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(fields[25])));
                            } else {
                                CivaLWUIT.addButtonRow(page, "Способность: не задана.");
                            }
                            // An artifact list is shown only when fields[26] contains at least one
                            // '*'.
                            if (fields[26].indexOf("*") > -1) {
                                CivaLWUIT.addButtonRow(page, "Артефакты:");
                                String[] artifacts;
                                Component2[] generalPanels;
                                int idx = 0;
                                int j = 0;
                                // each artifact link takes an even slot, the comma after it the next odd one
                                generalPanels = new Component2[(artifacts = CivaLWUIT.splitFields(fields[26], "?")).length + artifacts.length];
                                // Entries with an empty second part are skipped without using a
                                // slot pair, because idx advances only for kept entries, and any
                                // unused slots at the end stay null. For example, "5*3*1?7*4*2"
                                // gives a length-4 array: a link for id 5, ", ", a link for id 7,
                                // and null.
                                while (j < artifacts.length) {
                                    String[] artifactParts = CivaLWUIT.splitFields(artifacts[j], "*");
                                    if (artifactParts[1].length() >= 1) {
                                        // describeWeapon gets parts[2] first and parts[1] second,
                                        // matching the fields[4], fields[3] order in the artifact
                                        // dialog. parts[0] becomes the id in the
                                        // "artinfo_j.php?id=...&" target.
                                        generalPanels[idx << 1] = CivaLWUIT.createFormPanel(
                                                TerritoryPage.getLinkListener(this.owner),
                                                CivaLWUIT.describeWeapon(Integer.parseInt(artifactParts[2]), Integer.parseInt(artifactParts[1])),
                                                new StringBuffer().append("artinfo_j.php?id=").append(artifactParts[0]).append("&").toString()
                                        );
                                        if (j + 1 < artifacts.length) {
                                            generalPanels[(idx << 1) + 1] = new LabelItem(", ");
                                        }
                                        idx++;
                                    }
                                    j++;
                                }
                                CivaLWUIT.layoutItems(page, generalPanels);
                            }
                            CivaLWUIT.addLabelRow(page, "Время последнего передвижения: " + CivaLWUIT.formatDuration(Integer.parseInt(fields[27])));
                        } else {
                            // This layout omits the relation, invasion warning, rams, artifacts
                            // and last-movement rows of the troop layout.
                            CivaLWUIT.addButtonRow(page, "Застава " + fields[5]);
                            CivaLWUIT.addButtonRow(page, "Точность шпионажа: " + fields[3] + "%");
                            CivaLWUIT.addButtonRow(page, "Войско:");
                            CivaLWUIT.addArmyRow(page, Integer.parseInt(fields[6]), Integer.parseInt(fields[7]), Integer.parseInt(fields[8]), Integer.parseInt(fields[9]), Integer.parseInt(fields[10]), Integer.parseInt(fields[11]), Integer.parseInt(fields[12]), Integer.parseInt(fields[13]), Integer.parseInt(fields[14]), Integer.parseInt(fields[15]));
                            CivaLWUIT.addButtonRow(page, "Генерал:");
                            CivaLWUIT.addStatsRow(page, Integer.parseInt(fields[19]), Integer.parseInt(fields[17]), Integer.parseInt(fields[16]), Integer.parseInt(fields[18]));
                            if (!fields[20].startsWith("N")) {
                                CivaLWUIT.addButtonRow(page, "Способность: " + CivaLWUIT.unitTypeName(Integer.parseInt(fields[20])));
                            } else {
                                CivaLWUIT.addButtonRow(page, "Способность: не задана.");
                            }
                        }
                        page.show(10, 10, 10, 10, true);
                    }
                }
            }
            // links not shown in a local dialog are loaded as a page
            if (needsRefresh) {
                // Runs last, after gameScriptPath and the request parameter arrays have been set,
                // so those values must be complete before this point.
                TerritoryPage.refreshPage();
            }
        }
    }
}
