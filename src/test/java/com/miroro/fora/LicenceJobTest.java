package com.miroro.fora;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Licensing from the free-edition banner: Get License Code, Enter Legacy Code; a wrong and an empty
 * code are reported and nothing is stored or unlocked. No valid code is made here.
 */
class LicenceJobTest {

    @TempDir
    File root;

    private final KeyHost host = new KeyHost();

    static class KeyHost extends MediaJobsTest.MediaHost {
        volatile String stored;

        public void saveStore(String key) {
            stored = key;
        }
    }

    @AfterEach
    void stop() {
        host.shutdown();
    }

    @Test
    void wrongAndEmptyCodesAreReportedAndUnlockNothing() throws Exception {
        host.ui.submit(() -> new DictionaryController(root.getAbsolutePath(), host)).get();
        LookupJobsTest.waitFor(() -> host.page().contains("Free Edition"));
        for (String code : new String[] { "C#C#D", "" }) {
            host.message = null;
            host.ui.submit(() -> assertTrue(host.controller.handleUrl("nav://licensing"))).get();
            host.choose("License", "Enter Legacy Code");
            LookupJobsTest.waitFor(() -> host.prompt != null);
            TextInputListener prompt = host.prompt;
            host.prompt = null;
            host.ui.submit(() -> prompt.onTextEntered(code)).get();
            assertEquals("Invalid license code.", host.message);
        }
        assertFalse(DictionaryController.licensed);
        assertNull(host.stored);
    }
}
