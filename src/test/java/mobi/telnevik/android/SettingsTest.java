/*
 * Round-trips the static settings through saveSettings and loadSettings and checks that the
 * history folder, the history size and a history entry all survive.
 */
package mobi.telnevik.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsSurviveSaveAndLoad() {
        Context context = RuntimeEnvironment.getApplication();
        // A fresh settings object keeps values from other tests out of the saved data.
        GDActivity.settings = new ExtendedSettingsMessage();
        GDActivity.settings.setWordHistoryDir("/sdcard/history").setWordHistorySize(7);
        GDActivity.settings.addEntry(new HistoryItem().setWord("house").setSourceLang(1).setTargetLang(2));
        GDActivity.saveSettings(context);

        // Nulling the static before loading ensures the checked values come from storage, not from
        // the object that was just saved.
        GDActivity.settings = null;
        GDActivity.loadSettings(context);

        assertEquals("/sdcard/history", GDActivity.settings.getWordHistoryDir());
        assertEquals(7, GDActivity.settings.getWordHistorySize());
        HistoryItem entry = (HistoryItem) GDActivity.settings.getEntries().get(0);
        assertEquals("house", entry.getWord());
        assertEquals(2, entry.getTargetLang());
    }
}
