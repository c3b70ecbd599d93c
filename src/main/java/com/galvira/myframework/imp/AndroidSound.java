package com.galvira.myframework.imp;

import android.media.SoundPool;

public class AndroidSound {
    public final SoundPool soundPool;
    public final int soundId;

    public AndroidSound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    /**
     * volume goes from 0 to 1 and is used for both channels; the sound plays once at normal speed.
     */
    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }

    public void dispose() {
        soundPool.unload(soundId);
    }
}
