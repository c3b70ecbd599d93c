package com.galvira.myframework.imp;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.galvira.myframework.Audio;

import java.io.IOException;

public class AndroidAudio implements Audio {
    public final AssetManager assets;
    public final SoundPool soundPool;

    /**
     * Also makes the volume keys control the music stream, which the sounds play on.
     */
    public AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
        this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * fileName is a path under assets. A missing or unreadable file throws RuntimeException.
     */
    public AndroidSound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            int soundId = soundPool.load(assetDescriptor, 0);
            return new AndroidSound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }
}
