/*
 * Handles selections from the main menu form and sends each one to its screen or server request.
 * Starting the game opens the "civa" record store of saved logins and builds a dialog that offers
 * those logins plus blank login and password inputs. It then posts the chosen credentials through
 * CivaLWUIT.postForm. If the server accepts them, it saves new or changed credentials and opens
 * GameScreen with the reply. The other items open the registration or settings forms, or post to
 * the version or leaders scripts and show the reply. State lives in MainMenuForm fields, reached
 * through its static accessors, and in static fields of CivaLWUIT.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Border;
import unnamed.BorderLayout;
import unnamed.BoxLayout;
import unnamed.ChoiceBox;
import unnamed.Command;
import unnamed.ConfirmDialog;
import unnamed.Dimension;
import unnamed.Label;
import unnamed.TextArea;
import unnamed.TextInput;

final class LoginActionListener implements ActionListener {

	/**
	 * The form whose fields hold the dialog, record store, inputs and last reply that this handler
	 * fills and reads.
	 */
	private final MainMenuForm form;

	LoginActionListener(final MainMenuForm form) {
		this.form = form;
	}

	
	/**
	 * Compares the event's source with each menu item of the form in turn, so only the matching
	 * branch runs. An event matching no item does nothing.
	 */
	public final void actionPerformed(final ActionEvent actionEvent) {
		RecordEnumeration enumeration;
		
        if (actionEvent.a() == MainMenuForm.getStartGameItem(form)) {
            try {
                // The store is opened with create set to true, so on the first run the store is
                // empty and the code takes the branch with an empty choice box.
                MainMenuForm.setRecordStore(form, RecordStore.openRecordStore("civa", true));
                // The enumeration has no filter or comparator and is not kept updated, so it does
                // not see records added later in this method.
                enumeration = MainMenuForm.getRecordStore(form).enumerateRecords(null, null, false);
                MainMenuForm.setMessageDialog(form, new ConfirmDialog());
                MainMenuForm.getMessageDialog(form).e(form.i() - 20);
                MainMenuForm.getMessageDialog(form).a(new Dimension(MainMenuForm.getMessageDialog(form).i(), 80));
                MainMenuForm.getMessageDialog(form).a(new BoxLayout(2));
                if (MainMenuForm.getRecordStore(form).getNumRecords() > 0) {
                    // The array has one slot more than there are records because index 0 is a
                    // blank entry for typing a login by hand. With 3 records, items has 4 entries
                    // and choice index k maps to itemUrls[k - 1] and itemLabels[k - 1].
                    final String[] items = new String[MainMenuForm.getRecordStore(form).getNumRecords() + 1];
                    MainMenuForm.setItemUrls(form, new String[MainMenuForm.getRecordStore(form).getNumRecords()]);
                    MainMenuForm.setItemLabels(form, new String[MainMenuForm.getRecordStore(form).getNumRecords()]);
                    items[0] = "";
                    int i = 0;
                    // each record is stored as "login*password"
                    while (enumeration.hasNextElement()) {
                        final int id = enumeration.nextRecordId();
                        final String record = new String(MainMenuForm.getRecordStore(form).getRecord(id));
                        final String[] tmpData = CivaLWUIT.split(record, "*");
                        // For the record "bob*pw", if split returns the parts in order, itemUrls
                        // gets "bob", itemLabels gets "pw", and items gets "bob" one slot later.
                        MainMenuForm.getItemUrls(form)[i] = tmpData[0];
                        MainMenuForm.getItemLabels(form)[i] = tmpData[1];
                        items[i + 1] = tmpData[0];
                        i++;
                    }
                    CivaLWUIT.addLabel(MainMenuForm.getMessageDialog(form), "Войти как:");
                    MainMenuForm.setChoiceList(form, new ChoiceBox(items));
                    MainMenuForm.getChoiceList(form).a(MainMenuForm.getSelectionListener(form));
                    MainMenuForm.getMessageDialog(form).a_16(MainMenuForm.getChoiceList(form));
                } else {
                    MainMenuForm.setChoiceList(form, new ChoiceBox());
                }
                // Rewinds the enumeration so the duplicate search after a successful login walks
                // the records again from the start.
                enumeration.reset();
                MainMenuForm.setLeftImage(form, new Label("Логин:"));
                MainMenuForm.getMessageDialog(form).a_16(MainMenuForm.getLeftImage(form));
                MainMenuForm.setLeftList(form, new TextInput());
                MainMenuForm.getMessageDialog(form).a_16(MainMenuForm.getLeftList(form));
                MainMenuForm.setRightImage(form, new Label("Пароль:"));
                MainMenuForm.getMessageDialog(form).a_16(MainMenuForm.getRightImage(form));
                MainMenuForm.setRightList(form, new TextInput());
                MainMenuForm.getMessageDialog(form).a_16(MainMenuForm.getRightList(form));
                final Command cancel = new Command("Отмена");
                final Command login = new Command("Пошел");
                MainMenuForm.getMessageDialog(form).e(cancel);
                MainMenuForm.getMessageDialog(form).e(login);
                // The request runs only when the dialog's result is the login command; any other
                // result ends the branch here.
                if (MainMenuForm.getMessageDialog(form).a(10, 10, 10, 10, true) == login) {
                    CivaLWUIT.gameScriptPath = "game_java.php";
                    // Clears every key and value slot so that entries left from an earlier request
                    // are not sent with the credentials.
                    for (int i2 = 0; i2 < CivaLWUIT.requestKeys.length; i2++) {
                        CivaLWUIT.requestKeys[i2] = null;
                        CivaLWUIT.requestValues[i2] = null;
                    }
                    CivaLWUIT.requestKeys[0] = "&us";
                    CivaLWUIT.requestKeys[1] = "ps";
                    // Index 0 is the blank entry, so a positive index means a saved login was
                    // picked and its values come from the form's last text and title. Otherwise
                    // the typed inputs are sent.
                    if (MainMenuForm.getChoiceList(form).a_13() > 0) {
                        CivaLWUIT.requestValues[0] = MainMenuForm.getLastText(form);
                        CivaLWUIT.requestValues[1] = MainMenuForm.getLastTitle(form);
                    } else {
                        CivaLWUIT.requestValues[0] = MainMenuForm.getLeftList(form).d_4();
                        CivaLWUIT.requestValues[1] = MainMenuForm.getRightList(form).d_4();
                    }
                    try {
                        MainMenuForm.setPendingUrl(form, CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
                    } catch (final IOException ioex) {
                        // A network failure becomes a reply text that carries the error message.
                        // That text then goes through the same rejection check and, if it passes,
                        // on to GameScreen.
                        MainMenuForm.setPendingUrl(form, "Ошибка: " + ioex.getMessage());
                    }
                    // a reply starting with "G63" means the login was rejected
                    if (MainMenuForm.getPendingUrl(form).startsWith("G63")) {
                        // The enumeration and store are released before the dialog is reused for
                        // the error, so the next Start selection reopens the store fresh.
                        enumeration.destroy();
                        MainMenuForm.getRecordStore(form).closeRecordStore();
                        MainMenuForm.getMessageDialog(form).a__3();
                        MainMenuForm.getMessageDialog(form).u();
                        MainMenuForm.getMessageDialog(form).e(new Command("Ок"));
                        CivaLWUIT.addLabel(MainMenuForm.getMessageDialog(form), "Ошибочное имя пользователя или пароль.");
                        MainMenuForm.getMessageDialog(form).a(form.i() * 4 / 9, form.i() * 4 / 9, 10, 10, true);
                    } else {
                        // Starts as true so that nothing is written when a saved login was picked;
                        // only the hand-typed case searches the store.
                        boolean update = true;
                        if (MainMenuForm.getChoiceList(form).a_13() == 0) {
                            update = false;
                            boolean change = true;
                            // Holds the id last read. After a break this is the matched record;
                            // with no match it is the last enumerated record. The value 1 remains
                            // only when the store has no records.
                            int recordId = 1;
                            while (enumeration.hasNextElement()) {
                                recordId = enumeration.nextRecordId();
                                final String[] record2 = CivaLWUIT.split(new String(MainMenuForm.getRecordStore(form).getRecord(recordId)), "*");
                                // Logins match ignoring case, while passwords must match exactly.
                                // A matching login with the same password sets change to false,
                                // and nothing is written.
                                if (record2[0].equalsIgnoreCase(MainMenuForm.getLeftList(form).d_4())) {
                                    update = true;
                                    if (record2[1].compareTo(MainMenuForm.getRightList(form).d_4()) == 0) {
                                        change = false;
                                    }
                                    break;
                                }
                            }
                            // keep at most 10 saved logins, dropping one when the store is full
                            if (!update) {
                                final String newRecord = MainMenuForm.getLeftList(form).d_4() + "*" + MainMenuForm.getRightList(form).d_4();
                                if (MainMenuForm.getRecordStore(form).getNumRecords() < 10) {
                                    MainMenuForm.getRecordStore(form).addRecord(newRecord.getBytes(), 0, newRecord.getBytes().length);
                                } else {
                                    // With 10 records and a new login, the store briefly holds 11.
                                    // Then the record whose id the search reached last is deleted,
                                    // leaving 10.
                                    MainMenuForm.getRecordStore(form).addRecord(newRecord.getBytes(), 0, newRecord.getBytes().length);
                                    MainMenuForm.getRecordStore(form).deleteRecord(recordId);
                                }
                            } else if (change) {
                                final String newRecord = MainMenuForm.getLeftList(form).d_4() + "*" + MainMenuForm.getRightList(form).d_4();
                                // Overwrites the matched record, so the new password, and the
                                // login's case as typed now, replace the stored ones.
                                MainMenuForm.getRecordStore(form).setRecord(recordId, newRecord.getBytes(), 0, newRecord.getBytes().length);
                            }
                        }
                        // Reached on acceptance in both the saved and typed cases, so the store is
                        // released before the game screen takes over.
                        enumeration.destroy();
                        MainMenuForm.getRecordStore(form).closeRecordStore();
                        // Keeps the sent values in CivaLWUIT statics: the first request value goes
                        // to password and the second to sessionKey.
                        CivaLWUIT.password = CivaLWUIT.requestValues[0];
                        CivaLWUIT.sessionKey = CivaLWUIT.requestValues[1];
                        // GameScreen is built from the full server reply text.
                        CivaLWUIT.currentScreen = new GameScreen(MainMenuForm.getPendingUrl(form));
                        CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
                        CivaLWUIT.currentScreen.a(CivaLWUIT.listener);
                        CivaLWUIT.currentScreen.p_3();
                    }
                }
            } catch (RecordStoreException ex) {
            }
        } else {
            // Registration gets the shared exit command and listener, as the game and leaders
            // screens do; the settings form below is shown without them.
            if (actionEvent.a() == MainMenuForm.getRegisterItem(form)) {
                CivaLWUIT.currentScreen = new RegistrationForm();
                CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.a(CivaLWUIT.listener);
                CivaLWUIT.currentScreen.p_3();
                return;
            }
            if (actionEvent.a() == MainMenuForm.getSettingsItem(form)) {
                CivaLWUIT.currentScreen = new SettingsForm();
                CivaLWUIT.currentScreen.p_3();
                return;
            }
            if (actionEvent.a() == MainMenuForm.getUpdatesItem(form)) {
                // The script path already carries a query string. The request reuses whatever keys
                // and values the CivaLWUIT arrays hold at this moment.
                CivaLWUIT.gameScriptPath = "vers_j.php?v=5&";
                try {
                    MainMenuForm.setPendingUrl(form, CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
                } catch (final IOException ioex2) {
                    MainMenuForm.setPendingUrl(form, "Ошибка: " + ioex2.getMessage());
                }
                final String[] pendingData = CivaLWUIT.split(MainMenuForm.getPendingUrl(form), "|");
                // The reply is treated as fields separated by "|". A reply with a single field,
                // such as an error text without "|", shows no dialog.
                if (pendingData.length > 1) {
                    MainMenuForm.setMessageDialog(form, new ConfirmDialog());
                    MainMenuForm.getMessageDialog(form).e(form.i() - 20);
                    MainMenuForm.getMessageDialog(form).e(new Command("Ок"));
                    MainMenuForm.getMessageDialog(form).a(new BorderLayout());
                    final TextArea updateBox = new TextArea("", 5, 30);
                    updateBox.a_11().a((Border)null);
                    updateBox.g(true);
                    updateBox.n(false);
                    updateBox.h(false);
                    // A first field starting with "N" selects the out-of-date notice, which reads
                    // the current version from field 1 and the newer one from field 2. Any other
                    // first field gives the up-to-date message, which uses field 1 only.
                    if (pendingData[0].startsWith("N")) {
                        updateBox.a("ВНИМАНИЕ!\nТекущая версия приложения (" + pendingData[1] + ") не последняя.\nИмеется обновленная версия " + pendingData[2] + "\nНастоятельно рекомендуется скачать ее на сайте m.game.example\nВ противном случае корректная работа приложения не гарантируется.");
                    } else {
                        updateBox.a("Текущая версия приложения (" + pendingData[1] + ") последняя, обновлений нет.\nПриятной игры!");
                    }
                    MainMenuForm.getMessageDialog(form).a("Center", updateBox);
                    MainMenuForm.getMessageDialog(form).a(3, 3, 10, 10, true);
                }
            } else if (actionEvent.a() == MainMenuForm.getLeadersItem(form)) {
                // Like the updates request, this posts the current contents of the shared key and
                // value arrays. The reply or error text is passed unparsed to LeadersForm.
                CivaLWUIT.gameScriptPath = "liders_j.php";
                try {
                    MainMenuForm.setPendingUrl(form, CivaLWUIT.postForm(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
                } catch (final IOException ioex2) {
                    MainMenuForm.setPendingUrl(form, "Ошибка: " + ioex2.getMessage());
                }
                CivaLWUIT.currentScreen = new LeadersForm(MainMenuForm.getPendingUrl(form));
                CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
                CivaLWUIT.currentScreen.a(CivaLWUIT.listener);
                CivaLWUIT.currentScreen.p_3();
            }
		}
	}
}
