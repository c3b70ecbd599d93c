/*
 * A breakable brick in grid units, converted to pixels from brickMarginLeft and brickMarginTop.
 * Both constructors build the same collision set: two rectangles each grown by sideRadius along
 * one axis, an enclosing bounds box, and four corner circles. The level constructor also sets size
 * and orientation, hitCount from brickNumber, and a randomly chosen item; the grid constructor
 * leaves itemNumber -1, hitCount 0 and exist false.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;

import java.util.Random;

public class Bricks {
    public int hitCount = 0, itemNumber = -1;
    public int brickNumber, sizeNumber, direction, width, height, horizontal, vertical;
    public boolean exist = false;
    // marginLeft / brickWidth
    public float x, y;
    public Rectangle[] rectangle = new Rectangle[2];
    public Rectangle bounds;

    public Circle circle[] = new Circle[4];

    public Bricks(int horizontal, int vertical) {
        this.vertical = vertical;
        this.horizontal = horizontal;
        // The column is offset two brick widths right, so horizontal 0 gives x = brickMarginLeft +
        // 2*brickWidth.
        this.x = Assets.brickMarginLeft + (horizontal+2)*Assets.brickWidth;
        this.y = Assets.brickMarginTop + vertical*Assets.brickHeight;
        this.width = Assets.brickWidth;
        this.height = Assets.brickHeight;

        rectangle[0] = new Rectangle(this.x, this.y - Assets.sideRadius,
                                     width, height + Assets.sideRadius*2);
        rectangle[1] = new Rectangle(this.x - Assets.sideRadius, this.y,
                                     width + Assets.sideRadius*2, height);
        // Grown by sideRadius on all four sides, this box encloses both rectangles and gives a
        // quick outer test.
        bounds = new Rectangle(this.x - Assets.sideRadius, this.y - Assets.sideRadius,
                width + Assets.sideRadius*2, height + Assets.sideRadius*2);

        circle[0] = new Circle(this.x, this.y, Assets.cornerRadius);
        circle[1] = new Circle(this.x + width, this.y, Assets.cornerRadius);
        circle[2] = new Circle(this.x, this.y + height, Assets.cornerRadius);
        circle[3] = new Circle(this.x + width, this.y + height, Assets.cornerRadius);
    }

    public Bricks(float x, float y, int brickNumber, int sizeNumber, int direction) {
        this.brickNumber = brickNumber;
        this.sizeNumber = sizeNumber;
        this.direction = direction;
        this.x = Assets.brickMarginLeft + x*Assets.brickWidth;
        this.y = Assets.brickMarginTop + y*Assets.brickHeight;
        // Direction 0 lays the brick horizontally across sizeNumber+1 cells, for example
        // sizeNumber 1 gives two brick widths; any other direction stacks it vertically.
        if(direction == 0){
            width = (sizeNumber+1)*Assets.brickWidth;
            height = Assets.brickHeight;
        }else{
            width = Assets.brickWidth;
            height = (sizeNumber+1)*Assets.brickHeight;
        }

        rectangle[0] = new Rectangle(this.x, this.y - Assets.sideRadius,
                width, height + Assets.sideRadius*2);
        rectangle[1] = new Rectangle(this.x - Assets.sideRadius, this.y,
                width + Assets.sideRadius*2, height);
        bounds = new Rectangle(this.x - Assets.sideRadius, this.y - Assets.sideRadius,
                width + Assets.sideRadius*2, height + Assets.sideRadius*2);
        circle[0] = new Circle(this.x, this.y, Assets.cornerRadius);
        circle[1] = new Circle(this.x + width, this.y, Assets.cornerRadius);
        circle[2] = new Circle(this.x, this.y + height, Assets.cornerRadius);
        circle[3] = new Circle(this.x + width, this.y + height, Assets.cornerRadius);

        // Must run after brickNumber is assigned, because it reads it.
        hitCount();
        Random random = new Random();
        // The tests cascade, so a brick also gets the later chances when an earlier draw fails.
        // Brick 8 or above reaches 1 - (1/2)(2/3)(3/4) = 3/4, 6 or 7 reaches 1/2, 5 gets 1/4 and
        // below 5 gets 1/5. A chosen item is 0 to 7.
        if(brickNumber > 7 && random.nextInt(2) == 0){
            itemNumber = random.nextInt(8);
        }else{
            if(brickNumber > 5 && random.nextInt(3) == 0){
                itemNumber = random.nextInt(8);
            }else{
                if(brickNumber > 4 && random.nextInt(4) == 0){
                    itemNumber = random.nextInt(8);
                }else{
                    if(brickNumber < 5 && random.nextInt(5) == 0){
                        itemNumber = random.nextInt(8);
                    }else{
                        itemNumber = -1;
                    }
                }
            }
        }
    }

    /**
     * Brick types 8 and 9 get 1 and 2 here, and all others 0.
     */
    public void hitCount() {
        if (brickNumber == 8) {
            hitCount = 1;
        } else if (brickNumber == 9) {
            hitCount = 2;
        } else {

            hitCount = 0;
        }
    }
}
