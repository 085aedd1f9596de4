/*
 * Enables the page's menu when a pair event moves into panel 3 and disables it when moving out of
 * 3; any other transition leaves it unchanged.
 */
package ru.obritec.wap;

import unnamed.PairEventListener;

final class PanelSwitchListener implements PairEventListener {

    private final MapPage screen;

    PanelSwitchListener(MapPage screen) {
        this.screen = screen;
    }

    public final void onPairEvent(int fromPanel, int toPanel) {
        if (fromPanel != 3 && toPanel == 3) {
            MapPage.getMenu(screen).setEnabled(true);
        }
        if (fromPanel == 3 && toPanel != 3) {
            MapPage.getMenu(screen).setEnabled(false);
        }
    }
}
