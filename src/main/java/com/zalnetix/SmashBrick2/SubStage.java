package com.zalnetix.SmashBrick2;

/**
 * One sub-stage of a top stage, as the SUBSTAGE table holds it.
 */
public class SubStage {
    public int topStage;
    public int number;
    public boolean isClear;
    public boolean isOpen;
}
