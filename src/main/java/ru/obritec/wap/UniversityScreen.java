/*
 * Renders the university or science-centre page from a "|"-separated server response, picking the
 * view by the "m=" value in CivaLWUIT.gameScriptPath. The views are the main page (current
 * research, training, scientists and status), the artefact list, the main-research list and the
 * extra-research list. Every action is a link to a university_j.php or guard_j.php request; most
 * go through a UniversityActionListener bound to this screen. The parsed fields and a Dialog slot
 * stay on the instance so that listener can read them back through the accessors.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Component;
import unnamed.Dialog;
import unnamed.Label;
import unnamed.Style;

public final class UniversityScreen extends BuildingRepairForm {
    public UniversityScreen(String responseText) {
        super(responseText, "B9");
        setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        setScrollable(true);
        // Stored before any check, so getParts returns the fields even when no view is drawn.
        parts = CivaLWUIT.split(responseText, "|");
        // With three or fewer fields, or a fourth field starting with "REP", nothing is added
        // beyond what the superclass built.
        if (parts.length > 3 && !parts[3].startsWith("REP")) {
            // This case shows only the notice; the return skips every view below.
            if (parts[3].startsWith("F88")) {
                CivaLWUIT.addLabel(this, "Для этого действия необходим Научный Центр.");
                return;
            }
            // Main view: it reads fields 3 through 11, so the response must carry at least twelve
            // fields here.
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                final Style style = new Style();
                style.setBgColor(0xffcc66);
                style.setMargin(0, 0, 0, 0);
                style.setPadding(0, 0, 0, 0);
                style.setFgColor(0x663300);
                style.setFont(getStyle().getFont());
                // A parts[8] starting with "S" selects the science-centre title, which includes
                // parts[3] as its level. The same flag selects the guard target and the
                // extra-research link below; any other value is treated as the university.
                if (parts[8].startsWith("S")) {
                    CivaLWUIT.addButtonRow(this, "Научный Центр уровня " + parts[3], style);
                } else {
                    CivaLWUIT.addButtonRow(this, "Университет", style);
                }
                String guardBuilding;
                if (parts[8].startsWith("S")) {
                    guardBuilding = "scientificcenter";
                } else {
                    guardBuilding = "university";
                }
                // The guard link is followed by parts[6] in brackets on the same row.
                CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2, "Охрана", "buildings/guard_j.php?bld=" + guardBuilding + "&"),
                            new Label("[" + parts[6] + "]")});
                // parts[4] is a "^"-separated list of "code*scientists*time" entries. For example,
                // "x*5*3600" yields the title for x, "(5 ученых)" and the result of
                // formatDuration(3600); the third subfield must parse as an integer.
                if (parts[4].length() > 0) {
                    CivaLWUIT.addButtonRow(this, "Текущие исследования:", style);
                    String[] researches = CivaLWUIT.split(parts[4], "^");
                    for (int i = 0; i < researches.length; i++) {
                        final String[] research = CivaLWUIT.split(researches[i], "*");
                        CivaLWUIT.addLabel(this, CivaLWUIT.researchTitleByCode(research[0]) + " (" + research[1] + " ученых)[" + CivaLWUIT.formatDuration(Integer.parseInt(research[2])) + "]");
                        // The three links share one "what" key derived from the research code and
                        // differ only in their m value.
                        CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                    "Добавить",
                                    "buildings/university_j.php?m=plusresearch&what=" + CivaLWUIT.researchKeyByLetter(research[0]) + "&"),
                                    new Label("|"),
                                    CivaLWUIT.createLink(handler2,
                                    "Отозвать",
                                    "buildings/university_j.php?m=minusresearch&what=" + CivaLWUIT.researchKeyByLetter(research[0]) + "&"),
                                    new Label("|"),
                                    CivaLWUIT.createLink(handler2,
                                    "Прервать",
                                    "buildings/university_j.php?m=breakresearch&what=" + CivaLWUIT.researchKeyByLetter(research[0]) + "&")});
                    }
                }
                // parts[5] entries have four "*" subfields: type, amount, scientists and time; the
                // time must parse as an integer.
                if (parts[5].length() > 0) {
                    CivaLWUIT.addButtonRow(this, "Текущие обучения/производства:", style);
                    String[] rTeachings = CivaLWUIT.split(parts[5], "^");
                    for (int i = 0; i < rTeachings.length; i++) {
                        final String[] rTeaching = CivaLWUIT.split(rTeachings[i], "*");
                        // A type that does not start with "S" is parsed as a number for
                        // troopTypeName. "S" marks the training of scientists, which the label
                        // shows as the amount followed by "ученых".
                        if (!rTeaching[0].startsWith("S")) {
                            CivaLWUIT.addLabel(this, rTeaching[1] + " " + CivaLWUIT.troopTypeName(Integer.parseInt(rTeaching[0])) + " (" + rTeaching[2] + " ученых)[" + CivaLWUIT.formatDuration(Integer.parseInt(rTeaching[3])) + "]");
                        } else {
                            CivaLWUIT.addLabel(this, rTeaching[1] + " ученых (" + rTeaching[2] + " ученых)[" + CivaLWUIT.formatDuration(Integer.parseInt(rTeaching[3])) + "]");
                        }
                        CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                    "Добавить",
                                    "buildings/university_j.php?m=plusteaching&what=" + CivaLWUIT.troopKeyByDigit(rTeaching[0]) + "&"),
                                    new Label("|"),
                                    CivaLWUIT.createLink(handler2,
                                    "Отозвать",
                                    "buildings/university_j.php?m=minusteaching&what=" + CivaLWUIT.troopKeyByDigit(rTeaching[0]) + "&"),
                                    new Label("|"),
                                    CivaLWUIT.createLink(handler2,
                                    "Прервать",
                                    "buildings/university_j.php?m=breakteaching&what=" + CivaLWUIT.troopKeyByDigit(rTeaching[0]) + "&")});
                    }
                }
                // Shows the scientist count from parts[9], with links to raise or lower it.
                CivaLWUIT.addItems(this, new Component[]{new Label("Ученые: " + parts[9]),
                            CivaLWUIT.createLink(handler2, "+", "buildings/university_j.php?m=scientists&n=plus&"),
                            new Label("|"),
                            CivaLWUIT.createLink(handler2, "-", "buildings/university_j.php?m=scientists&n=minus&")});
                CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                            "Основные исследования",
                            "buildings/university_j.php?m=makings&")});
                if (parts[8].startsWith("S")) {
                    CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                "Доп. исследования",
                                "buildings/university_j.php?m=addings&")});
                } else {
                    CivaLWUIT.addLabel(this, "Доп. исследования доступны в Научном Центре.");
                }
                // The artefact link appears only when parts[10] starts with "Y".
                if (parts[10].startsWith("Y")) {
                    CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                "Неисслед. артефакты",
                                "buildings/university_j.php?m=arts&")});
                }
                // parts[11] is a "^"-separated list of discovery codes, shown as one row of
                // labels.
                if (parts[11].length() > 0) {
                    CivaLWUIT.addButtonRow(this, "Известные случайные открытия:", style);
                    final String[] secrets = CivaLWUIT.split(parts[11], "^");
                    final Component[] items = new Component[secrets.length];
                    for (int i = 0; i < secrets.length; i++) {
                        // Every name but the last gets a trailing ", ". For example, three codes
                        // give "a, ", "b, " and "c", so the row reads as one comma-separated list.
                        if (i < secrets.length - 1) {
                            items[i] = new Label(CivaLWUIT.secretBonusName(secrets[i]) + ", ");
                        } else {
                            items[i] = new Label(CivaLWUIT.secretBonusName(secrets[i]));
                        }
                    }
                    CivaLWUIT.addItems(this, items);
                }
                // parts[7] is the condition in percent and must parse as an integer. At 100 or
                // more, only a university ("U") gets the upgrade link, so a science centre in full
                // condition gets neither link.
                if (Integer.parseInt(parts[7]) >= 100) {
                    if (parts[8].startsWith("U")) {
                        // These two links use the inherited createLink rather than
                        // CivaLWUIT.createLink with handler2.
                        CivaLWUIT.addItems(this, new Component[]{createLink("Строить улучшение (Научный Центр)", "buildings/university_j.php?m=upgraide&")});
                    }
                } else {
                    // Below 100, for example 75, a repair link is shown with "[75%]" beside it.
                    CivaLWUIT.addItems(this, new Component[]{createLink("Починить", "buildings/university_j.php?m=repaire&"),
                                new Label("[" + parts[7] + "%]")});
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=arts") > -1) {
                if (parts[3].length() > 0) {
                    CivaLWUIT.addLabel(this, "Неисследованные артефакты:");
                    final String[] artefacts = CivaLWUIT.split(parts[3], "^");
                    for (int i = 0; i < artefacts.length; i++) {
                        final String[] artefact = CivaLWUIT.split(artefacts[i], "*");
                        CivaLWUIT.addLabel(this, "Артефакт в отряде " + artefact[1]);
                        CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                    "Исследовать",
                                    "buildings/university_j.php?m=arts_develop&aid=" + artefact[0] + "&")});
                    }
                } else {
                    CivaLWUIT.addLabel(this, "У вас нет неисследованных артефактов.");
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=makings") > -1) {
                CivaLWUIT.addLabel(this, "Основные разработки:");
                final String[] researches = CivaLWUIT.split(parts[3], "^");
                for (int i = 0; i < researches.length; i++) {
                    final String[] research = CivaLWUIT.split(researches[i], "*");
                    CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                CivaLWUIT.researchTitleByCode(research[0]),
                                "buildings/university_j.php?m=research&n=" + CivaLWUIT.researchKeyByLetter(research[0]) + "&"),
                                new Label("[" + research[1] + "%]")});
                }
            } else if (CivaLWUIT.gameScriptPath.indexOf("m=addings") > -1) {
                CivaLWUIT.addLabel(this, "Дополнительные разработки:");
                final String[] researches = CivaLWUIT.split(parts[3], "^");
                for (int i = 0; i < researches.length; i++) {
                    final String[] research = CivaLWUIT.split(researches[i], "*");
                    if (research[0].startsWith("Y")) {
                        // Codes not starting with "K" show the third subfield as a percentage.
                        if (!research[1].startsWith("K")) {
                            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                        CivaLWUIT.researchTitleByCode(research[1]),
                                        "buildings/university_j.php?m=research&n=" + CivaLWUIT.researchKeyByLetter(research[1]) + "&"),
                                        new Label("[" + research[2] + "%]")});
                        } else if (research[2].startsWith("Y")) {
                            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                        CivaLWUIT.researchTitleByCode(research[1]),
                                        "buildings/university_j.php?m=research&n=" + CivaLWUIT.researchKeyByLetter(research[1]) + "&"),
                                        new Label("[есть]")});
                        } else {
                            CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(handler2,
                                        CivaLWUIT.researchTitleByCode(research[1]),
                                        "buildings/university_j.php?m=research&n=" + CivaLWUIT.researchKeyByLetter(research[1]) + "&"),
                                        new Label("[нет]")});
                        }
                    } else {
                        // For entries without "Y" the third subfield is shown as the
                        // science-centre level from which the item becomes available.
                        CivaLWUIT.addLabel(this, CivaLWUIT.productionName(research[1]) + " (" + "доступно с уровня НЦ=" + research[2] + ")");
                    }
                }
            }
        }
    }

    // Accessors used by the screen's action listener.
    Dialog setPanel(Dialog panel) {
        this.panel = panel;
        return panel;
    }

    Dialog getPanel() {
        return this.panel;
    }

    String[] getParts() {
        return this.parts;
    }

    private String[] parts;
    private Dialog panel;
    /**
     * This initializer runs before the constructor body, so handler2 is set when the links above
     * are created.
     */
    private ActionListener handler2 = new UniversityActionListener(this);
}
