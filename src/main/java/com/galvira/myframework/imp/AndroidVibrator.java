package com.galvira.myframework.imp;

import android.content.Context;

import com.galvira.myframework.Vibrator;

public class AndroidVibrator implements Vibrator {
    /**
     * Null when the device has no vibrator service.
     */
    public android.os.Vibrator vibrator;

    public AndroidVibrator(Context context) {
        this.vibrator = (android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
