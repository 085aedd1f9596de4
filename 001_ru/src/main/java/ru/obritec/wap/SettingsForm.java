/*
 * Lets the user choose a theme, which side the soft-key menu sits on and a page transition, and
 * stores the choices in the "settings" record store. The choices are kept as one record,
 * "theme*keys*transition", where each part is the selected list index. The constructor reads that
 * record, pads missing parts with "0" and preselects the three lists. Save replaces every record
 * with one new record, applies the theme, soft-key and transition settings through p.a(), and
 * opens a new MainMenuForm. Back opens the menu without saving. Record store and theme loading
 * errors are caught and ignored.
 */
package ru.obritec.wap;

import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.aa;
import unnamed.af;
import unnamed.ag;
import unnamed.ai;
import unnamed.ap;
import unnamed.bh;
import unnamed.bk;
import unnamed.k;
import unnamed.p;
import unnamed.s;

/**
 * Форма настроек темы и способа перехода между страницами.
 */
public final class SettingsForm extends ai implements aa {
    /** Команда кнопки "Назад" */
    private bk backCommand;
    /** Команда кнопки "Изменить" */
    private bk saveCommand;
    /** Список тем оформления */
    private k themeList;
    /** Список расположения кнопок */
    private k keyboardList;
    /** Список стилей перехода между страницами */
    private k transitionList;
    /** Действующий индекс темы */
    private int themeIndex = 0;

