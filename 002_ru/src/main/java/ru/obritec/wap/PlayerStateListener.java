/*
 * Enables the owner page's toggle item when the selection moves onto index 3 and disables it when
 * the selection leaves index 3; moves between any other indices leave it unchanged.
 */
package ru.obritec.wap;

import unnamed.SelectionListener;

final class PlayerStateListener implements SelectionListener {

    private final TerritoryPage owner;

    PlayerStateListener(TerritoryPage owner) {
        this.owner = owner;
    }

    public final void selectionChanged(int oldIndex, int newIndex) {
        if (oldIndex != 3 && newIndex == 3) {
            TerritoryPage.getToggleItem(this.owner).setEnabled(true);
        }
        if (oldIndex == 3 && newIndex != 3) {
            TerritoryPage.getToggleItem(this.owner).setEnabled(false);
        }

    }
}
