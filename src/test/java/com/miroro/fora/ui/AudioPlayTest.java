package com.miroro.fora.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * An audio resource as the window opens it (FXAppWindow.openFile runs OpenFileTask): the MP3 is
 * decoded through JLayer's Player into the sound device; a device that cannot be opened is
 * reported and ends the player thread. The device comes from JLayer's factory registry, so the
 * test is the same with or without sound hardware.
 */
class AudioPlayTest {

    @TempDir
    File dir;

    private AudioDeviceFactory device;

    @AfterEach
    void restore() {
        if (device != null) FactoryRegistry.systemRegistry().removeFactory(device);
        FactoryRegistry.systemRegistry().addFactory(new JavaSoundAudioDeviceFactory());
    }

    private void useDevice(AudioDeviceFactory factory) {
        FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
        if (device != null) FactoryRegistry.systemRegistry().removeFactory(device);
        device = factory;
        FactoryRegistry.systemRegistry().addFactory(factory);
    }

    /** Silent MPEG-1 Layer III frames: 32 kbit/s, 44.1 kHz, mono, 104 bytes each. */
    private File silentMp3(int frames) throws Exception {
        byte[] data = new byte[104 * frames];
        for (int i = 0; i < frames; i++) {
            data[104 * i] = (byte) 0xFF;
            data[104 * i + 1] = (byte) 0xFB;
            data[104 * i + 2] = (byte) 0x10;
            data[104 * i + 3] = (byte) 0xC0;
        }
        File file = new File(dir, "word.mp3");
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    void mp3IsDecodedIntoTheDeviceAndAMissingDeviceEndsThePlayer() throws Exception {
        File mp3 = silentMp3(8);
        final int[] samples = new int[1];
        useDevice(new AudioDeviceFactory() {
            public AudioDevice createAudioDevice() {
                return new AudioDeviceBase() {
                    protected void writeImpl(short[] buffer, int offset, int length) {
                        samples[0] += length;
                    }

                    public int getPosition() {
                        return 0;
                    }
                };
            }
        });
        new OpenFileTask(null, mp3).run();
        assertTrue(samples[0] >= 1152 * 7, "decoded samples: " + samples[0]);

        useDevice(new AudioDeviceFactory() {
            public AudioDevice createAudioDevice() throws JavaLayerException {
                throw new JavaLayerException("no sound device");
            }
        });
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new OpenFileTask(null, mp3).run());
    }
}
