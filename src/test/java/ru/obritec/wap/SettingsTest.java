/*
 * Changes two choice fields on the settings screen and saves them. It then reads the first record
 * of the "settings" record store directly and checks its text. Finally it reopens the screen to
 * check that the new theme and font are shown. The store is read inside Probe.act, and the result
 * comes back through a one-element array.
 */
package ru.obritec.wap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.Probe;

/** A5: the settings are saved in the "settings" record store and read back from it. */
public class SettingsTest {
    @Test
    public void savesThemeAndFont() throws Exception {
        Phone.start();
        Phone.link("Настройки");
        Phone.choose(0, 1);
        Phone.choose(1, 4);
        Phone.command("Изменить");
        // An anonymous Runnable can only capture final locals, so the array carries its result
        // out. On any exception it holds the exception text, and the assertEquals message then
        // shows why the read failed.
        final String[] record = new String[1];
        Probe.act(new Runnable() {
            public void run() {
                try {
                    // With false, a missing store is not created, so a save that never happened
                    // shows up as an exception text instead of an empty record.
                    RecordStore store = RecordStore.openRecordStore("settings", false);
                    // Only the first enumerated record is read, so the check relies on the store
                    // holding the settings in one record.
                    record[0] = new String(store.enumerateRecords(null, null, false).nextRecord());
                    store.closeRecordStore();
                } catch (Exception e) {
                    record[0] = e.toString();
                }
            }
        });
        assertEquals("1*0*0*4", record[0]);
        // Reopening the screen checks the values as they are loaded back, not just as they were
        // written.
        Phone.link("Настройки");
        assertTrue(Phone.screen(), Phone.screen().contains("Зеленая\n"));
        assertTrue(Phone.screen(), Phone.screen().contains("Arial 12pt\n"));
    }
}
