package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class CommandHandler implements unnamed.ActionListener {

  private final MainMenu screen;

  CommandHandler(MainMenu screen) {
    this.screen = screen;
  }

  /**
   * Dispatches on which main-menu item fired the event; an event from any other source does
   * nothing.
   */
  public final void actionPerformed(unnamed.ActionEvent evt) {
    if (evt.getSource() == MainMenu.getStartItem(screen)) {
      // building and showing the login screen, handling the results accordingly
      try {
        // opening the logins list
        RecordEnumeration list;
        // Opens the "civa" store of saved logins, creating it if it does not exist yet.
        MainMenu.setRecordStore(screen, RecordStore.openRecordStore("civa", true));
        list = MainMenu.getRecordStore(screen).enumerateRecords(null, null, false);
        MainMenu.setDialog(screen, new unnamed.PopupDialog());
        MainMenu.getDialog(screen).setWidth(screen.getWidth() - 20);
        MainMenu.getDialog(screen).setPreferredSize(new unnamed.Size(MainMenu.getDialog(screen).getWidth(), 80));
        MainMenu.getDialog(screen).setLayout(new unnamed.Form(2));
        if (MainMenu.getRecordStore(screen).getNumRecords() > 0) {
          int index = 0;
          String[] parts;
          // One slot larger than the record count: entry 0 is a blank choice meaning "type a
          // login", so saved login i shows at i + 1.
          String[] listEntries = new String[MainMenu.getRecordStore(screen).getNumRecords() + 1];
          MainMenu.setResponseParts(screen, new String[MainMenu.getRecordStore(screen).getNumRecords()]);
          MainMenu.setPendingParts(screen, new String[MainMenu.getRecordStore(screen).getNumRecords()]);
          listEntries[0] = "";
          // forming the list of saved logins
          while (list.hasNextElement()) {
            int recordId = list.nextRecordId();
            // Each record holds "login*password"; field 0 is the login and field 1 the password.
            parts = CivaLWUIT.splitFields(new String(MainMenu.getRecordStore(screen).getRecord(recordId)), "*");
            MainMenu.getResponseParts(screen)[index] = parts[0];
            MainMenu.getPendingParts(screen)[index] = parts[1];
            listEntries[index + 1] = parts[0];
            index++;
          }
          CivaLWUIT.addLabelRow(MainMenu.getDialog(screen), "Войти как:");
          MainMenu.setLeaderboard(screen, new unnamed.ButtonItem(listEntries));
          MainMenu.getLeaderboard(screen).addSelectionListener(MainMenu.getSelectionListener(screen));
          MainMenu.getDialog(screen).addComponent(MainMenu.getLeaderboard(screen));
        } else
          MainMenu.setLeaderboard(screen, new unnamed.ButtonItem()); // empty list when no logins are saved
        // Rewinds the enumeration so it can be walked again when checking for a duplicate login
        // after a successful sign-in.
        list.reset();
        // forming the input dialog
        MainMenu.setAvatarA(screen, new unnamed.TextLabel("Логин:"));
        MainMenu.getDialog(screen).addComponent(MainMenu.getAvatarA(screen));
        MainMenu.setListA(screen, new unnamed.InputField());
        MainMenu.getDialog(screen).addComponent(MainMenu.getListA(screen));
        MainMenu.setAvatarB(screen, new unnamed.TextLabel("Пароль:"));
        MainMenu.getDialog(screen).addComponent(MainMenu.getAvatarB(screen));
        MainMenu.setListB(screen, new unnamed.InputField());
        MainMenu.getDialog(screen).addComponent(MainMenu.getListB(screen));
        unnamed.MenuCommand bileCancel = new unnamed.MenuCommand("Отмена");
        unnamed.MenuCommand bileOK = new unnamed.MenuCommand("Пошел");
        MainMenu.getDialog(screen).addCommand(bileCancel);
        MainMenu.getDialog(screen).addCommand(bileOK);
        // displaying the dialog and handling the results
        if (MainMenu.getDialog(screen).showDialog(10, 10, 10, 10, true) == bileOK) {
          CivaLWUIT.gameScriptPath = "game_java.php";
          // Clears every request slot so that nothing from an earlier request is sent along with
          // the two credentials.
          for (int index = 0; index < CivaLWUIT.requestKeys.length; index++) {
            CivaLWUIT.requestKeys[index] = null;
            CivaLWUIT.requestValues[index] = null;
          }
          CivaLWUIT.requestKeys[0] = "&us";
          CivaLWUIT.requestKeys[1] = "ps";
          // A choice above 0 is a saved login, whose values the selection listener has already
          // copied into the screen.
          if (MainMenu.getLeaderboard(screen).getSelectedIndex() > 0) {
            CivaLWUIT.requestValues[0] = MainMenu.getLastResponse(screen);
            CivaLWUIT.requestValues[1] = MainMenu.getLastSent(screen);
          } else {
            CivaLWUIT.requestValues[0] = MainMenu.getListA(screen).getText();
            CivaLWUIT.requestValues[1] = MainMenu.getListB(screen).getText();
          }
          boolean requestFailed = false;
          try {
            MainMenu.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
          } catch (IOException ioe) {
            MainMenu.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
            requestFailed = true;
          }
          // A reply starting with "G63" is handled the same way as a network error: as a failed
          // login.
          if (!requestFailed && !MainMenu.getPendingUrl(screen).startsWith("G63")) {
            if (MainMenu.getLeaderboard(screen).getSelectedIndex() == 0) {
              // checking if the entered login is already saved
              boolean loginFound = false;
              // If no record matches, this ends up as the last enumerated id, which is the record
              // replaced when the store is full.
              int recordId = 1;
              while (list.hasNextElement()) {
                recordId = list.nextRecordId();
                String[] parts = CivaLWUIT.splitFields(new String(MainMenu.getRecordStore(screen).getRecord(recordId)), "*");
                if (parts[0].compareTo(MainMenu.getListA(screen).getText()) == 0) {
                  loginFound = true;
                  break;
                }
              }
              if (!loginFound) {
                // storing the new login
                String rec = MainMenu.getListA(screen).getText() + "*" + MainMenu.getListB(screen).getText();
                // At most 10 logins are kept. The enumeration has no comparator, so which record
                // counts as "last" follows the store's own order.
                if (MainMenu.getRecordStore(screen).getNumRecords() < 10) // still some free space?
                  MainMenu.getRecordStore(screen).addRecord(rec.getBytes(), 0, rec.getBytes().length);
                else {
                  // replacing the last enumerated record
                  MainMenu.getRecordStore(screen).deleteRecord(recordId);
                  MainMenu.getRecordStore(screen).addRecord(rec.getBytes(), 0, rec.getBytes().length);
                }
              }
            }
            // The enumeration is released and the store closed before leaving, on both outcomes.
            list.destroy();
            MainMenu.getRecordStore(screen).closeRecordStore(); // close the DB
            // Keeps the credentials that were accepted, for later use.
            CivaLWUIT.pendingQuery = CivaLWUIT.requestValues[0];
            CivaLWUIT.pendingData = CivaLWUIT.requestValues[1];
            // link only if credentials are correct
            CivaLWUIT.currentScreen = new GameScreen(MainMenu.getPendingUrl(screen));
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
            CivaLWUIT.currentScreen.display();
          } else {
            // showing the login failure in the dialog
            list.destroy();
            MainMenu.getRecordStore(screen).closeRecordStore(); // close the DB
            MainMenu.getDialog(screen).removeAll();
            MainMenu.getDialog(screen).removeAllCommands();
            MainMenu.getDialog(screen).addCommand(new unnamed.MenuCommand("Ок"));
            CivaLWUIT.addLabelRow(MainMenu.getDialog(screen), "Ошибочное имя пользователя или пароль.");
            // Both offsets are four ninths of the screen width; for example, a width of 240 gives
            // 960 / 9 = 106.
            MainMenu.getDialog(screen).showDialog((screen.getWidth() << 2) / 9, (screen.getWidth() << 2) / 9, 10, 10, true);
          }
        }
      } catch (RecordStoreException rse) {}
    } else if (evt.getSource() == MainMenu.getRegisterItem(screen)) {
      CivaLWUIT.currentScreen = new ProfileScreen();
      CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
      CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
      CivaLWUIT.currentScreen.display();
    } else if (evt.getSource() == MainMenu.getSettingsItem(screen)) {
      CivaLWUIT.currentScreen = new ThemeSettingsForm();
      CivaLWUIT.currentScreen.display();
    } else if (evt.getSource() == MainMenu.getUpdatesItem(screen)) {
      // The update check sends the shared request arrays as they stand, after the login flow left
      // them.
      CivaLWUIT.gameScriptPath = "vers_j.php?v=4&";
      // try looking for updates
      try {
        MainMenu.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
      } catch (IOException ioe) {
        MainMenu.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
      }
      // The reply has "|"-separated fields. An error string normally has only one field, so a
      // failed check shows no dialog.
      String[] parts = CivaLWUIT.splitFields(MainMenu.getPendingUrl(screen), "|");
      if (parts.length > 1) {
        // version check succeeded
        MainMenu.setDialog(screen, new unnamed.PopupDialog());
        MainMenu.getDialog(screen).setWidth(screen.getWidth() - 20);
        MainMenu.getDialog(screen).addCommand(new unnamed.MenuCommand("Ок"));
        MainMenu.getDialog(screen).setLayout(new unnamed.Form(2));
        if (parts[0].startsWith("N")) {
          // updates available
          CivaLWUIT.addLabelRow(MainMenu.getDialog(screen), "ВНИМАНИЕ!\nТекущая версия приложения (" + parts[1] + ") не последняя.\nИмеется обновленная версия " + parts[2] + "\nНастоятельно рекомендуется скачать ее на сайте www.strategy-game.example\nВ противном случае корректная работа приложения не гарантируется.");
        } else {
          // latest version up
          CivaLWUIT.addLabelRow(MainMenu.getDialog(screen), "Текущая версия приложения (" + parts[1] + ") последняя, обновлений нет.\nПриятной игры!");
        }
        MainMenu.getDialog(screen).showDialog(3, 3, 10, 10, true);
      }
    } else if (evt.getSource() == MainMenu.getLeadersItem(screen)) {
      CivaLWUIT.gameScriptPath = "liders_j.php";
      try {
        MainMenu.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
      } catch (IOException ioe) {
        MainMenu.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
      }
      // The leaders screen gets the reply even when it holds the error text.
      CivaLWUIT.currentScreen = new LeadersScreen(MainMenu.getPendingUrl(screen));
      CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
      CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
      CivaLWUIT.currentScreen.display();
    }
  }
}
