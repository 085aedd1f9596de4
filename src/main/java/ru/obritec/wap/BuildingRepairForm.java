/*
 * Builds the repair screen for one building from a pipe-separated server reply s, choosing one of
 * three views by what gameScriptPath contains: no "m=" gives the live repair status, "m=breaksure"
 * the interrupted-repair notice, and "m=repaire" the outcome of a repair request. Field 3 of the
 * reply carries a status or error code and field 4 the number that goes with it. Each view ends
 * with a link from createLink that goes through the one shared BuildingActionListener, and s2 is
 * the building code used to form link targets and names.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.BoxLayout;
import unnamed.Component;

public class BuildingRepairForm extends GameMenu {
    private CommandItem cancelLink;
    private CommandItem okLink;
    private ActionListener handler;

    /**
     * Returns a command item with its ticker off, the shared handler attached and url as its
     * command; handler must already be assigned, so this is only called after the constructor
     * creates it.
     */
    final CommandItem createLink(String title, String url) {
        CommandItem link;
        (link = new CommandItem(title)).setTickerEnabled(false);
        link.addActionListener(this.handler);
        link.setCommand(url);
        return link;
    }

    private String[] parts;

    public BuildingRepairForm(String s, String s2) {
        super(s);
        new BoxLayout(1);
        this.handler = new BuildingActionListener(this);
        this.parts = CivaLWUIT.split(s, "|");
        // Replies of three fields or fewer leave the form empty, and every view below reads fields
        // 3 and 4.
        if (this.parts.length > 3) {
            this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
            // Without an "m=" parameter only progress is shown, and only when field 3 starts with
            // "REP"; any other code returns with nothing added.
            if (CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
                if (this.parts[3].startsWith("REP")) {
                    CivaLWUIT.addLabel(this, "Идет ремонт здания...");
                    CivaLWUIT.addItems(this, new Component[]{new Label(new StringBuffer().append("Завершено: ").append(this.parts[4]).append("%").toString())});
                    this.cancelLink = this.createLink("Прервать", new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(s2)).append("?m=breaksure&").toString());
                    CivaLWUIT.addItems(this, new Component[]{this.cancelLink});
                }

                return;
            }

            if (CivaLWUIT.gameScriptPath.indexOf("m=breaksure") > 0) {
                CivaLWUIT.addItems(this, new Component[]{new Label(new StringBuffer().append("Ремонт здания прерван! Целостность: ").append(this.parts[4]).append("%").toString())});
                this.okLink = this.createLink("Ок", new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(s2)).append("?").toString());
                CivaLWUIT.addItems(this, new Component[]{this.okLink});
                return;
            }

            // A path that has "m=" but neither "m=breaksure" nor "m=repaire" falls through and
            // leaves the form empty.
            if (CivaLWUIT.gameScriptPath.indexOf("m=repaire") > 0) {
                // A positive worker count was submitted: show the server's answer code
                if (CivaLWUIT.requestValues[1] != null && CivaLWUIT.requestValues[1].length() > 0 && Integer.parseInt(CivaLWUIT.requestValues[1]) > 0) {
                    // Codes are tested by prefix in order; none of E3 to E9 is a prefix of "E10",
                    // so E10 is reached, but an "E1" test placed above it would catch it first.
                    // Any unmatched code is treated as success, and field 4 is parsed as the
                    // repair duration, so a non-numeric field 4 throws NumberFormatException.
                    if (this.parts[3].startsWith("E3")) {
                        CivaLWUIT.addLabel(this, "Нечего чинить, здание целое.");
                    } else if (this.parts[3].startsWith("E4")) {
                        CivaLWUIT.addLabel(this, "У вас нет 15 свободных рабочих для ремонта.");
                    } else if (this.parts[3].startsWith("E5")) {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("Ремонтировать это здание могут максимум ").append(this.parts[4]).append(" рабочих.").toString());
                    } else if (this.parts[3].startsWith("E6")) {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("Недостаточно дерева для ремонта. Необходимо: ").append(this.parts[4]).append(".").toString());
                    } else if (this.parts[3].startsWith("E7")) {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("Недостаточно камня для ремонта. Необходимо: ").append(this.parts[4]).append(".").toString());
                    } else if (this.parts[3].startsWith("E8")) {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("Недостаточно железа для ремонта. Необходимо: ").append(this.parts[4]).append(".").toString());
                    } else if (this.parts[3].startsWith("E9")) {
                        CivaLWUIT.addLabel(this, "Для ремонта здания необходимо минимум 15 рабочих.");
                    } else if (this.parts[3].startsWith("E10")) {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("У вас всего ").append(this.parts[4]).append(" свободных рабочих.").toString());
                    } else {
                        CivaLWUIT.addLabel(this, new StringBuffer().append("Вы начали ремонт здания ").append(CivaLWUIT.buildingName(s2)).append(". Ремонт будет завершен через ").append(CivaLWUIT.formatDuration(Integer.parseInt(this.parts[4]))).toString());
                    }

                    this.okLink = this.createLink("Ок", new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(s2)).append("?").toString());
                    CivaLWUIT.addItems(this, new Component[]{this.okLink});
                    return;
                }

                // Reached when the second request value is null, empty or not positive, e.g. "0";
                // a non-numeric value has already thrown NumberFormatException in the test above.
                CivaLWUIT.addLabel(this, "Необходимо ввести количество рабочих.");
                this.okLink = this.createLink("Ок", new StringBuffer().append("buildings/").append(CivaLWUIT.buildingPageByCode(s2)).append("?").toString());
                CivaLWUIT.addItems(this, new Component[]{this.okLink});
                return;
            }
        }

    }
}
