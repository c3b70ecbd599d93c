/*
 * Robolectric tests for AndroidInput's touch buffer and for Camera2D's mapping of view pixels to
 * world coordinates; touch builds a MotionEvent, dispatches it to the view and recycles it.
 */
package com.galvira.myframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.galvira.myframework.gl.Camera2D;
import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.GLGraphics;
import com.galvira.myframework.math.Vector2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImpTest {
    final Context context = RuntimeEnvironment.getApplication();

    void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchesComeBackScaledAndTypedOnce() {
        View view = new View(context);
        // Scales 0.5 and 2 show up as x times 0.5 and y times 2: the down at (100, 50) is read as
        // (50, 100).
        AndroidInput input = new AndroidInput(context, view, 0.5f, 2f);
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        touch(view, MotionEvent.ACTION_MOVE, 121, 60.7f);
        touch(view, MotionEvent.ACTION_UP, 140, 70);
        touch(view, MotionEvent.ACTION_CANCEL, 10, 10);

        List<Input.TouchEvent> events = input.getTouchEvents();
        // Rows are type, x, y. The move gives 60 and 121 from 60.5 and 121.4, so scaled values are
        // cut to int; the cancel at (10, 10) comes back as (5, 20) with type 1, the same as the
        // up.
        int[][] expected = {{0, 50, 100}, {2, 60, 121}, {1, 70, 140}, {1, 5, 20}};
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], events.get(i).type);
            assertEquals(expected[i][1], events.get(i).x);
            assertEquals(expected[i][2], events.get(i).y);
        }
        // Reading the events empties the buffer, so a second read returns none.
        assertTrue(input.getTouchEvents().isEmpty());

        touch(view, MotionEvent.ACTION_MOVE, 2, 2);
        events = input.getTouchEvents();
        assertEquals(1, events.size());
        assertEquals(2, events.get(0).type);
    }

    @Test
    public void touchToWorldMapsViewPixelsOntoTheFrustum() {
        GLSurfaceView view = new GLSurfaceView(context);
        view.layout(0, 0, 400, 800);
        Camera2D cam = new Camera2D(new GLGraphics(view), 640, 960);

        // view y grows downward, world y upward
        assertVector(0, 960, cam, 0, 0);
        // A 400 by 800 view maps onto 640 by 960, so x scales by 1.6 and y by 1.2 before flipping:
        // (100, 200) gives 160 and 960 - 240 = 720.
        assertVector(640, 0, cam, 400, 800);
        assertVector(320, 480, cam, 200, 400);
        assertVector(160, 720, cam, 100, 200);

        cam.position.x += 100;
        cam.zoom = 2;
        // the view now shows x from -220 to 1060 and y from -480 to 1440
        assertVector(-220, 1440, cam, 0, 0);
        // The view centre (200, 400) lands on the moved camera position, x 420 and y 480.
        assertVector(420, 480, cam, 200, 400);
    }

    void assertVector(float worldX, float worldY, Camera2D cam, float viewX, float viewY) {
        Vector2 touch = new Vector2(viewX, viewY);
        // touchToWorld changes the vector in place.
        cam.touchToWorld(touch);
        assertEquals(worldX, touch.x, 0.001f);
        assertEquals(worldY, touch.y, 0.001f);
    }
}
