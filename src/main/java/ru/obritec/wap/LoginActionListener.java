/*
 * Handles every main-menu item by comparing the event source, by identity, with each item that
 * MainMenuScreen exposes. The login item opens the record store "civa", lists the saved
 * "login*password" records in a chooser and shows a modal dialog with login and password fields.
 * If the user confirms, it fills the shared request arrays in CivaLWUIT and sends the login
 * request. On success it saves or updates the typed login (at most ten records), closes the store
 * and opens GameMainForm with the reply; otherwise it shows an error dialog. The other items open
 * the registration, settings or leaders screens, or run a version check. All dialog state goes
 * through MainMenuScreen's static accessors, so LoginSelectionListener can change the same labels
 * and fields.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.ActionEvent;
import unnamed.ActionListener;
import unnamed.Border;
import unnamed.TextInput;
import unnamed.Command;
import unnamed.Size;
import unnamed.DismissListener;
import unnamed.Dialog;
import unnamed.BoxLayout;
import unnamed.ButtonItem;
import unnamed.TextComponent;
import unnamed.Label;

/**
 * One listener serves all the menu items; actionPerformed tells them apart only by which item
 * raised the event.
 */
final class LoginActionListener implements ActionListener
{
    /**
     * Every read and write of dialog state goes through MainMenuScreen static accessors that take
     * this instance.
     */
    private final MainMenuScreen screen;

    LoginActionListener(MainMenuScreen s)
    {
        screen = s;
    }

