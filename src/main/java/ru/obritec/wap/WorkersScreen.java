/*
 * Builds the status screen for a building under construction from a pipe-separated reply, where
 * field 3 is the building code and field 4 the progress. It renders only when there are more than
 * four fields and gameScriptPath has no "m=" parameter; otherwise it stays empty. getForm and
 * setForm let other code in the package read and replace the work-list dialog.
 */
package ru.obritec.wap;

import unnamed.ActionListener;
import unnamed.Label;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.Component;

public final class WorkersScreen extends GameMenu {
    private String[] parts;
    private Dialog workList;
    private ActionListener handler = new WorkersListener(this);

    public WorkersScreen(String s) {
        super(s);
        this.setLayout(new BoxLayout(BoxLayout.Y_AXIS));
        this.setScrollable(true);
        this.parts = CivaLWUIT.split(s, "|");
        if (this.parts.length > 4 && CivaLWUIT.gameScriptPath.indexOf("m=") < 0) {
            CivaLWUIT.addLabel(this, new StringBuffer().append("Строится: ").append(CivaLWUIT.buildingName(this.parts[3])).toString());
            // Progress is "secondsLeft*working*freeWorkers", or starts with "F" when finished
            String[] progress;
            if (this.parts[4].startsWith("F")) {
                CivaLWUIT.addLabel(this, "Работа завершена!");
            } else {
                // For example, "3600*20*5" gives 3600 for formatDuration, then 20 working and 5
                // free; fewer than three parts throws ArrayIndexOutOfBoundsException, and a
                // non-numeric first part throws NumberFormatException.
                progress = CivaLWUIT.split(this.parts[4], "*");
                CivaLWUIT.addLabel(this, new StringBuffer().append("До завершения: ").append(CivaLWUIT.formatDuration(Integer.parseInt(progress[0]))).toString());
                CivaLWUIT.addLabel(this, new StringBuffer().append("Работают: ").append(progress[1]).toString());
                CivaLWUIT.addLabel(this, new StringBuffer().append("Свободные рабочие: ").append(progress[2]).toString());
                // One row of three links (add, recall and interrupt) separated by "|" labels, each
                // calling works_j.php with m=plus, m=minus or m=break for the building key.
                CivaLWUIT.addItems(this, new Component[]{CivaLWUIT.createLink(this.handler, "Добавить", new StringBuffer().append("works_j.php?m=plus&kind=building&what=").append(CivaLWUIT.buildingKeyByCode(this.parts[3])).append("&").toString()), new Label("|"), CivaLWUIT.createLink(this.handler, "Отозвать", new StringBuffer().append("works_j.php?m=minus&kind=building&what=").append(CivaLWUIT.buildingKeyByCode(this.parts[3])).append("&").toString()), new Label("|"), CivaLWUIT.createLink(this.handler, "Прервать", new StringBuffer().append("works_j.php?m=break&kind=building&what=").append(CivaLWUIT.buildingKeyByCode(this.parts[3])).append("&").toString())});
            }
        }

    }

    static Dialog getForm(WorkersScreen screen) {
        return screen.workList;
    }

    static Dialog setForm(WorkersScreen screen, Dialog form) {
        screen.workList = form;
        return form;
    }
}
