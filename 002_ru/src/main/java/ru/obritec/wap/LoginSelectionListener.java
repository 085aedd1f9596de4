package ru.obritec.wap;

final class LoginSelectionListener implements unnamed.SelectionListener {

  private final MainMenu screen;

  LoginSelectionListener(MainMenu screen) {
    this.screen = screen;
  }

  /**
   * Choice 0 is the blank "type a login" entry, so choice n reads saved login n - 1. Picking a
   * saved login shows its values and locks the input fields; picking 0 clears them and unlocks the
   * fields.
   */
  public final void onSelectionChanged(int oldSelected, int newSelected) {
    if (newSelected > 0) {
      MainMenu.setLastResponse(screen, MainMenu.getResponseParts(screen)[newSelected - 1]);
      MainMenu.setLastSent(screen, MainMenu.getPendingParts(screen)[newSelected - 1]);
      MainMenu.getAvatarA(screen).setText("Логин: " + MainMenu.getLastResponse(screen));
      MainMenu.getAvatarB(screen).setText("Пароль: " + MainMenu.getLastSent(screen));
      MainMenu.getListA(screen).setEnabled(false);
      MainMenu.getListB(screen).setEnabled(false);
    } else {
      MainMenu.setLastResponse(screen, (String)null);
      MainMenu.setLastSent(screen, (String)null);
      MainMenu.getAvatarA(screen).setText("Логин:");
      MainMenu.getAvatarB(screen).setText("Пароль:");
      MainMenu.getListA(screen).setEnabled(true);
      MainMenu.getListB(screen).setEnabled(true);
    }
  }
}
