package com.galvira.myframework;

/**
 * Marks the graphics of a Game. Drawing goes through imp.GLGraphics.
 */
public interface Graphics {
}
