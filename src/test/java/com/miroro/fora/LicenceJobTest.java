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
    private DictionaryController controller;

    static class KeyHost extends MediaJobsTest.MediaHost {
        volatile String stored;

        public void saveStore(String key) {
            stored = key;
        }
    }

    @AfterEach
    void stop() {
        if (controller != null && controller.scheduler != null) controller.scheduler.reset(null);
        host.ui.shutdownNow();
        host.timer.shutdownNow();
    }

    @Test
    void wrongAndEmptyCodesAreReportedAndUnlockNothing() throws Exception {
        host.ui.submit(() -> controller = new DictionaryController(root.getAbsolutePath(), host)).get();
        for (int i = 0; i < 200 && !host.page().contains("Free Edition"); i++) Thread.sleep(50);
        assertTrue(host.page().contains("Free Edition"), "the free-edition banner");
        for (String code : new String[] { "C#C#D", "" }) {
            host.message = null;
            host.ui.submit(() -> assertTrue(controller.handleUrl("nav://licensing"))).get();
            host.choose("License", "Enter Legacy Code");
            for (int i = 0; i < 200 && host.prompt == null; i++) Thread.sleep(50);
            TextInputListener prompt = host.prompt;
            host.prompt = null;
            host.ui.submit(() -> prompt.onTextEntered(code)).get();
            assertEquals("Invalid license code.", host.message);
        }
        assertFalse(DictionaryController.licensed);
        assertNull(host.stored);
    }
}
