package com.galvira.myframework.imp;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.galvira.myframework.Input;
import com.galvira.myframework.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-touch input. Events arrive on the UI thread and are read on the GL thread, so both sides
 * lock this object.
 */
public class AndroidInput implements Input, View.OnTouchListener {
    static final int MAX_EVENTS = 100;

    public final Pool<TouchEvent> touchEventPool;
    public final List<TouchEvent> touchEvents = new ArrayList<>();
    public final List<TouchEvent> touchEventsBuffer = new ArrayList<>();
    public final float scaleX;
    public final float scaleY;

    /**
     * Event coordinates are view pixels multiplied by scaleX and scaleY and truncated to int.
     */
    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        Pool.PoolObjectFactory<TouchEvent> factory = new Pool.PoolObjectFactory<TouchEvent>() {
            @Override
            public TouchEvent createOvject() {
                return new TouchEvent();
            }
        };
        this.touchEventPool = new Pool<>(factory, MAX_EVENTS);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int type;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                type = TouchEvent.TOUCH_DOWN;
                break;
            case MotionEvent.ACTION_MOVE:
                type = TouchEvent.TOUCH_DRAGGED;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                type = TouchEvent.TOUCH_UP;
                break;
            default:
                // Other actions, such as a second finger going down, are not recorded.
                return true;
        }
        synchronized (this) {
            TouchEvent touchEvent = touchEventPool.newObject();
            touchEvent.type = type;
            touchEvent.x = (int) (event.getX() * scaleX);
            touchEvent.y = (int) (event.getY() * scaleY);
            touchEvent.pointer = 0;
            touchEventsBuffer.add(touchEvent);
        }
        return true;
    }

    /**
     * The events of the previous call go back to the pool here, so the returned list is valid
     * only until the next call.
     */
    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                touchEventPool.freeObjects.add(touchEvents.get(i));
            }
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();
            return touchEvents;
        }
    }
}
