/*
 * Runs one endless brick-breaking round on an OpenGL screen. Each frame `update` turns touch input
 * into paddle moves and ball launches. It then advances every moving ball in fixed time steps,
 * testing each step against bricks, other solid pieces, the paddle, bottom border pieces and the
 * walls. After that it applies the items the paddle catches and keeps adding new bricks. All game
 * data lives in the shared `infiniteWorld`, which `WorldRenderer` draws in `present`. A game over
 * is reported through a delayed runnable after `state` has left the running case, so it is posted
 * once.
 */
package com.zalnetix.SmashBrick2.Infinite;

import android.graphics.Color;
import android.util.Log;

import com.zalnetix.SmashBrick2.WorldRenderer;

import com.galvira.myframework.Input;
import com.galvira.myframework.gl.Camera2D;
import com.galvira.myframework.math.Circle;
import com.galvira.myframework.math.Rectangle;
import com.galvira.myframework.math.Vector2;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.Border;
import com.zalnetix.SmashBrick2.Bricks;
import com.zalnetix.SmashBrick2.Msg;
import com.zalnetix.SmashBrick2.MySpriteBatcher;
import com.zalnetix.SmashBrick2.NotBricks;
import com.zalnetix.SmashBrick2.Stage.StageScreen;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.galvira.myframework.math.OverlapTester;

/**
 * Screen for the endless mode. Its fields are read and written by the game loop through `update`,
 * `present`, `pause` and `resume`.
 */
public class InfiniteGameScreen extends StageScreen {
    /**
     * `update` does work only in this state. The other two states skip the whole frame.
     */
    static final int STATE_RUNNING = 1;
    static final int STATE_PAUSE = 2;
    /**
     * Only passes briefly through this value. `updateGameover` switches it to the pause state in
     * the same call.
     */
    static final int STATE_GAMEOVER = 3;
    /**
     * Starts as running, so the first frame already reads touches and moves balls.
     */
    public int state = STATE_RUNNING;

    /**
     * The world is built before the renderer because the renderer is handed that world. The camera
     * spans the full screen size from `Assets`, which is the space touches are mapped into.
     */
    public InfiniteGameScreen(InfiniteGame infiniteGame) {
        super(infiniteGame, 1);
        this.infiniteGame = infiniteGame;
        guiCam = new Camera2D(glGraphics, Assets.screenWidth, Assets.screenHeight);
        batcher = new MySpriteBatcher(glGraphics, 1000);
        touchPoint = new Vector2();
        infiniteWorld = new InfiniteWorld(infiniteGame);
        renderer = new WorldRenderer(glGraphics, batcher, infiniteWorld);
    }

    /**
     * One frame of game logic. It runs in this order: touch input, score roll-up, message timing,
     * ball stepping and collisions, items, then brick adding and the game-over check.
     */
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents;

