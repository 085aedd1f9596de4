/*
 * Reacts to a choice in a selection list of saved login entries. Choosing entry n (n > 0) takes
 * element n-1 of the owner's two arrays, shows those two values after the login and password
 * captions, and hides both lists. Choosing entry 0 clears the stored pair, restores the bare
 * captions and shows the lists again.
 */
package ru.obritec.wap;

import unnamed.SelectionListener;

final class CredentialsSelectionListener
    implements SelectionListener {

    private final MainMenuForm owner;

    CredentialsSelectionListener(MainMenuForm owner) {
        super();
        this.owner = owner;
    }

    public final void onItemSelected(int index, int selectedIndex) {
        if(selectedIndex > 0) {
            // Index 0 is not an entry in the arrays, so entry n maps to array element n-1.
            MainMenuForm.setLastText(owner, MainMenuForm.getItemUrls(owner)[selectedIndex - 1]);
            MainMenuForm.setLastTitle(owner, MainMenuForm.getItemLabels(owner)[selectedIndex - 1]);
            MainMenuForm.getLeftImage(owner).setText("Логин: " + MainMenuForm.getLastText(owner));
            MainMenuForm.getRightImage(owner).setText("Пароль: " + MainMenuForm.getLastTitle(owner));
            MainMenuForm.getLeftList(owner).setVisible(false);
            MainMenuForm.getRightList(owner).setVisible(false);
            return;
        }
        MainMenuForm.setLastText(owner, (String) null);
        MainMenuForm.setLastTitle(owner, (String) null);
        MainMenuForm.getLeftImage(owner).setText("Логин:");
        MainMenuForm.getRightImage(owner).setText("Пароль:");
        MainMenuForm.getLeftList(owner).setVisible(true);
        MainMenuForm.getRightList(owner).setVisible(true);
    }
}
