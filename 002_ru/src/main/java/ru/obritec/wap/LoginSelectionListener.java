/*
 * Keeps the login dialog in step with the saved-login list. Choosing entry n > 0 copies saved
 * login n-1 and its password into MainMenuForm's lastResponse/lastSent, shows them in the labels
 * and disables both input fields. Entry 0 clears these values and turns typing back on.
 */
package ru.obritec.wap;

final class LoginSelectionListener implements unnamed.SelectionListener {

  private final MainMenuForm screen;

  LoginSelectionListener(MainMenuForm screen) {
    this.screen = screen;
  }

  public final void onSelectionChanged(int oldSelected, int newSelected) {
    // Indexes are offset by one because entry 0 of the list is the blank choice, so entry 2 reads
    // responseParts[1].
    if (newSelected > 0) {
      MainMenuForm.setLastResponse(screen, MainMenuForm.getResponseParts(screen)[newSelected - 1]);
      MainMenuForm.setLastSent(screen, MainMenuForm.getPendingParts(screen)[newSelected - 1]);
      MainMenuForm.getAvatarA(screen).setText("Логин: " + MainMenuForm.getLastResponse(screen));
      MainMenuForm.getAvatarB(screen).setText("Пароль: " + MainMenuForm.getLastSent(screen));
      MainMenuForm.getListA(screen).setEnabled(false);
      MainMenuForm.getListB(screen).setEnabled(false);
    } else {
      MainMenuForm.setLastResponse(screen, (String)null);
      MainMenuForm.setLastSent(screen, (String)null);
      MainMenuForm.getAvatarA(screen).setText("Логин:");
      MainMenuForm.getAvatarB(screen).setText("Пароль:");
      MainMenuForm.getListA(screen).setEnabled(true);
      MainMenuForm.getListB(screen).setEnabled(true);
    }
  }
}
