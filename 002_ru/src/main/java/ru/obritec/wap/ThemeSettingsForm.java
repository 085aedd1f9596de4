/*
 * Lets the user pick one of five UI themes and keeps the choice in the "settings" record store.
 * The constructor reads the stored index, writing "0" first if the store is empty, and preselects
 * that list entry. On the change command the store is rewritten so it holds just the new index,
 * the matching theme is loaded from theme.res and installed, and a fresh MainMenuForm replaces
 * this screen. The back command only does the last step.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ThemeSettingsForm extends unnamed.Form implements unnamed.ActionListener {

    public final void actionPerformed(unnamed.ActionEvent event) {
        // Commands are told apart by identity against the two fields created in the constructor.
        if (event.a_2() == this.backButton) {
            // A new MainMenuForm is built instead of reusing one, so its constructor resets the
            // shared CivaLWUIT request state; the exit command and global listener must be
            // attached again each time.
            CivaLWUIT.currentScreen = new MainMenuForm();
            CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.b(CivaLWUIT.actionListener);
            CivaLWUIT.currentScreen.p_2();
        } else if (event.a_2() == this.changeButton) {
            try {
                RecordStore store;
                // Every existing record is deleted first, so the store ends with exactly one
                // record: the selected index as decimal text, for example "2" for the third entry.
                RecordEnumeration enumeration = (store = RecordStore.openRecordStore("settings", true)).enumerateRecords(null, null, false);
                int count = 0;
                while (enumeration.hasNextElement()) {
                    store.deleteRecord(enumeration.nextRecordId());
                }
                String indexText = Integer.toString(this.themeList.a_13());
                store.addRecord(indexText.getBytes(), 0, indexText.length());
                enumeration.destroy();
                store.closeRecordStore();
            } catch (RecordStoreException e) {
            }

            String themeName;
            // The index maps to theme names in list order: 0 to 3 are named explicitly, and 4 or
            // any other value falls to Dark_system. This order must stay aligned with the labels
            // in the constructor.
            if (this.themeList.a_13() == 0) {
                themeName = "Civa";
            } else if (this.themeList.a_13() == 1) {
                themeName = "Green";
            } else if (this.themeList.a_13() == 2) {
                themeName = "Dark";
            } else if (this.themeList.a_13() == 3) {
                themeName = "Green_system";
            } else {
                themeName = "Dark_system";
            }

            try {
                // If the resource cannot be read, the IOException is swallowed, the current theme
                // stays, and the menu is still rebuilt.
                unnamed.Resources themeResource = unnamed.Resources.a("/ru/obritec/wap/theme.res");
                unnamed.UIManager.a().a(themeResource.a_2(themeName));
            } catch (IOException e) {
            }

            CivaLWUIT.currentScreen = new MainMenuForm();
            CivaLWUIT.currentScreen.e(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.b(CivaLWUIT.actionListener);
            CivaLWUIT.currentScreen.p_2();
        }
    }

    private int themeIndex = 0;
    private unnamed.j themeList;
    private unnamed.Command changeButton;
    private unnamed.Command backButton;

    public ThemeSettingsForm() {
        super(null);
        a(new unnamed.BoxLayout(2));
        a_(true);
        // parts starts as one null element; if the record store throws, it stays that way and the
        // parseInt below receives null.
        String[] parts = new String[1];

        try {
            RecordStore store;
            RecordEnumeration enumeration = (store = RecordStore.openRecordStore("settings", true)).enumerateRecords(null, null, false);
            int count = 0;
            boolean empty = false;
            // Only the fields of the last enumerated record survive the loop, and only field 0 is
            // used. Despite its name, empty becomes true once any record is read.
            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                parts = CivaLWUIT.splitFields(new String(store.getRecord(recordId)), "*");
                empty = true;
            }
            // On a new store the default "0" is written and read back as record ID 1, which relies
            // on it being the first record ever added there. After that, the change handler keeps
            // the store from becoming empty again.
            if (empty == false) {
                String defaultValue = "0";
                store.addRecord(defaultValue.getBytes(), 0, defaultValue.length());
                parts = CivaLWUIT.splitFields(new String(store.getRecord(1)), "*");
            }
            enumeration.destroy();
            store.closeRecordStore();
        } catch (RecordStoreException e) {
        }
        this.themeIndex = Integer.parseInt(parts[0]);

        CivaLWUIT.addLabelRow(this, "\u0422\u0435\u043a\u0443\u0449\u0430\u044f \u0442\u0435\u043c\u0430:");
        this.themeList = new unnamed.j(new String[]{
            "Civa",
            "Зеленая (bitmap)",
            "Темная (bitmap)",
            "Зеленая",
            "Темная"
        });
        this.themeList.a_(this.themeIndex);
        a_16(this.themeList);
        CivaLWUIT.addButtonRow(this, "* Для смартфонов Nokia 40s серий не рекомендуется ставить тему с bitmap шрифтом, т.к. производительность такого шрифта на нокиях оставляет желать лучшего.");
        this.backButton = new unnamed.Command("Назад");
        this.changeButton = new unnamed.Command("Изменить");
        e(this.backButton);
        e(this.changeButton);
        // The form is its own listener, so both commands arrive at actionPerformed above.
        a((unnamed.ActionListener) this);
    }
}
