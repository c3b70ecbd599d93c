package com.zalnetix.SmashBrick2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays the host's part for a game activity: a GL10 that hands out texture names and counts draw
 * calls, frames on demand, a finger on the game view, and a GL thread while the activity pauses.
 */
public class GameHost<T extends BaseGame> {
    public final ActivityController<T> controller;
    public final T activity;
    public int textures;
    public int draws;
    public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class[]{GL10.class},
            (proxy, method, args) -> {
                if (method.getName().equals("glGenTextures")) {
                    int[] names = (int[]) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) names[(Integer) args[2] + i] = ++textures;
                } else if (method.getName().equals("glDrawElements")) {
                    draws++;
                }
                return method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null;
            });

    public GameHost(Class<T> activityClass) {
        controller = Robolectric.buildActivity(activityClass).setup();
        activity = controller.get();
        activity.glView.layout(0, 0, 640, 960);
        activity.onSurfaceCreated(gl, null);
        idle();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws n frames of about 16 ms each, then runs what they posted. */
    public void frames(int n) {
        for (int i = 0; i < n; i++) {
            activity.startTime = System.nanoTime() - 16_000_000L;
            activity.onDrawFrame(gl);
        }
        idle();
    }

    /** A drag across the view to x, then the finger lifts there when lift is true. */
    public void drag(float x, float y, boolean lift) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x, y);
        if (lift) touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.glView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Runs what the UI queued for the GL thread (GLSurfaceView.queueEvent) by waiting for it. */
    public void glEvents() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        activity.glView.queueEvent(() -> done.set(true));
        for (int i = 0; i < 500 && !done.get(); i++) Thread.sleep(10);
        idle();
    }

    /** Pauses the activity while another thread draws frames, as the GL thread would. */
    public void pause() throws InterruptedException {
        AtomicBoolean paused = new AtomicBoolean();
        Thread glThread = new Thread(() -> {
            while (!paused.get()) {
                activity.onDrawFrame(gl);
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        glThread.start();
        controller.pause();
        paused.set(true);
        glThread.join();
        idle();
    }
}
