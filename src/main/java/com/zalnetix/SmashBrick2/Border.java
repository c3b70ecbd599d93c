/*
 * A wall piece placed on the border grid, horizontal or vertical and spanning sizeNumber+1 cells.
 * The full constructor builds collision shapes: one rectangle grown by sideRadius vertically, one
 * grown by sideRadius horizontally, and a cornerRadius circle at each corner, which together form
 * a rounded outline. The two-argument constructor sets only the position and a one-cell size and
 * builds no shapes.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;

public class Border {
    public float x, y;
    public int width, height, sizeNumber, position;
    public Rectangle[] rectangle = new Rectangle[2];
    public Circle circle[] = new Circle[4];

    public Border(float x, float y, int sizeNumber, int position) {
        this.sizeNumber = sizeNumber;
        this.position = position;
        // Positions 0 and 3 run horizontally, and every other position runs vertically; for
        // example, sizeNumber 2 with position 0 gives a width of 3*borderWidth.
        if(position == 0 || position == 3){
            width = (sizeNumber+1)*Assets.borderWidth;
            height = Assets.borderHeight;
        }else{
            width = Assets.borderWidth;
            height = (sizeNumber+1)*Assets.borderHeight;
        }
        this.x = Assets.gameLeft + x*Assets.borderWidth;
        this.y = Assets.gameTop + y*Assets.borderHeight;

        rectangle[0] = new Rectangle(this.x, this.y - Assets.sideRadius, width, height + Assets.sideRadius*2);
        rectangle[1] = new Rectangle(this.x - Assets.sideRadius, this.y, width + Assets.sideRadius*2, height);

        circle[0] = new Circle(this.x, this.y, Assets.cornerRadius);
        circle[1] = new Circle(this.x + width, this.y, Assets.cornerRadius);
        circle[2] = new Circle(this.x, this.y + height, Assets.cornerRadius);
        circle[3] = new Circle(this.x + width, this.y + height, Assets.cornerRadius);
    }

    public Border(float x, float y) {
        // Leaves the rectangle and circle slots null, so collision code cannot use pieces built
        // this way.
        this.width = Assets.borderWidth;
        this.height = Assets.borderHeight;
        this.x = Assets.gameLeft + x*Assets.borderWidth;
        this.y = Assets.gameTop + y*Assets.borderHeight;
    }
}
