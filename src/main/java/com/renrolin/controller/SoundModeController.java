/*
 * Wraps AudioManager so callers can read the ringer mode and set a new one; the floating service
 * reads the current mode and writes the next one in its cycle.
 */
package com.renrolin.controller;

import android.content.Context;
import android.media.AudioManager;

/**
 * The ringer mode: AudioManager.RINGER_MODE_NORMAL, _VIBRATE or _SILENT.
 */
public class SoundModeController {
    private final AudioManager audioManager;

    public SoundModeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getRingerMode() {
        return audioManager.getRingerMode();
    }

    public void setRingerMode(int mode) {
        audioManager.setRingerMode(mode);
    }
}
