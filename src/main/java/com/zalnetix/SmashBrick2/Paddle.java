/*
 * Keeps the player paddle. Its centre x moves sideways while y stays on row 31 of the brick grid,
 * and every change rebuilds its collision shapes. move keeps the paddle inside the board edges,
 * setSize changes the width, and both end in setBump.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;

public class Paddle {
    public int size = 3;
    public Rectangle[] rectangle = new Rectangle[3];
    public Circle[] circle = new Circle[4];
    /**
     * Fifteen equal strips across the paddle width, each extended by sideRadius above and below.
     */
    public Rectangle[] rectRadius = new Rectangle[15];

    public float x = Assets.gameWidth / 2 + Assets.gameLeft;
    public float y = Assets.brickHeight * 31 + Assets.brickMarginTop;
    public int width = Assets.borderWidth * 5;
    public int height = Assets.borderHeight;

    public float halfWidth = width / 2.0f;

    public Paddle() {
        setBump();
    }

    public void move(float xx) {
        // Clamps the centre so the paddle edge stays on the board; e.g. with halfWidth 50 and the
        // left edge at 0, xx 20 puts the centre at 50.
        if (xx < Assets.brickBoardLeft + halfWidth) {
            x = Assets.brickBoardLeft + halfWidth;
            setBump();
            return;
        }
        if (xx > Assets.brickBoardRight - halfWidth) {
            x = Assets.brickBoardRight - halfWidth;
            setBump();
            return;
        }
        x = xx;
        setBump();
    }

    public final void setBump() {
        float left = x - halfWidth;
        rectangle[0] = new Rectangle(left, y - Assets.sideRadius, width, height + Assets.sideRadius * 2);
        rectangle[1] = new Rectangle(left - Assets.sideRadius, y, width + Assets.sideRadius * 2, height);
        rectangle[2] = new Rectangle(left, y, width, height);
        circle[0] = new Circle(left, y, Assets.cornerRadius);
        circle[1] = new Circle(left + width, y, Assets.cornerRadius);
        circle[2] = new Circle(left, y + height, Assets.cornerRadius);
        circle[3] = new Circle(left + width, y + height, Assets.cornerRadius);
        float w = width / 15.0f;
        for (int i = 0; i < rectRadius.length; i++)
            rectRadius[i] = new Rectangle(i * w + left, y - Assets.sideRadius, w, height + Assets.sideRadius * 2);
    }

    /**
     * Width is size + 2 border widths, so the default size 3 matches the initial five. x is not
     * clamped again here, so a wider paddle can pass a board edge until the next move.
     */
    public void setSize(int size) {
        this.size = size;
        width = (size + 2) * Assets.borderWidth;
        halfWidth = width / 2.0f;
        setBump();
    }
}
