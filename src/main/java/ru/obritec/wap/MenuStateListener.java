/*
 * Rebuilds the order screen's form whenever the selection reported by a pair event changes,
 * swapping the lower part of the layout while the order and state controls stay at the top.
 */
package ru.obritec.wap;

import unnamed.PairEventListener;

/**
 * This class updates the appearance of the trooping order screen when the
 * order is changed.
 */
final class MenuStateListener implements PairEventListener {
  /** Trooping order screen. */
  private final TroopOrdersScreen menu;

  /** Creates an instance of this class.
   * 
   * @param aMenu
   *          trooping order screen
   */
  MenuStateListener(final TroopOrdersScreen aMenu) {
    menu = aMenu;
  }

  public final void onPairEvent(final int lastSelected, final int selected) {
    // Reporting the same selection again changes nothing and skips the relayout.
    if (selected != lastSelected) {
      // Index 0 shows the action label with the third menu; any other index shows the closing
      // label with the list. Both branches clear the form first, so no component is added twice.
      if (selected == 0) {
        TroopOrdersScreen.getForm(menu).removeAll();
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getOrderLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getFirstMenu(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getStateLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getSecondMenu(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getActionLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getThirdMenu(menu));
      } else {
        TroopOrdersScreen.getForm(menu).removeAll();
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getOrderLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getFirstMenu(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getStateLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getSecondMenu(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getClosingLabel(menu));
        TroopOrdersScreen.getForm(menu).addComponent(TroopOrdersScreen.getList(menu));
      }
      // Revalidating after the swap lays out the components that were just added.
      TroopOrdersScreen.getForm(menu).revalidate();
    }
  }
}
