/*
 * Base for game screens whose single field, game, holds a Game, a queue of Poolable objects, or an
 * identity set of objects in use, depending on the constructor. get and offer cast it to a queue
 * and updateObjectInUse casts it to a set, so an instance may only be used through the methods
 * that match how it was built. Subclasses supply create and the two in-use callbacks.
 */
package com.galvira.myframework;

import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Queue;
import java.util.Set;

public abstract class Screen {

    final public Object game;

    // Kind 2 tracks objects in use as an identity set; any other kind keeps a queue of up to 20 poolables
    public Screen(int kind){
        if (kind != 2) {
            this.game = new ArrayDeque<>(20);
            return;
        }
        this.game = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    public Screen(Game game){
        this.game = game;
    }

    public Poolable get(){
        Poolable poolable = (Poolable) ((Queue) game).poll();
        // An empty queue makes poll return null, so a fresh object comes from create.
        return poolable == null ? create() : poolable;
    }

    public void offer(Poolable poolable){
        // With 20 objects already queued, the offered one is dropped.
        if (((Queue) game).size() < 20) {
            ((Queue) game).offer(poolable);
        }
    }

    public void updateObjectInUse(Object object, boolean inUse){
        // The size is read before the change, so handleInUse fires on a 0 to 1 step and
        // handleNotInUse on a 1 to 0 step.
        int size = ((Set) game).size();
        if (inUse) {
            ((Set) game).add(object);
            if (size == 0) {
                handleInUse();
            }
        } else if (((Set) game).remove(object) && size == 1) {
            handleNotInUse();
        }
    }

    public abstract void present(float deltaTime);

    public abstract void update(float deltaTime);

    public abstract void pause();

    public abstract void resume();

    public abstract void dispose();

    public void configurationChanged(){
    }

    public void backPressed(){
    }

    public abstract Poolable create();

    public abstract void handleInUse();

    public abstract void handleNotInUse();
}
