/*
 * Rebuilds the owner form's component list whenever the paired selection moves to a different
 * index, reading the owner's parts and widgets through WorkQueueForm's static accessors. The first
 * half of the layout depends on whether parts[4] starts with "w" and on the queue menu's selected
 * index. The second half depends only on whether the new index is zero. The form is emptied first
 * and revalidated last, so every change produces a complete fresh layout.
 */
package ru.obritec.wap;

import unnamed.PairEventListener;

/**
 * Holds no state besides the form it rearranges.
 */
final class MenuSwitchListener implements PairEventListener {
    private final WorkQueueForm owner;

    MenuSwitchListener(WorkQueueForm ageForm) {
        this.owner = ageForm;
    }

    /**
     * Fires with the previous and new index; an unchanged index leaves the form untouched.
     */
    public final void onPairEvent(int oldIndex, int newIndex) {
        if (newIndex != oldIndex) {
            // The works label and menu are shown only when parts[4] starts with "w" and the queue
            // menu sits on its first entry; any other case takes the sciences layout below.
            if (WorkQueueForm.getParts(this.owner)[4].startsWith("w") && WorkQueueForm.getQueueMenu(this.owner).getSelectedIndex() == 0) {
                WorkQueueForm.getForm(this.owner).removeAll();
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getStatusLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getQueueMenu(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getWorksLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getWorksMenu(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScienceLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScienceMenu(this.owner));
            } else {
                WorkQueueForm.getForm(this.owner).removeAll();
                // In the sciences layout the status label and queue menu stay visible only for a
                // "w" value in parts[4].
                if (WorkQueueForm.getParts(this.owner)[4].startsWith("w")) {
                    WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getStatusLabel(this.owner));
                    WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getQueueMenu(this.owner));
                }
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getQueueLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getSciencesMenu(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getSummaryLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScheduleBar(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScienceLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScienceMenu(this.owner));
            }
            // Index 0 ends the form with the title label and works bar; any other index appends
            // the seven-component result, priority and date group instead.
            if (newIndex != 0) {
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getResultLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getDetailLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getEmptyMenu(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getPriorityLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getScienceBar(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getDateLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getQueueBar(this.owner));
            } else {
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getTitleLabel(this.owner));
                WorkQueueForm.getForm(this.owner).addComponent(WorkQueueForm.getWorksBar(this.owner));
            }
            // Called once after every add, so the layout is recomputed for the finished component
            // list.
            WorkQueueForm.getForm(this.owner).revalidate();
            return;
        }
    }
}
