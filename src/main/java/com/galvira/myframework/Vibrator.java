package com.galvira.myframework;

/**
 * Marks the vibrator of a Game. imp.AndroidVibrator holds the platform vibrator.
 */
public interface Vibrator {
}
