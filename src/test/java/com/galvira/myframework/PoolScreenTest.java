/*
 * JUnit tests for Pool and for Screen's queue and in-use tracking; the counters are fields, and
 * JUnit makes a new instance for each test, so each test starts them at zero. screen builds a
 * Screen whose create and in-use hooks only bump those counters.
 */
package com.galvira.myframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;

import org.junit.Test;

public class PoolScreenTest {

    int created, inUse, notInUse;

    Screen screen(int kind) {
        return new Screen(kind) {
            public void present(float deltaTime) {}
            public void update(float deltaTime) {}
            public void pause() {}
            public void resume() {}
            public void dispose() {}
            public Poolable create() {
                created++;
                return new Poolable() {};
            }
            public void handleInUse() {
                inUse++;
            }
            public void handleNotInUse() {
                notInUse++;
            }
        };
    }

    @Test
    public void poolReusesFreedObjectsBeforeCreating() {
        Pool<Object> pool = new Pool<>(new Pool.PoolObjectFactory<Object>() {
            public Object createOvject() {
                created++;
                return new Object();
            }
        }, 10);
        Object first = pool.newObject();
        assertEquals(1, created);
        // freeObjects is filled by hand here; newObject hands back a freed object before calling
        // the factory, then creates again once the list is empty.
        pool.freeObjects.add(first);
        assertSame(first, pool.newObject());
        assertEquals(1, created);
        assertNotSame(first, pool.newObject());
        assertEquals(2, created);
    }

    @Test
    public void queueCreatesWhenEmptyAndKeepsAtMostTwenty() {
        Screen s = screen(0);
        s.get();
        assertEquals(1, created);

        Poolable[] offered = new Poolable[21];
        for (int i = 0; i < 21; i++) {
            offered[i] = new Poolable() {};
            s.offer(offered[i]);
        }
        // Offered objects come back in the order they were offered.
        for (int i = 0; i < 20; i++)
            assertSame(offered[i], s.get());
        assertEquals(1, created);
        // the 21st was dropped, so the queue is empty again
        assertNotSame(offered[20], s.get());
        assertEquals(2, created);
    }

    @Test
    public void inUseFiresOnlyOnFirstInAndLastOut() {
        Screen s = screen(2);
        Object a = new Object(), b = new Object();
        // handleInUse fires when the first object goes in use, and marking one already in use
        // again changes nothing.
        s.updateObjectInUse(a, true);
        s.updateObjectInUse(b, true);
        s.updateObjectInUse(a, true);
        assertEquals(1, inUse);

        s.updateObjectInUse(a, false);
        s.updateObjectInUse(a, false);
        assertEquals(0, notInUse);
        // handleNotInUse fires only when b, the last object in use, is released; a second release
        // of b does nothing, and using b again fires handleInUse a second time.
        s.updateObjectInUse(b, false);
        assertEquals(1, notInUse);
        s.updateObjectInUse(b, false);
        assertEquals(1, notInUse);

        s.updateObjectInUse(b, true);
        assertEquals(2, inUse);
    }
}
