package com.galvira.myframework;

import java.util.List;

public interface Input {

    public static class TouchEvent {
        public static final int TOUCH_DOWN = 0;
        public static final int TOUCH_UP = 1;
        public static final int TOUCH_DRAGGED = 2;

        public int type;
        public int x, y;
        public int pointer;
    }

    /**
     * Returns the events since the last call. The list and its events are reused by the next
     * call, so they must not be kept.
     */
    public List<TouchEvent> getTouchEvents();
}
