/*
 * Handles the main menu's item selections. The start item builds a login dialog from saved
 * login/password records, sends the chosen credentials through CivaLWUIT.sendRequest, and then
 * either opens a GameScreen or shows an error. The other items open the profile, theme settings,
 * version check and leaders screens. State is shared in two places: with MainMenuForm through its
 * static getters and setters, and with CivaLWUIT through its static request arrays and
 * gameScriptPath, which the branches set before calling sendRequest. The saved-login list works
 * with LoginSelectionListener, which fills the lastResponse/lastSent values this handler reads.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class CommandHandler implements unnamed.ActionListener {

  private final MainMenuForm screen;

  CommandHandler(MainMenuForm screen) {
    this.screen = screen;
  }

  /**
   * The chosen item is found by comparing references between the event source and each
   * MainMenuForm item; a source that matches none of them does nothing.
   */
  public final void actionPerformed(unnamed.ActionEvent evt) {
    if (evt.getSource() == MainMenuForm.getStartItem(screen)) {
      // building and showing the login screen, handling the results accordingly
      try {
        // opening the logins list
        RecordEnumeration list;
        // Passing true creates the record store if it does not exist yet, so the first run starts
        // with zero records and no saved-login list.
        MainMenuForm.setRecordStore(screen, RecordStore.openRecordStore("civa", true));
        list = MainMenuForm.getRecordStore(screen).enumerateRecords(null, null, false);
        MainMenuForm.setDialog(screen, new unnamed.PopupDialog());
        MainMenuForm.getDialog(screen).setWidth(screen.getWidth() - 20);
        MainMenuForm.getDialog(screen).setPreferredSize(new unnamed.Size(MainMenuForm.getDialog(screen).getWidth(), 80));
        MainMenuForm.getDialog(screen).setLayout(new unnamed.Form(2));
        if (MainMenuForm.getRecordStore(screen).getNumRecords() > 0) {
          int index = 0;
          String[] parts;
          // The list has one more slot than there are records because index 0 holds a blank entry,
          // which means the typed fields are used. Saved logins sit at 1..n, so list entry i maps
          // to responseParts[i-1] and pendingParts[i-1]. For example, 3 records give 4 entries.
          String[] listEntries = new String[MainMenuForm.getRecordStore(screen).getNumRecords() + 1];
          MainMenuForm.setResponseParts(screen, new String[MainMenuForm.getRecordStore(screen).getNumRecords()]);
          MainMenuForm.setPendingParts(screen, new String[MainMenuForm.getRecordStore(screen).getNumRecords()]);
          listEntries[0] = "";
          // forming the list of saved logins
          while (list.hasNextElement()) {
            int recordId = list.nextRecordId();
            // Each record holds login "*" password, as built when a login is stored below, so
            // splitting on "*" puts the login in parts[0] and the password in parts[1].
            parts = CivaLWUIT.splitFields(new String(MainMenuForm.getRecordStore(screen).getRecord(recordId)), "*");
            MainMenuForm.getResponseParts(screen)[index] = parts[0];
            MainMenuForm.getPendingParts(screen)[index] = parts[1];
            listEntries[index + 1] = parts[0];
            index++;
          }
          CivaLWUIT.addLabelRow(MainMenuForm.getDialog(screen), "Войти как:");
          MainMenuForm.setLeaderboard(screen, new unnamed.ButtonItem(listEntries));
          MainMenuForm.getLeaderboard(screen).addSelectionListener(MainMenuForm.getSelectionListener(screen));
          MainMenuForm.getDialog(screen).addComponent(MainMenuForm.getLeaderboard(screen));
        } else
          MainMenuForm.setLeaderboard(screen, new unnamed.ButtonItem()); // empty list when no logins are saved
        // Rewinds the enumeration so the duplicate-login check after OK can walk the records again
        // from the start.
        list.reset();
        // forming the input dialog
        MainMenuForm.setAvatarA(screen, new unnamed.TextLabel("Логин:"));
        MainMenuForm.getDialog(screen).addComponent(MainMenuForm.getAvatarA(screen));
        MainMenuForm.setListA(screen, new unnamed.InputField());
        MainMenuForm.getDialog(screen).addComponent(MainMenuForm.getListA(screen));
        MainMenuForm.setAvatarB(screen, new unnamed.TextLabel("Пароль:"));
        MainMenuForm.getDialog(screen).addComponent(MainMenuForm.getAvatarB(screen));
        MainMenuForm.setListB(screen, new unnamed.InputField());
        MainMenuForm.getDialog(screen).addComponent(MainMenuForm.getListB(screen));
        unnamed.MenuCommand bileCancel = new unnamed.MenuCommand("Отмена");
        unnamed.MenuCommand bileOK = new unnamed.MenuCommand("Пошел");
        MainMenuForm.getDialog(screen).addCommand(bileCancel);
        MainMenuForm.getDialog(screen).addCommand(bileOK);
        // displaying the dialog and handling the results
        if (MainMenuForm.getDialog(screen).showDialog(10, 10, 10, 10, true) == bileOK) {
          // requestKeys/requestValues are static arrays shared by every request, so they are
          // cleared first so that no pairs from an earlier request are sent with the login.
          CivaLWUIT.gameScriptPath = "game_java.php";
          for (int index = 0; index < CivaLWUIT.requestKeys.length; index++) {
            CivaLWUIT.requestKeys[index] = null;
            CivaLWUIT.requestValues[index] = null;
          }
          CivaLWUIT.requestKeys[0] = "&us";
          CivaLWUIT.requestKeys[1] = "ps";
          // An index above 0 means a saved login was picked, so the values come from
          // lastResponse/lastSent, which LoginSelectionListener set, instead of from the disabled
          // input fields.
          if (MainMenuForm.getLeaderboard(screen).getSelectedIndex() > 0) {
            CivaLWUIT.requestValues[0] = MainMenuForm.getLastResponse(screen);
            CivaLWUIT.requestValues[1] = MainMenuForm.getLastSent(screen);
          } else {
            CivaLWUIT.requestValues[0] = MainMenuForm.getListA(screen).getText();
            CivaLWUIT.requestValues[1] = MainMenuForm.getListB(screen).getText();
          }
          boolean requestFailed = false;
          try {
            // On IOException the error text is still stored in pendingUrl, but requestFailed sends
            // control to the failure dialog.
            MainMenuForm.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
          } catch (IOException ioe) {
            MainMenuForm.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
            requestFailed = true;
          }
          // A login counts as successful only when a response arrived and it does not start with
          // "G63".
          if (!requestFailed && !MainMenuForm.getPendingUrl(screen).startsWith("G63")) {
            // Only logins typed in (index 0) are checked and saved; a picked login is already in
            // the store.
            if (MainMenuForm.getLeaderboard(screen).getSelectedIndex() == 0) {
              // checking if the entered login is already saved
              boolean loginFound = false;
              // The scan compares logins by exact string equality. recordId keeps the last id
              // enumerated, so when no match is found it names the record that is replaced if the
              // store is full.
              int recordId = 1;
              while (list.hasNextElement()) {
                recordId = list.nextRecordId();
                String[] parts = CivaLWUIT.splitFields(new String(MainMenuForm.getRecordStore(screen).getRecord(recordId)), "*");
                if (parts[0].compareTo(MainMenuForm.getListA(screen).getText()) == 0) {
                  loginFound = true;
                  break;
                }
              }
              if (!loginFound) {
                // storing the new login
                String rec = MainMenuForm.getListA(screen).getText() + "*" + MainMenuForm.getListB(screen).getText();
                // The store holds at most ten logins. Below ten, the new record is appended. At
                // ten, the last enumerated record is deleted first, so the count stays at ten.
                if (MainMenuForm.getRecordStore(screen).getNumRecords() < 10) // still some free space?
                  MainMenuForm.getRecordStore(screen).addRecord(rec.getBytes(), 0, rec.getBytes().length);
                else {
                  // replacing the last enumerated record
                  MainMenuForm.getRecordStore(screen).deleteRecord(recordId);
                  MainMenuForm.getRecordStore(screen).addRecord(rec.getBytes(), 0, rec.getBytes().length);
                }
              }
            }
            // The enumeration and the store are released before the game screen takes over.
            list.destroy();
            MainMenuForm.getRecordStore(screen).closeRecordStore(); // close the DB
            // Copies the login and password that were sent into CivaLWUIT static fields, so they
            // outlive this dialog.
            CivaLWUIT.pendingQuery = CivaLWUIT.requestValues[0];
            CivaLWUIT.pendingData = CivaLWUIT.requestValues[1];
            // link only if credentials are correct
            CivaLWUIT.currentScreen = new GameScreen(MainMenuForm.getPendingUrl(screen));
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
            CivaLWUIT.currentScreen.display();
          } else {
            // showing the login failure in the dialog
            list.destroy();
            MainMenuForm.getRecordStore(screen).closeRecordStore(); // close the DB
            // The same dialog is reused: its components and commands are cleared so that it shows
            // only the message and a single OK command.
            MainMenuForm.getDialog(screen).removeAll();
            MainMenuForm.getDialog(screen).removeAllCommands();
            MainMenuForm.getDialog(screen).addCommand(new unnamed.MenuCommand("Ок"));
            CivaLWUIT.addLabelRow(MainMenuForm.getDialog(screen), "Ошибочное имя пользователя или пароль.");
            // The first two margins are each four ninths of the screen width; for example, a width
            // of 180 gives 720 / 9 = 80.
            MainMenuForm.getDialog(screen).showDialog((screen.getWidth() << 2) / 9, (screen.getWidth() << 2) / 9, 10, 10, true);
          }
        }
      } catch (RecordStoreException rse) {}
    } else if (evt.getSource() == MainMenuForm.getRegisterItem(screen)) {
      // Replaces the current screen; the same exit command and listener are attached as on the
      // game and leaders screens.
      CivaLWUIT.currentScreen = new ProfileScreen();
      CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
      CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
      CivaLWUIT.currentScreen.display();
    } else if (evt.getSource() == MainMenuForm.getSettingsItem(screen)) {
      // This screen gets no exit command or listener here.
      CivaLWUIT.currentScreen = new ThemeSettingsForm();
      CivaLWUIT.currentScreen.display();
    } else if (evt.getSource() == MainMenuForm.getUpdatesItem(screen)) {
      // Unlike the login branch, the shared key/value arrays are not cleared here, so sendRequest
      // receives whatever pairs they still hold.
      CivaLWUIT.gameScriptPath = "vers_j.php?v=4&";
      // try looking for updates
      try {
        MainMenuForm.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
      } catch (IOException ioe) {
        MainMenuForm.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
      }
      // The response is read as fields separated by "|". parts[0] starting with "N" selects the
      // newer-version message, which uses parts[1] and parts[2]. A response with no "|", including
      // the error text, gives a single field, and no dialog is shown.
      String[] parts = CivaLWUIT.splitFields(MainMenuForm.getPendingUrl(screen), "|");
      if (parts.length > 1) {
        // version check succeeded
        MainMenuForm.setDialog(screen, new unnamed.PopupDialog());
        MainMenuForm.getDialog(screen).setWidth(screen.getWidth() - 20);
        MainMenuForm.getDialog(screen).addCommand(new unnamed.MenuCommand("Ок"));
        MainMenuForm.getDialog(screen).setLayout(new unnamed.Form(2));
        if (parts[0].startsWith("N")) {
          // updates available
          CivaLWUIT.addLabelRow(MainMenuForm.getDialog(screen), "ВНИМАНИЕ!\nТекущая версия приложения (" + parts[1] + ") не последняя.\nИмеется обновленная версия " + parts[2] + "\nНастоятельно рекомендуется скачать ее на сайте www.strategy-game.example\nВ противном случае корректная работа приложения не гарантируется.");
        } else {
          // latest version up
          CivaLWUIT.addLabelRow(MainMenuForm.getDialog(screen), "Текущая версия приложения (" + parts[1] + ") последняя, обновлений нет.\nПриятной игры!");
        }
        MainMenuForm.getDialog(screen).showDialog(3, 3, 10, 10, true);
      }
    } else if (evt.getSource() == MainMenuForm.getLeadersItem(screen)) {
      // The leaders request also reuses the shared arrays as they stand.
      CivaLWUIT.gameScriptPath = "liders_j.php";
      try {
        MainMenuForm.setPendingUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
      } catch (IOException ioe) {
        MainMenuForm.setPendingUrl(screen, "Ошибка: " + ioe.getMessage());
      }
      // The response, or the error text if the request threw, goes straight to LeadersScreen.
      CivaLWUIT.currentScreen = new LeadersScreen(MainMenuForm.getPendingUrl(screen));
      CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
      CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.actionListener);
      CivaLWUIT.currentScreen.display();
    }
  }
}
