/*
 * Handles the registration form's submit button by sending its fields to the server and acting on
 * the reply. The six field values go into the shared static `CivaLWUIT.paramNames`/`paramValues`
 * arrays, `CivaLWUIT.requestPage` names the target, and `postForm` returns the reply text. A
 * non-empty reply opens a new `ConfirmDialog` stored on the form: known `G54`–`G62` codes give a
 * fixed message and focus the related field; otherwise the reply is shown as text or read as a
 * login and password. On success the credentials are saved to the "civa" record store, then the
 * same shared arrays are reused to log in, and a `GameScreen` built from that reply is shown.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.BoxLayout;
import unnamed.Command;
import unnamed.ConfirmDialog;

final class RegistrationHandler implements ActionListener {
    private final RegistrationForm form;
    
    RegistrationHandler(RegistrationForm form) {
        this.form = form;
    }
    
    public final void actionPerformed(ActionEvent evt) {
        // Only the submit button is handled; actions from any other source fall through and do
        // nothing.
        if(evt.getSource() == RegistrationForm.getSubmitButton(this.form)) {
            String errorMsg = null;
            
            // `requestPage` and the parameter arrays are static state read by `postForm`, so they
            // must all be set before the call below.
            CivaLWUIT.requestPage = "reg_j.php?sawform=1&";
            CivaLWUIT.paramNames[0] = "&username";
            CivaLWUIT.paramValues[0] = RegistrationForm.getLogin(this.form).getText();
            CivaLWUIT.paramNames[1] = "mail";
            CivaLWUIT.paramValues[1] = RegistrationForm.getEmail(this.form).getText();
            CivaLWUIT.paramNames[2] = "countryName";
            CivaLWUIT.paramValues[2] = RegistrationForm.getCountry(this.form).getText();
            CivaLWUIT.paramNames[3] = "imya";
            CivaLWUIT.paramValues[3] = RegistrationForm.getName(this.form).getText();
            CivaLWUIT.paramNames[4] = "sex";
            // Gender is sent as the selected list index in decimal, so choosing the second entry
            // sends "1".
            CivaLWUIT.paramValues[4] = Integer.toString(RegistrationForm.getGender(this.form).getSelectedIndex());
            CivaLWUIT.paramNames[5] = "about";
            CivaLWUIT.paramValues[5] = RegistrationForm.getAbout(this.form).getText();
            
            try {
                // The reply text drives everything below; an `IOException` is turned into a
                // message with an error prefix so it is shown through the same dialog path.
                errorMsg = CivaLWUIT.postForm(CivaLWUIT.paramNames, CivaLWUIT.paramValues);
            } catch(IOException ioex) {
                errorMsg = "Ошибка: " + ioex.getMessage();
            }

            // An empty reply opens no dialog, saves nothing and does not start the game.
            if(errorMsg.length() > 0) {
                // A fresh dialog is created on every submission and stored on the form, so each
                // `getMenuList` call below refers to this new dialog.
                RegistrationForm.setMenuList(this.form, new ConfirmDialog());
                RegistrationForm.getMenuList(this.form).addCommand(new Command("Ок"));
                RegistrationForm.getMenuList(this.form).setPreferredWidth(this.form.getWidth() - 6);
                RegistrationForm.getMenuList(this.form).setLayout(new BoxLayout(2));
                RegistrationForm.getMenuList(this.form).setTitle("Регистрация");
                boolean regOK = false;
                // The reply is split on "|"; the known error codes are checked as prefixes of the
                // first part, in order, before the success case.
                String[] errors = CivaLWUIT.split(errorMsg, "|");
                if(errors[0].startsWith("G54")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Все поля, отмеченные *, обязательны для заполнения.");
                } else if(errors[0].startsWith("G55")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "В логине разрешены только буквы латинского алфавита и цифры, кроме 0.");
                    RegistrationForm.getLogin(this.form).requestFocus();
                } else if(errors[0].startsWith("G56")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Длина логина может быть от 3 до 15 символов.");
                    RegistrationForm.getLogin(this.form).requestFocus();
                } else if(errors[0].startsWith("G57")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Пользователь с таким логином уже зарегистрирован, выберите другой.");
                    RegistrationForm.getLogin(this.form).requestFocus();
                } else if(errors[0].startsWith("G58")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "В качестве имени страны нельзя использовать слово умник.");
                    RegistrationForm.getCountry(this.form).requestFocus();
                } else if(errors[0].startsWith("G59")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Длина email-адреса не может превышать 20 символов.");
                    RegistrationForm.getEmail(this.form).requestFocus();
                } else if(errors[0].startsWith("G60")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "В названии страны разрешены ТОЛЬКО буквы русского или ТОЛЬКО латинского алфавита, цифры, кроме 0, а также символы ! и -.");
                    RegistrationForm.getCountry(this.form).requestFocus();
                } else if(errors[0].startsWith("G61")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Название страны слишком длинное.");
                    RegistrationForm.getCountry(this.form).requestFocus();
                } else if(errors[0].startsWith("G62")) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Страна с таким именем уже есть в игре, выберите другое.");
                    RegistrationForm.getCountry(this.form).requestFocus();
                } else if(errors.length < 2) {
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), errorMsg);
                } else {
                    // A reply such as "bob|x7k2" lands here, giving login "bob" as `errors[0]` and
                    // password "x7k2" as `errors[1]`.
                    CivaLWUIT.addLabel(RegistrationForm.getMenuList(this.form), "Вы успешно зарегистрированы.\nВаш логин: " + errors[0] + "\n" + "Ваш пароль: " + errors[1] + "\n" + "Пожалуйста, сохраните эти данные. Они автоматически сохранятся в данных приложения.");
                    regOK = true;
                }
                // The dialog is shown before the credentials are stored and the game request is
                // made.
                RegistrationForm.getMenuList(this.form).show(3, 3, 3, 3, true);
                if(regOK == true) {
                    // Remember the login and password; once ten are stored the last enumerated record is replaced
                    try {
                        // The second argument creates the "civa" store if it does not exist yet.
                        RecordStore recordStore = RecordStore.openRecordStore("civa", true);
                        // With no filter and no comparator the enumeration order is not defined by
                        // RMS, so the record replaced at the limit is whichever comes last in this
                        // order.
                        RecordEnumeration enumeration = recordStore.enumerateRecords(null, null, false);
                        boolean alreadySaved = false;
                        // After the loop, without a break, this holds the id of the last
                        // enumerated record, which the replacement branch deletes.
                        int recordId = 1;
                        while (enumeration.hasNextElement()) {
                            recordId = enumeration.nextRecordId();
                            String record = new String(recordStore.getRecord(recordId));
                            // Each record has the form "login*password"; only the login part is
                            // compared, so an existing login keeps its old password and nothing is
                            // added.
                            String[] fields = CivaLWUIT.split(record, "*");
                            if(fields[0].compareTo(errors[0]) == 0) {
                                alreadySaved = true;
                                break;
                            }
                        }
                        if(alreadySaved == false) {
                            String newRecord = errors[0] + "*" + errors[1];
                            // Below ten records the new one is simply added; at ten, one is
                            // deleted first so the count stays at ten.
                            if(recordStore.getNumRecords() < 10) {
                                recordStore.addRecord(newRecord.getBytes(), 0, newRecord.length());
                            } else {
                                recordStore.deleteRecord(recordId);
                                recordStore.addRecord(newRecord.getBytes(), 0, newRecord.length());
                            }
                        }
                        // On a `RecordStoreException` these release steps are skipped, the
                        // exception is ignored, and the game is still opened below.
                        enumeration.destroy();
                        recordStore.closeRecordStore();
                    } catch (RecordStoreException e) {

                    }
                    // The shared arrays are reused for the login request: slots 0 and 1 carry the
                    // new login and password.
                    CivaLWUIT.paramNames[0] = "us";
                    CivaLWUIT.paramValues[0] = errors[0];
                    CivaLWUIT.paramNames[1] = "ps";
                    CivaLWUIT.paramValues[1] = errors[1];
                    // Slots 2 to 5 are cleared so the registration values from the first request
                    // do not remain in the shared arrays.
                    CivaLWUIT.paramNames[2] = null;
                    CivaLWUIT.paramValues[2] = null;
                    CivaLWUIT.paramNames[3] = null;
                    CivaLWUIT.paramValues[3] = null;
                    CivaLWUIT.paramNames[4] = null;
                    CivaLWUIT.paramValues[4] = null;
                    CivaLWUIT.paramNames[5] = null;
                    CivaLWUIT.paramValues[5] = null;
                    CivaLWUIT.requestPage = "game_java.php";
                    try {
                        errorMsg = CivaLWUIT.postForm(CivaLWUIT.paramNames, CivaLWUIT.paramValues);
                    } catch(IOException ioex) {
                        errorMsg = "Ошибка: " + ioex.getMessage();
                    }
                    // The game screen receives the login reply, or the error text if the post
                    // failed, and gets the shared command and listener before it is shown.
                    CivaLWUIT.gameScreen = new GameScreen(errorMsg);
                    CivaLWUIT.gameScreen.addCommand(CivaLWUIT.screenCommand);
                    CivaLWUIT.gameScreen.setCommandListener(CivaLWUIT.commandListener);
                    CivaLWUIT.gameScreen.show();
                }
            }
        }
    }
}
