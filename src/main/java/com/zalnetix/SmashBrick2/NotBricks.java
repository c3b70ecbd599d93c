/*
 * Describes a fixed obstacle on the brick grid and builds its collision shapes. Its position is a
 * column and row scaled by the brick size plus the board margins. The two rectangles cover the box
 * stretched by sideRadius above and below and to the left and right, and the four circles of
 * cornerRadius sit on its corners. Together they outline the box grown outward with rounded
 * corners.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;

public class NotBricks {
    public Rectangle[] rectangle = new Rectangle[2];
    public Circle[] circle = new Circle[4];

    public int sizeNumber;
    public int direction;
    public float x;
    public float y;
    public int width;
    public int height;

    public int vertical = 0;

    /**
     * direction 0 lays the obstacle along a row and any other value down a column, spanning
     * sizeNumber + 1 cells; e.g. sizeNumber 2 gives a length of three bricks.
     */
    public NotBricks(float number, float level, int sizeNumber, int direction) {
        this.sizeNumber = sizeNumber;
        this.direction = direction;
        x = number * Assets.brickWidth + Assets.brickMarginLeft;
        y = level * Assets.brickHeight + Assets.brickMarginTop;
        if (direction == 0) {
            width = (sizeNumber + 1) * Assets.brickWidth;
            height = Assets.brickHeight;
        } else {
            width = Assets.brickWidth;
            height = (sizeNumber + 1) * Assets.brickHeight;
        }
        rectangle[0] = new Rectangle(x, y - Assets.sideRadius, width, height + Assets.sideRadius * 2);
        rectangle[1] = new Rectangle(x - Assets.sideRadius, y, width + Assets.sideRadius * 2, height);
        circle[0] = new Circle(x, y, Assets.cornerRadius);
        circle[1] = new Circle(x + width, y, Assets.cornerRadius);
        circle[2] = new Circle(x, y + height, Assets.cornerRadius);
        circle[3] = new Circle(x + width, y + height, Assets.cornerRadius);
    }

    /**
     * Single-cell form, placed two columns right and one row down; level + 1 is truncated into
     * vertical, so level 3.5 gives row 4, and sizeNumber and direction stay 0.
     */
    public NotBricks(float number, float level) {
        vertical = (int) (level + 1);
        x = (number + 2) * Assets.brickWidth + Assets.brickMarginLeft;
        y = vertical * Assets.brickHeight + Assets.brickMarginTop;
        width = Assets.brickWidth;
        height = Assets.brickHeight;
        rectangle[0] = new Rectangle(x, y - Assets.sideRadius, width, height + Assets.sideRadius * 2);
        rectangle[1] = new Rectangle(x - Assets.sideRadius, y, width + Assets.sideRadius * 2, height);
        circle[0] = new Circle(x, y, Assets.cornerRadius);
        circle[1] = new Circle(x + width, y, Assets.cornerRadius);
        circle[2] = new Circle(x, y + height, Assets.cornerRadius);
        circle[3] = new Circle(x + width, y + height, Assets.cornerRadius);
    }
}
