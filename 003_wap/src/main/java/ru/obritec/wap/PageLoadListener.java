/*
 * Handles activation of a CommandItem by resetting CivaLWUIT's shared parameter arrays to one
 * "&clv" entry, using the item's command as the URL, sending the request and showing the reply in
 * a new HelpPage.
 */
package ru.obritec.wap;

import unnamed.ActionEvent;
import unnamed.ActionListener;

final class PageLoadListener
    implements ActionListener {

    public final void actionPerformed(ActionEvent evt) {
        if (evt.getSource() instanceof CommandItem) {
            CommandItem titleItem = (CommandItem) evt.getSource();
            for (int i = 0; i < CivaLWUIT.paramNames.length; i++) {
                CivaLWUIT.paramNames[i] = null;
                CivaLWUIT.paramValues[i] = null;
            }
            CivaLWUIT.paramNames[0] = "&clv";
            CivaLWUIT.paramValues[0] = CivaLWUIT.clv;

            CivaLWUIT.currentUrl = titleItem.getCommand();
            String help = CivaLWUIT.sendDefaultRequest();
            CivaLWUIT.currentForm = new HelpPage(help);

            CivaLWUIT.currentForm.show();
        }
    }

    /**
     * The page argument is ignored.
     */
    PageLoadListener(HelpPage page) {
    }

}
