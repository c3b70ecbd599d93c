package com.galvira.myframework;

/**
 * Marks the sound source of a Game. Sounds are made by imp.AndroidAudio.newSound.
 */
public interface Audio {
}
