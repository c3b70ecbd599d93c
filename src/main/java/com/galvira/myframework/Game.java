/*
 * Gives each screen its input, files, graphics, audio, vibrator and activity, and swaps the
 * current screen through setScreen.
 */
package com.galvira.myframework;

import android.app.Activity;

public interface Game {
    public Input getInput();

    public FileIO getFileIO();

    public Graphics getGraphics();

    public Audio getAudio();

    public Vibrator getVibrator();

    public void setScreen(Screen screen);

    public Screen getCurrentScreen();

    public Screen getStartScreen();

    public Activity getActivity();
}
