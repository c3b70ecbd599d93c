/*
 * One row of the saved score list; rowId marks the current run's entry.
 */
package com.zalnetix.SmashBrick2;

public class ScoreList {
	public int rowId;
	public String stage;
	public int score;
}
