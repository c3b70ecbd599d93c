/*
 * Plain holder for one score and level pair, with no behaviour of its own.
 */
package com.zalnetix.SmashBrick2;

public class IScoreList {
    public int score, level;
}
