/*
 * Builds the hit rectangle of a strip lying just outside the border cell at grid (x, y),
 * converting grid units to pixels. A TOP strip sits one cell higher and runs horizontally for
 * nSize + 1 cells. LEFT and RIGHT strips sit one cell to the side and run vertically.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Rectangle;

public class EmptyBorder {
    // positions: attached to the top, left or right border
    public static final int TOP = 0, LEFT = 1, RIGHT = 2;
    public int position, width, height;
    public Rectangle rectangle;

    public EmptyBorder(float x, float y, int nSize, int position) {
        this.position = position;
        // A position other than 0, 1 or 2 leaves x and y in grid units and uses the vertical size
        // rule below.
        if(position == 0) {
            x = Assets.gameLeft + x * Assets.borderWidth;
            y = Assets.gameTop + y * Assets.borderHeight - Assets.borderHeight;
        } else if(position == 1) {
            x = Assets.gameLeft + x * Assets.borderWidth - Assets.borderWidth;
            y = Assets.gameTop + y * Assets.borderHeight;
        } else if(position == 2) {
            x = Assets.gameLeft + x * Assets.borderWidth + Assets.borderWidth;
            y = Assets.gameTop + y * Assets.borderHeight;
        }
        // Example: TOP with nSize 2 and borderWidth 10 gives width 30, three cells long.
        if(position == 0) {
            width = (nSize + 1) * Assets.borderWidth;
            height = Assets.borderHeight;
        } else {
            width = Assets.borderWidth;
            height = (nSize + 1) * Assets.borderHeight;
        }
        rectangle = new Rectangle(x, y, width, height);
    }
}
