/*
 * Rebuilds the work queue form's component list when a two-state selector reports a change. The
 * components are fetched through WorkQueueForm's static accessors, so the same objects are removed
 * and added again on each change. The first part of the layout depends on the new state, and the
 * tail depends on the science menu's current selection. One revalidate follows at the end.
 */
package ru.obritec.wap;

import unnamed.PairEventListener;

final class WallSelectionListener implements PairEventListener
{
    /**
     * Form holder whose components are read through WorkQueueForm's static getters, never created
     * here.
     */
    private final WorkQueueForm wallScreen;

    WallSelectionListener (WorkQueueForm wallScreen)
    {
        this.wallScreen = wallScreen;
    }

    // Rebuilds the form's layout whenever the selected tab changes
    public final void onPairEvent (int oldState, int currentState)
    {
        // An event whose old and new states match leaves the form exactly as it is.
        if (currentState != oldState)
        {
            // Clearing first lets the branches below add components in a fixed order without
            // keeping earlier ones.
            WorkQueueForm.getForm (wallScreen).removeAll ();
            // State 0 gets the short set (status, queue menu, works label and menu, science label
            // and menu). Any other value gets the longer set with the queue label, sciences menu,
            // summary label and schedule bar.
            if (currentState == 0)
            {
                WorkQueueForm.getForm (wallScreen).removeAll ();
                // Both branches start with the status label and queue menu and end with the
                // science label and menu, so the science menu is on the form whenever its index is
                // read below.
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getStatusLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getQueueMenu (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getWorksLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getWorksMenu (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScienceLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScienceMenu (wallScreen));
            }
            else
            {
                WorkQueueForm.getForm (wallScreen).removeAll ();
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getStatusLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getQueueMenu (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getQueueLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getSciencesMenu (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getSummaryLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScheduleBar (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScienceLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScienceMenu (wallScreen));
            }
            // With the first work type selected, only a title label and the works bar are appended.
            // Otherwise the result, detail, priority and date blocks are added after it.
            if (WorkQueueForm.getScienceMenu (wallScreen).getSelectedIndex () == 0)
            {
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getTitleLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getWorksBar (wallScreen));
            }
            else
            {
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getResultLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getDetailLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getEmptyMenu (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getPriorityLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getScienceBar (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getDateLabel (wallScreen));
                WorkQueueForm.getForm (wallScreen).addComponent (WorkQueueForm.getQueueBar (wallScreen));
            }
            // Layout is recomputed once, after every add, so the form is not redrawn between
            // steps.
            WorkQueueForm.getForm (wallScreen).revalidate ();
        }
    }
}
