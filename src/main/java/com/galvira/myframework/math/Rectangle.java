/*
 * Axis-aligned box whose edges and center are computed once from a top-left corner and a size; the
 * public fields do not update one another afterward.
 */
package com.galvira.myframework.math;

public class Rectangle {
    public float left, right, centerX, centerY, top, bottom;

    public Rectangle(float x, float y, float width, float height)
    {
        this.top = y;
        this.left = x;
        this.bottom = y+height;
        this.right = x + width;
        this.centerX = x + width/2;
        this.centerY = y + height/2;
    }
}
