/*
 * Holds a ball's position and its per-step move vector. The vector is always rebuilt from an angle
 * in degrees and a fixed step length of ballRadius/5, so its length stays constant. anglePlus
 * turns the ball and keeps it out of narrow bands around the axes. The reversal and "Empty"
 * methods flip or rotate the vector components, read the angle back with atan2, and then pass it
 * through setAngle.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.math.Circle;

import java.util.Random;

public class Ball {
    public int ballNumber = 0;
    public float x, y, angles = 270f, moveX, moveY, moveDistance;
    public int combo = 0;
    /**
     * The legacy World's speed index into its TICK_INITIAL step times (0..4); items raise or lower it.
     */
    public int timeIndex = 2;
    public boolean isCombo = false, isMove = false;
    public Circle circle;
    public Random random = new Random();

    public Ball(float x, float y, boolean isMove) {
        circle = new Circle(x, y, Assets.ballRadius);
        this.x = x;
        this.y = y;
        this.isMove = isMove;
        this.moveDistance = Assets.ballRadius/5f;
        // With the default 270 degrees, cos is about 0 and sin is -1, so the ball starts moving by
        // moveDistance toward smaller y.
        this.moveX = (float) Math.cos(angles * 0.017453294F) * moveDistance;
        this.moveY = (float) Math.sin(angles * 0.017453294F) * moveDistance;
    }

    public Ball(float x, float y, boolean isMove, float angles) {
        circle = new Circle(x, y, Assets.ballRadius);
        this.x = x;
        this.y = y;
        this.isMove = isMove;
        this.angles = angles;
        this.moveDistance = Assets.ballRadius/5f;
        this.moveX = (float) Math.cos(angles * 0.017453294F) * moveDistance;
        this.moveY = (float) Math.sin(angles * 0.017453294F) * moveDistance;
    }

    public void anglePlus(float angle){
        angles += angle;
        // Wrapped into 0 to 360 first, so 355 + 10 gives 5, which the clamps below make 10.
        angles = (angles % 360f + 360f) % 360f;
        // An exact 90 is nudged by 1 to 3 degrees in a random direction, and the clamps then turn
        // 87 to 89 into 80 and 91 to 93 into 100; the ball ends at 80 or 100 at random.
        if (angles == 90f){
            int rand = random.nextInt(2);
            if (rand == 0){
                rand = random.nextInt(3) + 1;
            }else{
                rand = -(random.nextInt(3) + 1);
            }
            angles += rand;
        }
        // Each pair of clamps pushes angles within 10 degrees of an axis out to that band's edge,
        // for example 175 to 170 and 185 to 190, so the ball never moves nearly horizontally or
        // vertically.
        if(angles <= 180f && angles >= 170f){
            angles = 170f;
        }
        if(angles >= 180f && angles <= 190f){
            angles = 190f;
        }

        if(angles <= 360f && angles >= 350f){
            angles = 350f;
        }
        if(angles >= 0 && angles <= 10f){
            angles = 10f;
        }

        if(angles <= 270f && angles >= 260f){
            angles = 260f;
        }
        if(angles >= 270f && angles <= 280f){
            angles = 280f;
        }

        if(angles <= 90f && angles >= 80f){
            angles = 80f;
        }
        if(angles >= 90f && angles <= 100f){
            angles = 100f;
        }
        setAngle(angles);
    }

    public void setAngle(float angles) {
        this.angles = angles;
        // degrees to radians
        moveX = (float) Math.cos(angles * 0.017453294F) * moveDistance;
        moveY = (float) Math.sin(angles * 0.017453294F) * moveDistance;
    }


    public void setYReversal(){
        moveY = -moveY;
        // atan2(moveY, moveX) times 57.295776 converts back to degrees; for example, moving at 45
        // degrees with moveY flipped gives -45, which becomes 315.
        angles = (float) Math.atan2(y+moveY-y, x+moveX-x) * 57.295776F;
        if(angles < 0){
            angles += 360f;
        }
        // setAngle rebuilds both components from the angle, so the vector keeps its length of
        // moveDistance.
        setAngle(angles);
    }

    public void setXReversal(){
        moveX = -moveX;
        angles = (float) Math.atan2(y+moveY-y, x+moveX-x) * 57.295776F;
        if(angles < 0){
            angles += 360f;
        }
        setAngle(angles);
    }

    /**
     * Direction 0 only bounces vertically; any other value sets moveX to minus the old moveY and
     * moveY to the old moveX's magnitude. For example, (3, -4) becomes (4, 3), so moveY always
     * ends non-negative.
     */
    public void topEmpty(int direction){
        float temp = moveX;
        if(direction == 0){
            setYReversal();
        }else{
            moveX = moveY;
            moveY = temp;
            moveX = -moveX;
            if(temp < 0){
                moveY = -temp;
            }else{
                moveY = temp;
            }
            angles = (float) Math.atan2(y+moveY-y, x+moveX-x) * 57.295776F;
            if(angles < 0){
                angles += 360f;
            }
            setAngle(angles);
        }

    }

    /**
     * Direction 1 bounces horizontally; direction 0 sets moveX to the magnitude of the old moveY
     * and moveY to minus the old moveX, so (-3, 4) becomes (4, 3). Other values leave the ball
     * unchanged.
     */
    public void leftEmpty(int direction){
        float temp = moveX;
        if(direction == 1){
            setXReversal();
        }else if(direction == 0){
            moveX = moveY;
            moveY = temp;
            if(moveX < 0){
                moveX = -moveX;
            }
            moveY = -moveY;
            angles = (float) Math.atan2(y+moveY-y, x+moveX-x) * 57.295776F;
            if(angles < 0){
                angles += 360f;
            }
            setAngle(angles);
        }
    }

    /**
     * Mirror of leftEmpty: direction 2 bounces horizontally, and direction 0 gives moveX = -|old
     * moveY| and moveY = -old moveX, so moveX ends non-positive. Other values change nothing.
     */
    public void rightEmpty(int direction){
        float temp = moveX;
        if(direction == 2){
            setXReversal();
        }else if(direction == 0){
            moveX = moveY;
            moveY = temp;
            if(moveX > 0){
                moveX = -moveX;
            }
            moveY = -moveY;
            angles = (float) Math.atan2(y+moveY-y, x+moveX-x) * 57.295776F;
            if(angles < 0){
                angles += 360f;
            }
            setAngle(angles);
        }
    }
}
