/*
 * Holds one top-level stage: its number, a list of sub-stages starting empty, and two flags.
 */
package com.zalnetix.SmashBrick2;

import java.util.ArrayList;
import java.util.List;

public class TopStage {
    public int number;
    public List<SubStage> SUBSTAGE;
    public boolean isClear;
    public boolean isOpen;

    public TopStage() {
        SUBSTAGE=new ArrayList<SubStage>();
    }
}
