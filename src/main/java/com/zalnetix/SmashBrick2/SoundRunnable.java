package com.zalnetix.SmashBrick2;

import com.galvira.myframework.imp.AndroidSound;

/**
 * Plays the sound and volume that Assets.playSound last set on it.
 */
public class SoundRunnable implements Runnable {
    public AndroidSound sound;
    public float volume;

    @Override
    public void run() {
        if (sound != null) {
            sound.play(volume);
        }
    }
}