        switch (state) {
            case STATE_RUNNING:
                // Events are fetched only while running, so touches made while paused or after
                // game over are never handled here.
                touchEvents = infiniteGame.input.getTouchEvents();

                int len = touchEvents.size();
                for (int i = 0; i < len; i++) {
                    Input.TouchEvent event = touchEvents.get(i);
                    // Presses are ignored. Other events use the touch point converted to world
                    // coordinates first.
                    if (event.type != Input.TouchEvent.TOUCH_DOWN) {
                        touchPoint.x = event.x;
                        touchPoint.y = event.y;
                        // Converts the screen touch in place into camera coordinates. `touchPoint`
                        // is reused for every event instead of creating a new vector.
                        guiCam.touchToWorld(touchPoint);

                        switch (event.type) {
                            // Lifting the finger launches the first ball if it is still resting on
                            // the paddle.
                            case Input.TouchEvent.TOUCH_UP:
                                // Only the ball at index 0 is launched. Balls added later by item
                                // 6 are created already moving.
                                if (infiniteWorld.ball.size() > 0 && !(infiniteWorld.ball.get(0).isMove)) {
                                    infiniteWorld.ball.get(0).isMove = true;

                                }
                                break;
                            // A drag moves the paddle, and a ball that has not been launched moves
                            // along with it.
                            case Input.TouchEvent.TOUCH_DRAGGED:
                                // The paddle follows the finger's x only. The y of the touch is
                                // ignored.
                                infiniteWorld.paddle.move(touchPoint.x);
                                if (infiniteWorld.ball.size() > 0 && !(infiniteWorld.ball.get(0).isMove)) {
                                    // Both the circle centre and the plain x are kept in line.
                                    // Later collision code reads sometimes one and sometimes the
                                    // other.
                                    infiniteWorld.ball.get(0).circle.center.x = infiniteWorld.paddle.x;
                                    infiniteWorld.ball.get(0).x = infiniteWorld.paddle.x;
                                }
                                break;
                        }
                    }
                }

                // The shown score climbs toward the real total by at most 100 per frame and never
                // goes past it. For example, a total of 250 and a shown 0 give 100, 200 and then
                // 250 over three frames, with `setOut` called each time.
                if(infiniteWorld.level.totalScore > infiniteWorld.level.outScore) {
                    infiniteWorld.level.outScore += 100;
                    if(infiniteWorld.level.outScore > infiniteWorld.level.totalScore)
                        infiniteWorld.level.outScore = infiniteWorld.level.totalScore;
                    infiniteWorld.level.setOut();
                }

                // Ages every message by the frame time. At most one expired message is taken out
                // per frame, and the break right after the removal stops the for-each loop from
                // going on over a list that has just changed.
                for(Msg m : infiniteWorld.msg) {
                    m.tickTime += deltaTime;
                    if(m.tickTime > m.time)
                        m.isRemove = true;
                    if(m.isRemove) {
                        infiniteWorld.msg.remove(m);
                        break;
                    }
                }

                // Result code that drives the game-over switch at the end. 0 means nothing
                // happens, 3 ends the game with success true and 5 ends it with success false.
                int addBricks = 0;

                // With no balls left, the final messages are queued and code 3 is set. The state
                // then leaves running, so these messages are added once.
                if(infiniteWorld.ball.size() <= 0) {
                    infiniteWorld.addMessage("GAME OVER!", 1, Assets.brickMarginTop + Assets.brickHeight*15, Assets.fontSize.BIG, 3.0f, Color.WHITE, 0x55FFFFFF);
                    infiniteWorld.addMessage("SCORE " + infiniteWorld.level.totalScore, 1, Assets.brickMarginTop + Assets.brickHeight*19, Assets.fontSize.MIDDLE, 3.0f, Color.WHITE, 0x55FFFFFF);
                    addBricks = 3;
                } else {
                    // Index-based loop because balls can be removed inside it. A removal steps q
                    // back so that no ball is skipped.
                    for (int q = 0; q < infiniteWorld.ball.size(); q++) {
                        // A ball still resting on the paddle is not stepped and adds no time to
                        // the shared accumulator.
                        if (infiniteWorld.ball.get(q).isMove) {
                            // The accumulator belongs to the world and is shared by all balls.
                            // Each moving ball adds the frame time and then uses it up in steps,
                            // and any leftover carries over to the next ball and the next frame.
                            infiniteWorld.tickTime += deltaTime;


                            // Fixed-step movement. The step length comes from `TICK_INITIAL` at
                            // `tickIndex`, which items 0 and 1 change. For example, with a step of
                            // 0.01 and 0.035 pending, the ball moves three steps and 0.005 stays
                            // in the accumulator.
                            while (infiniteWorld.tickTime > InfiniteWorld.TICK_INITIAL[infiniteWorld.tickIndex]) {
                                infiniteWorld.tickTime -= InfiniteWorld.TICK_INITIAL[infiniteWorld.tickIndex];

                                // One step adds the full moveX and moveY to both the plain
                                // position and the circle centre.
                                infiniteWorld.ball.get(q).x += infiniteWorld.ball.get(q).moveX;
                                infiniteWorld.ball.get(q).y += infiniteWorld.ball.get(q).moveY;
                                infiniteWorld.ball.get(q).circle.center.x += infiniteWorld.ball.get(q).moveX;
                                infiniteWorld.ball.get(q).circle.center.y += infiniteWorld.ball.get(q).moveY;

                                // Only bricks the grid reports as near this ball are tested, not
                                // the whole board.
                                List<Bricks> list = infiniteWorld.grid.getPotentialColliders(infiniteWorld.ball.get(q));
                                if (list.size() > 0) {
                                    Ball cball = infiniteWorld.ball.get(q);
                                    for (int i = 0; i < list.size(); i++) {
                                        // Bricks that no longer exist are skipped even if the grid
                                        // still lists them.
                                        if (list.get(i).exist) {
                                            boolean result = false;

                                            // Each brick has a rectangle set and a circle set. A
                                            // rectangle hit is looked for first, and the corner
                                            // circles are tried only when no rectangle holds the
                                            // ball centre.
                                            Rectangle[] rects = list.get(i).rectangle;
                                            for (int j = 0; j < rects.length; j++) {
                                                // Only the ball centre point is tested, so a hit
                                                // registers once the centre is inside the shape.
                                                if (OverlapTester.pointInRectangle(rects[j], cball.circle.center)) {
                                                    // A ball with `ballNumber` 1 passes through a brick
                                                    // whose `hitCount` is 0 or less without bouncing.
                                                    // The brick is still bumped below.
                                                    if(!(cball.ballNumber == 1 && list.get(i).hitCount <= 0)) {
                                                        // Rectangle 0 is treated as the top and bottom face,
                                                        // so it flips the vertical motion. Any other
                                                        // rectangle is treated as a side face and flips the
                                                        // horizontal motion.
                                                        if (j == 0) {
                                                            // Centre above the middle counts as a hit on the top
                                                            // face. The bounce happens only while moveY is 0 or
                                                            // more, so a ball already leaving is not turned back
                                                            // into the brick.
                                                            if (cball.y < rects[j].centerY) {
                                                                if (cball.moveY >= 0) {
                                                                    cball.setYReversal();
                                                                    // After the flip the ball is set one step's distance
                                                                    // from the top edge, using the new moveY.
                                                                    cball.y = rects[j].top - cball.moveY;
                                                                }
                                                            } else {
                                                                if (cball.moveY <= 0) {
                                                                    cball.setYReversal();
                                                                    // Same rule for the bottom face, placing the ball
                                                                    // one step from the bottom edge.
                                                                    cball.y = rects[j].bottom + cball.moveY;
                                                                }
                                                            }
                                                        } else {
                                                            // The side hit works like the top and bottom case,
                                                            // with x, moveX and the left and right edges.
                                                            if (cball.x < rects[j].centerX) {
                                                                if (cball.moveX >= 0) {
                                                                    cball.setXReversal();
                                                                    cball.x = rects[j].left - cball.moveX;
                                                                }
                                                            } else {
                                                                if (cball.moveX <= 0) {
                                                                    cball.setXReversal();
                                                                    cball.x = rects[j].right + cball.moveX;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // Runs on every rectangle hit, including the
                                                    // pass-through case. The break then stops testing
                                                    // more rectangles of this brick, but other bricks in
                                                    // the list are still tested in this step.
                                                    infiniteWorld.bumpBrick(list.get(i), cball);
                                                    result = true;
                                                    break;
                                                }
                                            }
                                            if (!result) {
                                                // Corner circles pick a fresh random direction
                                                // instead of mirroring the motion. Each index has
                                                // its own range, for example index 2 gives an angle
                                                // from 100 to 170.
                                                Circle[] circles = list.get(i).circle;
                                                for (int j = 0; j < circles.length; j++) {
                                                    if (OverlapTester.pointInCircle(circles[j], cball.circle.center)) {
                                                        // The same pass-through rule as for rectangles keeps
                                                        // the angle unchanged for a `ballNumber` 1 ball on a
                                                        // brick with `hitCount` 0 or less.
                                                        if(!(cball.ballNumber == 1 && list.get(i).hitCount <= 0)) {
                                                            switch (j) {
                                                                case 0:
                                                                    cball.setAngle(infiniteWorld.vector.randomRange(190, 280));
                                                                    break;
                                                                case 1:
                                                                    cball.setAngle(infiniteWorld.vector.randomRange(260, 350));
                                                                    break;
                                                                case 2:
                                                                    cball.setAngle(infiniteWorld.vector.randomRange(100, 170));
                                                                    break;
                                                                case 3:
                                                                    cball.setAngle(infiniteWorld.vector.randomRange(10, 80));
                                                                    break;
                                                            }
                                                        }
                                                        // The brick is bumped once for the first corner that
                                                        // holds the centre, and the remaining corners of
                                                        // this brick are skipped.
                                                        infiniteWorld.bumpBrick(list.get(i), cball);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // These pieces bounce the ball like bricks do, but `bumpBrick` is
                                // never called for them, so hitting them has no effect on the
                                // piece.
                                if(infiniteWorld.notBricks.size() > 0) {
                                    boolean result = false;
                                    Ball cball = infiniteWorld.ball.get(q);

                                    if (infiniteWorld.notBricks.size() > 0) {
                                        // The break after a hit leaves only the rectangle loop of
                                        // one piece. Other pieces are still tested, so several can
                                        // turn the ball in the same step.
                                        for (NotBricks not : infiniteWorld.notBricks) {
                                            Rectangle[] rects = not.rectangle;
                                            for (int j = 0; j < rects.length; j++) {
                                                if (OverlapTester.pointInRectangle(rects[j], cball.circle.center)) {
                                                    if (j == 0) {
                                                        if (cball.y < rects[j].centerY) {
                                                            if (cball.moveY >= 0) {
                                                                cball.setYReversal();
                                                                cball.y = rects[j].top - cball.moveY;
                                                            }
                                                        } else {
                                                            if (cball.moveY <= 0) {
                                                                cball.setYReversal();
                                                                cball.y = rects[j].bottom + cball.moveY;
                                                            }
                                                        }

                                                        // After a top or bottom hit, an angle that is not
                                                        // one of 0, 90, 180, 270 or 360 gets a random extra
                                                        // of -0.6 or 0.6, chosen by whether
                                                        // `randomRange(0,1)` returns 0. This way the bounce
                                                        // does not repeat exactly.
                                                        if (cball.angles != 0 && cball.angles != 90 && cball.angles != 180 && cball.angles != 270 && cball.angles != 360)
                                                            cball.anglePlus(infiniteWorld.vector.randomRange(0,1) == 0 ? -0.6f : 0.6f);
                                                    } else {
                                                        if (cball.x < rects[j].centerX) {
                                                            if (cball.moveX >= 0) {
                                                                cball.setXReversal();
                                                                cball.x = rects[j].left - cball.moveX;
                                                            }
                                                        } else {
                                                            if (cball.moveX <= 0) {
                                                                cball.setXReversal();
                                                                cball.x = rects[j].right + cball.moveX;
                                                            }
                                                        }
                                                    }
                                                    result = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Corners are tried only when no rectangle of any piece was
                                    // hit. Each piece can set a new angle here, and a later
                                    // piece's angle replaces an earlier one.
                                    if (!result) {
                                        for (NotBricks not : infiniteWorld.notBricks) {
                                            Circle[] circles = not.circle;
                                            for (int j = 0; j < circles.length; j++) {
                                                if (OverlapTester.pointInCircle(circles[j], cball.circle.center)) {
                                                    switch (j) {
                                                        case 0:
                                                            cball.setAngle(infiniteWorld.vector.randomRange(190, 280));
                                                            break;
                                                        case 1:
                                                            cball.setAngle(infiniteWorld.vector.randomRange(260, 350));
                                                            break;
                                                        case 2:
                                                            cball.setAngle(infiniteWorld.vector.randomRange(100, 170));
                                                            break;
                                                        case 3:
                                                            cball.setAngle(infiniteWorld.vector.randomRange(10, 80));
                                                            break;
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                // The paddle is tested only once the ball centre is within one
                                // ball radius above the paddle's y, or lower, which saves the
                                // tests for most of the flight.
                                if (infiniteWorld.ball.get(q).circle.center.y >= infiniteWorld.paddle.y - Assets.ballRadius) {
                                    Ball cball = infiniteWorld.ball.get(q);
                                    boolean result = false;
                                    Rectangle[] rects = infiniteWorld.paddle.rectangle;
                                    // The last rectangle of the paddle is left out of the ball
                                    // tests.
                                    for (int i = 0; i < rects.length - 1; i++) {
                                        if (OverlapTester.pointInRectangle(rects[i], cball.circle.center)) {
                                            // Rectangle 0 is the paddle's top and bottom face.
                                            // Unlike the brick code, this part reads and
                                            // repositions the circle centre instead of the plain
                                            // y.
                                            if (i == 0) {
                                                if (cball.circle.center.y < rects[i].centerY) {
                                                    if (cball.moveY >= 0) {
                                                        cball.setYReversal();
                                                        // tilt the bounce by where the ball met the paddle
                                                        Rectangle[] rectm = infiniteWorld.paddle.rectRadius;
                                                        for (int j = 0; j < rectm.length; j++) {
                                                            if (OverlapTester.pointInRectangle(rectm[j], cball.circle.center)) {
                                                                if (j <= 6) {
                                                                    cball.anglePlus(-((7 - j) * 5));
                                                                } else if (j >= 8) {
                                                                    cball.anglePlus(((j - 6)) * 5);
                                                                }
                                                                break;
                                                            }
                                                        }
                                                        // Set after the tilt, so the ball sits one step
                                                        // above the paddle top using the new moveY.
                                                        cball.circle.center.y = rects[i].top - cball.moveY;
                                                    }
                                                } else {
                                                    if (cball.moveY <= 0) {
                                                        cball.setYReversal();
                                                        cball.circle.center.y = rects[i].bottom + cball.moveY;
                                                    }
                                                }
                                            } else {
                                                // A hit on a side face mirrors moveX and moves the
                                                // centre one step outside that side.
                                                if (cball.circle.center.x < rects[i].centerX) {
                                                    if (cball.moveX >= 0) {
                                                        cball.setXReversal();
                                                        cball.circle.center.x = rects[i].left - cball.moveX;
                                                    }
                                                } else {
                                                    if (cball.moveX <= 0) {
                                                        cball.setXReversal();
                                                        cball.circle.center.x = rects[i].right + cball.moveX;
                                                    }
                                                }
                                            }
                                            // The sound plays once for any paddle rectangle hit,
                                            // even when the ball was already leaving and was not
                                            // turned.
                                            Assets.playSound(Assets.paddleCollistion, 0.2f);
                                            result = true;
                                            break;
                                        }
                                    }
                                    // The paddle's circles are tried only when no rectangle was
                                    // hit. Circles 0 and 1 flip the vertical motion and add a
                                    // fixed 40 degrees, subtracting for circle 0 and adding for
                                    // circle 1. Circles 2 and 3 pick a random angle instead.
                                    if (!result) {
                                        Circle[] circles = infiniteWorld.paddle.circle;
                                        for (int j = 0; j < circles.length; j++) {
                                            if (OverlapTester.pointInCircle(circles[j], cball.circle.center)) {
                                                switch (j) {
                                                    case 0:
                                                        cball.setYReversal();
                                                        cball.anglePlus(-40);
                                                        break;
                                                    case 1:
                                                        cball.setYReversal();
                                                        cball.anglePlus(40);
                                                        break;
                                                    case 2:
                                                        cball.setAngle(infiniteWorld.vector.randomRange(100, 170));
                                                        break;
                                                    case 3:
                                                        cball.setAngle(infiniteWorld.vector.randomRange(10, 80));
                                                        break;
                                                }
                                                Assets.playSound(Assets.paddleCollistion, 0.2f);
                                                break;
                                            }
                                        }
                                    }
                                }

                                // Bottom border pieces are tested only once the ball's plain y has
                                // reached `brickMarginBottom` and at least one piece exists. These
                                // tests use the plain x and y, not the circle centre.
                                if (infiniteWorld.ball.get(q).y >= Assets.brickMarginBottom && infiniteWorld.bottomBorder.size() > 0) {
                                    Ball cball = infiniteWorld.ball.get(q);

                                    boolean result = false;
                                    if (infiniteWorld.bottomBorder.size() > 0) {
                                        // The `!result` condition stops the outer loop once a
                                        // piece has been removed, so at most one piece is hit per
                                        // step.
                                        for (int i = 0; i < infiniteWorld.bottomBorder.size() && !result; i++) {
                                            Rectangle[] rects = infiniteWorld.bottomBorder.get(i).rectangle;
                                            for (int j = 0; j < rects.length; j++) {
                                                if (OverlapTester.pointInRectangle(rects[j], cball.x, cball.y)) {
                                                    if (j == 0) {
                                                        if (cball.y < rects[j].centerY) {
                                                            if (cball.moveY >= 0) {
                                                                cball.setYReversal();
                                                                cball.y = rects[j].top - cball.moveY;
                                                            }
                                                        } else {
                                                            if (cball.moveY <= 0) {
                                                                cball.setYReversal();
                                                                cball.y = rects[j].bottom + cball.moveY;
                                                            }
                                                        }
                                                    } else {
                                                        if (cball.x < rects[j].centerX) {
                                                            if (cball.moveX >= 0) {
                                                                cball.setXReversal();
                                                                cball.x = rects[j].left - cball.moveX;
                                                            }
                                                        } else {
                                                            if (cball.moveX <= 0) {
                                                                cball.setXReversal();
                                                                cball.x = rects[j].right + cball.moveX;
                                                            }
                                                        }
                                                    }
                                                    // A border piece is used up by one hit. It is
                                                    // removed right after it has turned the ball.
                                                    infiniteWorld.bottomBorder.remove(i);
                                                    result = true;
                                                    break;
                                                }
                                            }
                                        }
                                        if (!result) {
                                            // The corners of the border pieces are tried only when
                                            // no rectangle was hit. A corner hit also removes its
                                            // piece.
                                            for (int i = 0; i < infiniteWorld.bottomBorder.size() && !result; i++) {
                                                Circle[] circles = infiniteWorld.bottomBorder.get(i).circle;
                                                for (int j = 0; j < circles.length; j++) {
                                                    if (OverlapTester.pointInCircle(circles[j], cball.x, cball.y)) {
                                                        switch (j) {
                                                            case 0:
                                                                cball.setAngle(infiniteWorld.vector.randomRange(190, 280));
                                                                break;
                                                            case 1:
                                                                cball.setAngle(infiniteWorld.vector.randomRange(260, 350));
                                                                break;
                                                            case 2:
                                                                cball.setAngle(infiniteWorld.vector.randomRange(100, 170));
                                                                break;
                                                            case 3:
                                                                cball.setAngle(infiniteWorld.vector.randomRange(10, 80));
                                                                break;
                                                        }
                                                        infiniteWorld.bottomBorder.remove(i);
                                                        result = true;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // A ball past the bottom is lost. The break leaves the step loop
                                // at once, since index q no longer refers to this ball, and q steps
                                // back so the ball that moves into index q still moves this frame.
                                if (infiniteWorld.ball.get(q).circle.center.y >= Assets.gameBottom) {
                                    Assets.playSound(Assets.ballout, 0.2f);
                                    Assets.playVibrator(100);
                                    // The post-decrement removes the ball at q, then leaves q one
                                    // lower. The loop's q++ then brings it back to the same index.
                                    infiniteWorld.ball.remove(q--);
                                    break;
                                }
                                // The side walls mirror moveX and clamp the centre to one ball
                                // radius inside the board, so the ball cannot end up past the
                                // wall.
                                if (infiniteWorld.ball.get(q).circle.center.x < Assets.brickBoardLeft + Assets.ballRadius) {
                                    infiniteWorld.ball.get(q).moveX = -infiniteWorld.ball.get(q).moveX;
                                    infiniteWorld.ball.get(q).circle.center.x = Assets.brickBoardLeft + Assets.ballRadius;
                                }
                                if (infiniteWorld.ball.get(q).circle.center.x > Assets.brickBoardRight - Assets.ballRadius) {
                                    infiniteWorld.ball.get(q).moveX = -infiniteWorld.ball.get(q).moveX;
                                    infiniteWorld.ball.get(q).circle.center.x = Assets.brickBoardRight - Assets.ballRadius;
                                }


                                // The top limit is the game top plus the border height plus one
                                // radius. There the vertical motion is mirrored and the centre
                                // clamped.
                                if (infiniteWorld.ball.get(q).circle.center.y < Assets.gameTop + Assets.borderHeight + Assets.ballRadius) {
                                    infiniteWorld.ball.get(q).moveY = -infiniteWorld.ball.get(q).moveY;
                                    infiniteWorld.ball.get(q).circle.center.y = Assets.gameTop + Assets.borderHeight + Assets.ballRadius;
                                }
                            }
                        }
                    }

                    // Items are handled only in frames where at least one ball existed when the
                    // frame began.
                    if (infiniteWorld.items.size() > 0) {
                        for (int i = 0; i < infiniteWorld.items.size(); i++) {
                            // An item still higher than one item height above the paddle skips the
                            // overlap test. Only paddle rectangle 2 is used to catch items.
                            if (infiniteWorld.items.get(i).y < infiniteWorld.paddle.y - infiniteWorld.items.get(i).height) {
                            } else if (OverlapTester.overlapRectangles(infiniteWorld.items.get(i).rectangle, infiniteWorld.paddle.rectangle[2])) {
                                // Each effect runs inside its own try, so a failure is logged and
                                // the rest of the frame goes on.
                                switch (infiniteWorld.items.get(i).itemNumber) {
                                    case 0:
                                        try {
                                            // One step per item whatever the ball count.
                                            infiniteWorld.tickIndex = infiniteWorld.tickIndex < 4 ? infiniteWorld.tickIndex + 1 : infiniteWorld.tickIndex;
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 1:
                                        try {
                                            // Item 1 steps `tickIndex` back by one, but not below
                                            // 0. Together with item 0 this keeps the index between
                                            // 0 and 4.
                                            infiniteWorld.tickIndex = infiniteWorld.tickIndex > 0 ? infiniteWorld.tickIndex - 1 : infiniteWorld.tickIndex;
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 2:
                                        try {
                                            // Paddle size grows by one up to 5. Item 3 below
                                            // shrinks it by one down to 0.
                                            infiniteWorld.paddle.setSize(infiniteWorld.paddle.size < 5 ? infiniteWorld.paddle.size + 1 : infiniteWorld.paddle.size);
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 3:
                                        try {
                                            infiniteWorld.paddle.setSize(infiniteWorld.paddle.size > 0 ? infiniteWorld.paddle.size - 1 : infiniteWorld.paddle.size);
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 4:
                                        try {
                                            // Toggles every ball between `ballNumber` 1 and 0. A
                                            // ball holding 2 also becomes 1, since it is not 1.
                                            // Item 5 does the same with 2.
                                            for (Ball ball : infiniteWorld.ball)
                                                ball.ballNumber = ball.ballNumber == 1 ? 0 : 1;
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 5:
                                        try {
                                            for (Ball ball : infiniteWorld.ball)
                                                ball.ballNumber = ball.ballNumber == 2 ? 0 : 2;
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 6:
                                        try {
                                            // Adds a moving ball at the last ball's plain
                                            // position, with an angle from -170 to -10. If every
                                            // ball was lost this frame, reading index -1 throws,
                                            // and the catch logs the error.
                                            infiniteWorld.ball.add(new Ball(infiniteWorld.ball.get(infiniteWorld.ball.size() - 1).x, infiniteWorld.ball.get(infiniteWorld.ball.size() - 1).y, true, -infiniteWorld.vector.randomRange(10, 170)));
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                    case 7:
                                        try {
                                            // Item 7 adds a bottom border piece whose first
                                            // argument is a random value from 2 to 28.
                                            int length = infiniteWorld.vector.randomRange(2, 28);
                                            infiniteWorld.bottomBorder.add(new Border(length, 43.0f, 0, 3));
                                        } catch (Exception e) {
                                            Log.e("itemsExecution", e.toString());
                                        }
                                        break;
                                }
                                // The item is used up once it touches the paddle, whatever its
                                // number, and the next item moves into index i.
                                infiniteWorld.items.remove(i);
                                i--;
                            }
                        }

                        // Items are moved after the catch tests. An item whose `move` returns
                        // false is removed, and i steps back so the next item is not skipped.
                        for (int i = 0; i < infiniteWorld.items.size(); i++) {
                            if (!infiniteWorld.items.get(i).move(deltaTime))
                                infiniteWorld.items.remove(i--);
                        }
                    }

                    // Time since adding, in the same units as `deltaTime`. It is compared with the
                    // delay below.
                    infiniteWorld.addTime += deltaTime;
                    int brickCount = 0;
                    // Counts the standing bricks over 29 columns of 22 rows, indexed as
                    // `bricks[row][column]`.
                    for (int i = 0; i < 29; i++) {
                        for (int k = 0; k < 22; k++) {
                            if (infiniteWorld.bricks[k][i].exist)
                                brickCount++;
                        }
                    }
                    // With fewer than 80 bricks, `addBricks` is called every frame. Otherwise it
                    // waits for a delay that falls with the level: level 5 gives 35, level 19
                    // gives 21, and level 20 or higher stays at 20.
                    if (brickCount < 80) {
                        addBricks = infiniteWorld.addBricks();
                    } else {
                        int delay = infiniteWorld.level.level < 20 ? 40 - infiniteWorld.level.level : 20;
                        if (infiniteWorld.addTime > delay) {
                            addBricks = infiniteWorld.addBricks();
                        }
                    }
                }
                // Code 5 ends the game with success false and code 3 with success true. Any other
                // value keeps the game running.
                switch(addBricks) {
                    case 5:
                        state = STATE_GAMEOVER;
                        updateGameover(false);
                        break;
                    case 3:
                        state = STATE_GAMEOVER;
                        updateGameover(true);
                        break;
                }
                break;
            case STATE_PAUSE:
                break;
            case STATE_GAMEOVER:
                break;
        }
    }

    /**
     * Moves the game-over state on to pause so that `update` does nothing more. It then posts a
     * runnable after 1500 ms with the level, the total of removed bricks, the score and the
     * success flag.
     */
    public final void updateGameover(boolean success) {
        if(state == STATE_GAMEOVER)
            state = STATE_PAUSE;
        infiniteGame.handler.postDelayed(new IGameoverRunnable(infiniteGame, infiniteWorld.level.level, infiniteWorld.level.totalDeleteBrick, infiniteWorld.level.totalScore, success), 1500);
    }

    /**
     * Clears the colour buffer and turns on texturing, then lets the renderer draw the world.
     * After that the camera's viewport and matrices are set and blending is turned off.
     */
    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);

        renderer.render();

        guiCam.setViewportAndMatrices();

        gl.glDisable(GL10.GL_BLEND);
    }

    /**
     * Only a running game is paused. A game already in the game-over or pause state is left as it
     * is.
     */
    @Override
    public void pause() {
        if (state == STATE_RUNNING) state = STATE_PAUSE;
    }

    /**
     * Refreshes the score display and rebuilds each message from its stored texture id. `state` is
     * not changed here, so a paused game stays paused.
     */
    @Override
    public void resume() {
        infiniteWorld.level.setOut();
        for(Msg m : infiniteWorld.msg)
            m.setMessage(m.textureId);
    }

    /**
     * Nothing is released here.
     */
    @Override
    public void dispose() {

    }

    /**
     * Camera used both to map touches into world space and to set the viewport in `present`.
     */
    public Camera2D guiCam;
    /**
     * Reused scratch vector for the converted touch position.
     */
    public Vector2 touchPoint;
    /**
     * Holds all changing game data: balls, paddle, bricks, items, messages, timers and level.
     */
    public InfiniteWorld infiniteWorld;
    public InfiniteGame infiniteGame;
    /**
     * Sprite batcher shared with the renderer built in the constructor.
     */
    public MySpriteBatcher batcher;
    public WorldRenderer renderer;
}