    /**
     * Обработчик событий.
     */
    public final void actionPerformed(s event) {
        RecordStore store;
        String themeName;
        af themesRes;
        String settings;
        // A new MainMenuForm is built rather than reused, so going back also clears the login
        // state.
        if (event.a_2() == this.backCommand) {
            (CivaLWUIT.currentScreen = new MainMenuForm()).e(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.b(CivaLWUIT.listener);
            CivaLWUIT.currentScreen.p_3();
        } else if (event.a_2() == this.saveCommand) {
            try {
                // The store is opened with create set to true, so a missing store is created
                // instead of failing.
                RecordEnumeration enumeration = (store = RecordStore.openRecordStore("settings", true)).enumerateRecords(null, null, false);

                int i = 0;
                // Every existing record is deleted so that only the record added next remains.
                while (enumeration.hasNextElement()) {
                    int nextRecordId = enumeration.nextRecordId();
                    store.deleteRecord(nextRecordId);
                }
/**
 * Добавим новые настройки
 */
                settings = Integer.toString(this.themeList.a_13()) + "*" + Integer.toString(this.keyboardList.a_13()) + "*" + Integer.toString(this.transitionList.a_13());
                // length() serves as the byte count, which is right because only ASCII digits and
                // "*" are written. For example, theme 2, keys 1 and transition 0 give "2*1*0",
                // which is 5 bytes.
                store.addRecord(settings.getBytes(), 0, settings.length());
                enumeration.destroy();
                store.closeRecordStore();
            } catch (RecordStoreException r) {
            }

            // These indices must match the order of the list built in the constructor. Index 5,
            // and any other value, maps to "Civa_bitmap".
            if (this.themeList.a_13() == 0) {
                themeName = "Civa";
            } else if (this.themeList.a_13() == 1) {
                themeName = "Green";
            } else if (this.themeList.a_13() == 2) {
                themeName = "Dark";
            } else if (this.themeList.a_13() == 3) {
                themeName = "Green_system";
            } else if (this.themeList.a_13() == 4) {
                themeName = "Dark_system";
            } else {
                themeName = "Civa_bitmap";
            }

            // If theme.res cannot be read, the IOException is swallowed and the current theme
            // stays.
            try {
                themesRes = af.a("/ru/obritec/wap/theme.res");
                p.a().a(themesRes.a_2(themeName));
            } catch (IOException e) {
            }

            // Index 0 passes false and every other index passes true.
            if (this.keyboardList.a_13() == 0) {
                p.a().a_2().a(false);
            } else {
                p.a().a_2().a(true);
            }

            // Index 0 passes null. An index above 5 leaves the current transition unchanged.
            if (this.transitionList.a_13() == 0) {
                p.a().a_2().a((bh)null);
            } else if (this.transitionList.a_13() == 1) {
                p.a().a_2().a(ag.b(400, false));
            } else if (this.transitionList.a_13() == 2) {
                p.a().a_2().a(ag.b(400));
            } else if (this.transitionList.a_13() == 3) {
                p.a().a_2().a(ag.a(400, false));
            } else if (this.transitionList.a_13() == 4) {
                p.a().a_2().a(ag.a(400));
            } else if (this.transitionList.a_13() == 5) {
                p.a().a_2().a(ag.c(400, false));
            }
            (CivaLWUIT.currentScreen = new MainMenuForm()).e(CivaLWUIT.exitCommand);
            CivaLWUIT.currentScreen.b(CivaLWUIT.listener);
            CivaLWUIT.currentScreen.p_3();
        }
    }

    /**
     * Создаёт форму настроек и загружает текущие значения.
     */
    public SettingsForm() {
        super(null);
        this.a(new ap(2));
        this.a_(true);
        // Starts as one "0" entry; if the store fails, padding gives "0*0*0" and the default
        // selections are used.
        String[] settings = new String[]{"0"};

        try {
            RecordStore store;
            // The store is opened with create set to true, so a first run creates an empty store.
            RecordEnumeration enumeration = (store = RecordStore.openRecordStore("settings", true)).enumerateRecords(null, null, false);
            int counter1 = 0;
            int counter2 = 0;
/**
 * Переберём все настройки
 */
            while(enumeration.hasNextElement()) {
                // Each record overwrites settings, so the last record enumerated wins. counter1
                // records that at least one record was found.
                counter2 = enumeration.nextRecordId();
                settings = CivaLWUIT.split(new String(store.getRecord(counter2)), "*");
                counter1 = 1;
            }
/**
 * Если настроек не оказалось, сохраним стандартные
 */
            if (counter1 == 0) {
                // When the store has no record, a default "0*0*0" record is written.
                String setstring = "";
                setstring = setstring + "0" + "*" + "0" + "*" + "0";
                store.addRecord(setstring.getBytes(), 0, setstring.length());
                // This reads record ID 1 back. If that ID does not exist, the RecordStoreException
                // is caught and settings stays at the single "0" entry.
                settings = CivaLWUIT.split(new String(store.getRecord(1)), "*");
            }
            
            enumeration.destroy();
            store.closeRecordStore();
        } catch (RecordStoreException r) {
        }
/**
 * Недостающие значения настроек дополняются нулями.
 */
        if (settings.length < 3) {
            // For example, a stored "3*1" splits into two parts and becomes "3*1*" plus "0", which
            // gives "3*1*0".
            String setstring = "";

            int i11;
            for(i11 = 0; i11 < settings.length; ++i11) {
                setstring = setstring + settings[i11] + "*";
            }

            if (settings.length == 1) {
                setstring = setstring + "0" + "*" + "0";
            } else {
                setstring = setstring + "0";
            }

            settings = CivaLWUIT.split(setstring, "*");
        }

        // A part that is not a number throws NumberFormatException, and nothing here catches it.
        this.themeIndex = Integer.parseInt(settings[0]);
        CivaLWUIT.addLabel(this, "Текущая тема**:");
        this.themeList = new k(new String[]{"Civa", "Зеленая (bitmap)", "Темная (bitmap)", "Зеленая", "Темная", "Civa (bitmap)"});
        // The stored index selects the entry, so stored values must stay within the six entries
        // below.
        this.themeList.a_(this.themeIndex);
        this.a_16(this.themeList);
        CivaLWUIT.addLabel(this, "Расположение софт-клавиш:");
        this.keyboardList = new k(new String[]{"Меню справа", "Меню слева"});
        this.keyboardList.a_(Integer.parseInt(settings[1]));
        this.a_16(this.keyboardList);
        CivaLWUIT.addLabel(this, "Стиль перехода к странице*:");
        (this.transitionList = new k(new String[]{"Отсутствует", "3D-куб", "Полет", "Поворот", "Качели", "3D-куб вертикаль"})).a_(Integer.parseInt(settings[2]));
        this.a_16(this.transitionList);
        CivaLWUIT.addHint(this, "* Установка стиля перехода может понизить производительность приложения. Используйте только на мощных телефонах.");
        CivaLWUIT.addHint(this, "** Для смартфонов Nokia 40s серий не рекомендуется ставить тему с bitmap шрифтом, т.к. производительность такого шрифта на нокиях оставляет желать лучшего.");
        this.backCommand = new bk("Назад");
        this.saveCommand = new bk("Изменить");
        this.e(this.backCommand);
        this.e(this.saveCommand);
        // The form listens to its own commands, and actionPerformed tells Back and Save apart by
        // comparing the command's identity.
        this.a((aa)this);
    }
}
