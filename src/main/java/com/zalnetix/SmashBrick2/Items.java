/*
 * A falling item with a hit rectangle sized from its size number and direction. move drops it in
 * fixed 0.02-second steps, so the fall speed does not depend on frame rate.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Rectangle;

public class Items {
    public int itemNumber, sizeNumber, width, height, direction;
    public float x, y, moveDistance;
    public float tickTime = 0;
    public Rectangle rectangle;

    public Items(float x, float y, int itemNumber, int sizeNumber, int direction) {
        // 아이템  타입 설정
        this.itemNumber = itemNumber;
        this.sizeNumber = sizeNumber;
        this.direction = direction;
        this.x = x + 1;
        this.y = y + 1;
        if(direction == 0) {
            width = (sizeNumber + 1) * Assets.itemWidth;
            height = Assets.itemHeight;
        } else {
            width = Assets.itemWidth;
            height = (sizeNumber + 1) * Assets.itemHeight;
        }
        // Each step moves the item one third of the ball radius.
        this.moveDistance = Assets.ballRadius / 3.0F;
        this.rectangle = new Rectangle(x, y, width, height);
    }

    public boolean move(float deltaTime) {
        // Returns false, without moving, once the item's top reaches gameBottom.
        if(y >= Assets.gameBottom)
            return false;
        tickTime += deltaTime;
        // Example: deltaTime 0.05 gives two steps, and about 0.01 carries over to the next call.
        while (tickTime > 0.02F) {
            tickTime -= 0.02F;
            y += moveDistance;
            rectangle = new Rectangle(x, y, width, height);
        }

        return true;
    }
}