    public final void actionPerformed(ActionEvent ev)
    {
        if (ev.getSource() == MainMenuScreen.getMenuItem1(screen))
        {
            try
            {
                // Opens the store, creating it if absent; the enumeration uses no filter or
                // comparator and is not kept updated, so records added later are not seen by it.
                MainMenuScreen.setRecordStore(screen, RecordStore.openRecordStore("civa", true));
                RecordEnumeration re = MainMenuScreen.getRecordStore(screen).enumerateRecords(null, null, false);
                MainMenuScreen.setCurrentForm(screen, new Dialog());
                // The dialog is 20 pixels narrower than the screen and 80 pixels high.
                MainMenuScreen.getCurrentForm(screen).setPreferredWidth(screen.getPreferredWidth() - 20);
                MainMenuScreen.getCurrentForm(screen).setPreferredSize(new Size(MainMenuScreen.getCurrentForm(screen).getPreferredWidth(), 80));
                MainMenuScreen.getCurrentForm(screen).setLayout(new BoxLayout(BoxLayout.Y_AXIS));
                if (MainMenuScreen.getRecordStore(screen).getNumRecords() > 0)
                {
                    // saved records have the form "login*password"
                    String[] selnames = new String[MainMenuScreen.getRecordStore(screen).getNumRecords() + 1];
                    // entries and rows are parallel arrays of logins and passwords; selnames has
                    // one more slot because slot 0 is the blank choice. Example: 3 records give
                    // selnames of length 4 and entries and rows of length 3, and record i goes to
                    // entries[i], rows[i] and selnames[i + 1].
                    MainMenuScreen.setEntries(screen, new String[MainMenuScreen.getRecordStore(screen).getNumRecords()]);
                    MainMenuScreen.setRows(screen, new String[MainMenuScreen.getRecordStore(screen).getNumRecords()]);
                    selnames[0] = "";
                    int i = 0;
                    while (re.hasNextElement())
                    {
                        int rec = re.nextRecordId();
                        String record = new String(MainMenuScreen.getRecordStore(screen).getRecord(rec));
                        // reclist[0] is the login and reclist[1] is the password, split at "*".
                        String[] reclist = CivaLWUIT.split(record, "*");
                        MainMenuScreen.getEntries(screen)[i] = reclist[0];
                        MainMenuScreen.getRows(screen)[i] = reclist[1];
                        selnames[i + 1] = reclist[0];
                        i++;
                    }
                    CivaLWUIT.addLabel(MainMenuScreen.getCurrentForm(screen), CivaLWUIT.localizeText("_ENTERAS") + ":");
                    // The chooser's selection events go to the listener from getKeyListener, which
                    // keeps the selection and the text fields in step.
                    MainMenuScreen.setOptionChoice(screen, new ButtonItem(selnames));
                    MainMenuScreen.getOptionChoice(screen).addListener(MainMenuScreen.getKeyListener(screen));
                    MainMenuScreen.getCurrentForm(screen).addComponent(MainMenuScreen.getOptionChoice(screen));
                }
                else
                    MainMenuScreen.setOptionChoice(screen, new ButtonItem());
                // Rewinds the enumeration so that after a successful login it can be walked again
                // to look for the typed login.
                re.reset();
                // The title and status labels are kept on the screen so LoginSelectionListener can
                // show a chosen saved login and password in them.
                MainMenuScreen.setTitleLabel(screen, new Label(CivaLWUIT.localizeText("_LOGIN") + ":"));
                MainMenuScreen.getCurrentForm(screen).addComponent(MainMenuScreen.getTitleLabel(screen));
                MainMenuScreen.setPrimaryList(screen, new TextInput());
                MainMenuScreen.getCurrentForm(screen).addComponent(MainMenuScreen.getPrimaryList(screen));
                MainMenuScreen.setStatusLabel(screen, new Label(CivaLWUIT.localizeText("_PASS") + ":"));
                MainMenuScreen.getCurrentForm(screen).addComponent(MainMenuScreen.getStatusLabel(screen));
                MainMenuScreen.setSecondaryList(screen, new TextInput());
                MainMenuScreen.getCurrentForm(screen).addComponent(MainMenuScreen.getSecondaryList(screen));
                Command cmdCancel = new Command(CivaLWUIT.localizeText("cancel"));
                Command cmdEnter = new Command(CivaLWUIT.localizeText("_GO"));
                MainMenuScreen.getCurrentForm(screen).addCommand(cmdCancel);
                MainMenuScreen.getCurrentForm(screen).addCommand(cmdEnter);
                // show returns the command that closed the dialog, with 10-pixel margins; only the
                // "_GO" command continues, and any other result skips the login request.
                if (MainMenuScreen.getCurrentForm(screen).show(10, 10, 10, 10, true) == cmdEnter)
                {
                    // sendRequest reads the script path and the shared key and value arrays, so
                    // all of them must be set before the call.
                    CivaLWUIT.gameScriptPath = "game_java.php";
                    // Clears every slot so that keys left by an earlier request are not sent with
                    // this one.
                    for (int i2 = 0; i2 < CivaLWUIT.requestKeys.length; i2++)
                    {
                        CivaLWUIT.requestKeys[i2] = null;
                        CivaLWUIT.requestValues[i2] = null;
                    }
                    CivaLWUIT.requestKeys[0] = "&us";
                    CivaLWUIT.requestKeys[1] = "ps";
                    // Index 0 is the blank choice. A higher index means a saved login, whose
                    // values LoginSelectionListener has already copied into currentSection and
                    // pageTitle; otherwise the typed text is sent.
                    if (MainMenuScreen.getOptionChoice(screen).getSelectedIndex() > 0)
                    {
                        CivaLWUIT.requestValues[0] = MainMenuScreen.getCurrentSection(screen);
                        CivaLWUIT.requestValues[1] = MainMenuScreen.getPageTitle(screen);
                    }
                    else
                    {
                        CivaLWUIT.requestValues[0] = MainMenuScreen.getPrimaryList(screen).getText();
                        CivaLWUIT.requestValues[1] = MainMenuScreen.getSecondaryList(screen).getText();
                    }
                    CivaLWUIT.requestKeys[2] = "jid";
                    CivaLWUIT.requestValues[2] = CivaLWUIT.javaId;
                    // On IOException the error text is stored in place of the reply, and this flag
                    // stops that text from being read as a successful login.
                    boolean requestFailed = false;
                    try
                    {
                        MainMenuScreen.setRequestUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
                    }
                    catch (IOException iOException)
                    {
                        MainMenuScreen.setRequestUrl(screen, CivaLWUIT.localizeText("_ERROR") + ": " + iOException.getMessage());
                        requestFailed = true;
                    }
                    // "G63" marks a rejected login
                    if (!requestFailed && !MainMenuScreen.getRequestUrl(screen).startsWith("G63"))
                    {
                        // Only a login typed by hand (blank choice) is saved; a login chosen from
                        // the list is already stored.
                        if (MainMenuScreen.getOptionChoice(screen).getSelectedIndex() == 0)
                        {
                            // remember a newly typed login, or update its stored password
                            boolean isnew = false, issame = true;
                            // After the loop, idnew holds the matching record's id (the loop
                            // breaks there) or, with no match, the last id the enumeration
                            // returned. RecordStore does not define that order. If nothing is
                            // enumerated it stays 1.
                            int idnew = 1;
                            while (re.hasNextElement())
                            {
                                idnew = re.nextRecordId();
                                String record = new String(MainMenuScreen.getRecordStore(screen).getRecord(idnew));
                                String[] reclist = CivaLWUIT.split(record, "*");
                                // Logins match case-insensitively; on a match isnew becomes true,
                                // and issame becomes false if the stored password differs by a
                                // case-sensitive compareTo.
                                if (reclist[0].equalsIgnoreCase(MainMenuScreen.getPrimaryList(screen).getText()))
                                {
                                    isnew = true;
                                    if (reclist[1].compareTo(MainMenuScreen.getSecondaryList(screen).getText()) != 0)
                                        issame = false;
                                    break;
                                }
                            }
                            // No stored login matched, so the typed pair is added as a new
                            // "login*password" record.
                            if (!isnew)
                            {
                                String rec = MainMenuScreen.getPrimaryList(screen).getText() + "*" + MainMenuScreen.getSecondaryList(screen).getText();
                                byte[] data = rec.getBytes();
                                // Keeps the store at ten records or fewer. Example: with 10
                                // records the add makes 11, and deleting idnew (the last
                                // enumerated record) brings it back to 10.
                                if (MainMenuScreen.getRecordStore(screen).getNumRecords() < 10)
                                    MainMenuScreen.getRecordStore(screen).addRecord(data, 0, data.length);
                                else
                                {
                                    MainMenuScreen.getRecordStore(screen).addRecord(data, 0, data.length);
                                    MainMenuScreen.getRecordStore(screen).deleteRecord(idnew);
                                }
                            }
                            else if (!issame)
                            {
                                // Writes the new password over the matched record in place,
                                // reusing the id found before the break.
                                String rec = MainMenuScreen.getPrimaryList(screen).getText() + "*" + MainMenuScreen.getSecondaryList(screen).getText();
                                byte[] data = rec.getBytes();
                                MainMenuScreen.getRecordStore(screen).setRecord(idnew, data, 0, data.length);
                            }
                        }
                        // Releases the enumeration and closes the store before leaving the menu
                        // for the game screen.
                        re.destroy();
                        MainMenuScreen.getRecordStore(screen).closeRecordStore();
                        // Remembers the values that were actually sent, whether they came from a
                        // saved entry or were typed.
                        CivaLWUIT.loginName = CivaLWUIT.requestValues[0];
                        CivaLWUIT.loginPassword = CivaLWUIT.requestValues[1];
                        // The game form is built from the server reply text.
                        CivaLWUIT.currentScreen = new GameMainForm(MainMenuScreen.getRequestUrl(screen));
                        CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
                        CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
                        CivaLWUIT.currentScreen.show();
                    }
                    else
                    {
                        // On failure the same dialog is reused. It closes the store, empties the
                        // dialog's components and commands, and shows the error with a single OK
                        // command.
                        re.destroy();
                        MainMenuScreen.getRecordStore(screen).closeRecordStore();
                        MainMenuScreen.getCurrentForm(screen).removeAll();
                        MainMenuScreen.getCurrentForm(screen).removeAllCommands();
                        MainMenuScreen.getCurrentForm(screen).addCommand(new Command("Ок"));
                        CivaLWUIT.addLabel(MainMenuScreen.getCurrentForm(screen), CivaLWUIT.localizeText("_ERRORLOGIN") + ".");
                        // The top and bottom margins grow with screen width. Example: a width of
                        // 240 gives (240 << 2) / 9 = 960 / 9 = 106 pixels.
                        MainMenuScreen.getCurrentForm(screen).show((screen.getPreferredWidth() << 2) / 9, (screen.getPreferredWidth() << 2) / 9, 10, 10, true);
                    }
                }
            }
            catch (RecordStoreException e)
            {
            }
        }
        else if (ev.getSource() == MainMenuScreen.getMenuItem2(screen))
        {
            // Replaces the current screen with the registration screen and gives it the shared
            // exit command and listener.
            CivaLWUIT.currentScreen = new RegistrationScreen();
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
            CivaLWUIT.currentScreen.show();
        }
        else if (ev.getSource() == MainMenuScreen.getMenuItem5(screen))
        {
            // Unlike the other screens opened here, the settings screen gets no exit command or
            // command listener.
            CivaLWUIT.currentScreen = new SettingsScreen();
            CivaLWUIT.currentScreen.show();
        }
        else if (ev.getSource() == MainMenuScreen.getMenuItem3(screen))
        {
            // The version request is sent with the key and value arrays as the previous request
            // left them.
            CivaLWUIT.gameScriptPath = "vers_j.php?v=17&";
            try
            {
                MainMenuScreen.setRequestUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
            }
            catch (IOException iOException1)
            {
                MainMenuScreen.setRequestUrl(screen, CivaLWUIT.localizeText("_ERROR") + ": " + iOException1.getMessage());
            }
            // Only a reply with at least two "|"-separated fields shows a dialog. Example: "N|x|y"
            // gives resp[1] = x as the current version and resp[2] = y as the newer one. A
            // single-field error text shows nothing.
            String[] resp = CivaLWUIT.split(MainMenuScreen.getRequestUrl(screen), "|");
            if (resp.length > 1)
            {
                MainMenuScreen.setCurrentForm(screen, new Dialog());
                MainMenuScreen.getCurrentForm(screen).setPreferredWidth(screen.getPreferredWidth() - 20);
                MainMenuScreen.getCurrentForm(screen).addCommand(new Command("Ок"));
                // DismissListener handles the OK command added just above.
                MainMenuScreen.getCurrentForm(screen).addCommandListener(new DismissListener());
                TextComponent ta = new TextComponent("", 5, 30);
                ta.getStyle().setBorder((Border)null);
                ta.setFocusable(true);
                ta.setGrowByContent(false);
                ta.setScrollVisible(false);
                // a reply starting with "N" means a newer version exists
                if (resp[0].startsWith("N"))
                    ta.setText("ВНИМАНИЕ!\n" + "Текущая версия приложения (" + resp[1] + ") не последняя.\nИмеется обновленная версия " + resp[2] + "\nНастоятельно рекомендуется скачать ее на сайте wap.strategy.example\nВ противном случае корректная работа приложения не гарантируется.");
                else
                    ta.setText("Текущая версия приложения (" + resp[1] + ") последняя, обновлений нет.\n" + "Приятной игры!");
                // The text goes into the dialog's "Center" position, and the dialog is shown with
                // 3-pixel top and bottom margins.
                MainMenuScreen.getCurrentForm(screen).addComponent("Center", ta);
                MainMenuScreen.getCurrentForm(screen).show(3, 3, 10, 10, true);
            }
        }
        else if (ev.getSource() == MainMenuScreen.getMenuItem4(screen))
        {
            // LeadersScreen receives the reply, or the error text if the request threw
            // IOException.
            CivaLWUIT.gameScriptPath = "liders_j.php";
            try
            {
                MainMenuScreen.setRequestUrl(screen, CivaLWUIT.sendRequest(CivaLWUIT.requestKeys, CivaLWUIT.requestValues));
            }
            catch (IOException iOException2)
            {
                MainMenuScreen.setRequestUrl(screen, CivaLWUIT.localizeText("_ERROR") + ": " + iOException2.getMessage());
            }
            CivaLWUIT.currentScreen = new LeadersScreen(MainMenuScreen.getRequestUrl(screen));
            CivaLWUIT.currentScreen.addCommand(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.addCommandListener(CivaLWUIT.commandListener);
            CivaLWUIT.currentScreen.show();
        }
    }
}
