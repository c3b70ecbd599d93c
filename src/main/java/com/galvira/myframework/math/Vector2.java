/*
 * Mutable 2D vector whose setters change it in place and return it, so calls can be chained; it
 * also carries a helper for random integers.
 */
package com.galvira.myframework.math;

public class Vector2 {
    public float x, y;
    /**
     * Replaces both coordinates and returns this vector.
     */
    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2 sub(float x, float y) {
        this.x -= x;
        this.y -= y;
        return this;
    }

    /**
     * Returns an int from start to end inclusive: Math.random() is below 1, so the cast yields 0
     * to end-start; for example, 3 and 5 give 3, 4 or 5.
     */
    public int randomRange(int start, int end)
    {
        int rand;
        if(start == 0)
            rand = (int)(Math.random() * (end-start+1));
        else
            rand = start + (int)(Math.random() * (end-start+1));
        return rand;
    }

    public Vector2() {
    }

    public Vector2(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

}
