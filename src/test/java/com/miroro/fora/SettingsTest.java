package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The settings page saves through the text the storage keeps; the next start reads the same
 * values back, and an unset layout follows the free edition.
 */
class SettingsTest {

    @Test
    void savedSettingsComeBackAfterARestart() throws Exception {
        Settings saved = new Settings(new DictionaryFile());
        assertFalse(saved.wideLayout, "the free edition starts without the split layout");
        saved.suggest = false;
        saved.wideLayout = true;
        saved.fontSize = 17;
        saved.nightMode = true;
        saved.persistentHistory = true;
        saved.popupSize = 4;
        DictionaryFile bag = new DictionaryFile();
        saved.save(bag);

        Settings loaded = new Settings(DictionaryUtils.stringToProperties(DictionaryUtils.propertiesToString(bag)));
        assertFalse(loaded.suggest);
        assertTrue(loaded.wideLayout);
        assertEquals(17, loaded.fontSize);
        assertTrue(loaded.nightMode);
        assertTrue(loaded.persistentHistory);
        assertEquals(4, loaded.popupSize);
    }
}
