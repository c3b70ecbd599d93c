/*
 * Runs one stage of play. While the state is RUNNING, update turns drags and releases into paddle
 * moves and ball launches, lets the shown score catch up with the real one, ages messages, applies
 * items the paddle catches, and steps StageWorld. The result code from StageWorld can switch the
 * screen to GAMEOVER or MISSIONFINISH, or post a next-stage runnable. Both finish states fall to
 * GAMEFINISH on the same frame and post a delayed GameoverRunnable, which stops the world from
 * being stepped again. present draws through WorldRenderer, and resume rebuilds the text textures.
 */
package com.zalnetix.SmashBrick2.Stage;

import com.zalnetix.SmashBrick2.WorldRenderer;

import com.galvira.myframework.Input;
import com.galvira.myframework.gl.Camera2D;
import com.galvira.myframework.math.Vector2;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.Border;
import com.zalnetix.SmashBrick2.Msg;
import com.zalnetix.SmashBrick2.MySpriteBatcher;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import com.galvira.myframework.math.OverlapTester;

public class StageGameScreen extends StageScreen {
    // touch event types
    private static final int TOUCH_DOWN = 0;
    private static final int TOUCH_UP = 1;
    private static final int TOUCH_DRAGGED = 2;

    // screen states
    private static final int RUNNING = 1;
    /**
     * GAMEFINISH is the idle state: update does nothing in it, and pause and both finish paths
     * leave the screen here.
     */
    private static final int GAMEFINISH = 2;
    private static final int GAMEOVER = 3;
    private static final int MISSIONFINISH = 4;

    public MySpriteBatcher batcher;
    public StageGame stageGame;
    public Camera2D guiCam;
    public WorldRenderer renderer;
    public StageWorld stageWorld;
    public Vector2 touchPoint;
    public int state = RUNNING;

    public StageGameScreen(StageGame game) {
        super(game, 0);
        stageGame = game;
        // Converts touch points into a coordinate space the size of the screen before they reach
        // the paddle.
        guiCam = new Camera2D(super.glGraphics, Assets.screenWidth, Assets.screenHeight);
        batcher = new MySpriteBatcher(super.glGraphics, 1000);
        touchPoint = new Vector2();

        stageWorld = new StageWorld(stageGame);
        renderer = new WorldRenderer(super.glGraphics, batcher, stageWorld);
    }

    /**
     * When progress has reached 99 percent or more, clearing nextStage stops result code 4 from
     * posting another NextStageRunnable for the same completed progress.
     */
    public void gameRunning(){
        if(stageWorld.progressMessage.percent >= 99 ) stageWorld.progressMessage.nextStage = false;
        state = RUNNING;
    }

    /**
     * Posts a NextStageRunnable with false, empties the brick list here rather than in the
     * runnable, then goes back to RUNNING through gameRunning.
     */
    public void nextStage(){
        stageGame.handler.post(new NextStageRunnable(stageGame, false));

        stageWorld.bricks.clear();
        gameRunning();
    }

    @Override
    public void update(float deltaTime) {

        if (state == RUNNING) {
            List<Input.TouchEvent> touchEvents = stageGame.input.getTouchEvents();


            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                Input.TouchEvent event = touchEvents.get(i);
                // Touch-down events are dropped before the coordinate conversion, so only drags
                // and releases have any effect.
                if(event.type == TOUCH_DOWN) continue;
                touchPoint.x = event.x;
                touchPoint.y = event.y;
                guiCam.touchToWorld(touchPoint);
                switch (event.type) {
                    case TOUCH_DRAGGED:
                        stageWorld.paddle.move(touchPoint.x);
                        // A ball that has not been launched is the first one in the list with
                        // isMove false, and it follows the paddle's x while the finger drags.
                        if(stageWorld.ball.size() > 0 && !stageWorld.ball.get(0).isMove) stageWorld.ball.get(0).x = stageWorld.paddle.x;
                        break;

                    case TOUCH_UP:
                        // Lifting the finger launches that resting ball. Releases while it is
                        // already moving change nothing.
                        if(stageWorld.ball.size() > 0 && !stageWorld.ball.get(0).isMove) stageWorld.ball.get(0).isMove = true;
                        break;
                }
            }


            // The shown score rises by at most 100 per frame. For example, with totalScore 250 and
            // outScore 0 it reads 100, then 200, then 250, and setScore is called only on frames
            // where it changed.
            if (stageWorld.score.totalScore > stageWorld.score.outScore) {
                stageWorld.score.outScore = stageWorld.score.outScore + 100
                        > stageWorld.score.totalScore
                        ? stageWorld.score.totalScore
                        : stageWorld.score.outScore + 100;

                stageWorld.score.setScore();
            }

            // At most one expired message is removed per frame, and the loop breaks right after
            // removing it. Messages after it in the list miss this frame's tick, and any other
            // expired message waits for a later frame.
            for (Msg msg : stageWorld.msg) {
                msg.tickTime += deltaTime;
                if(msg.tickTime > msg.time) msg.isRemove = true;
                if(msg.isRemove){
                    stageWorld.msg.remove(msg);
                    break;
                }
            }


            //item part
            if(stageWorld.items.size() > 0){


                for(int i = 0; i < stageWorld.items.size(); i++){
                    //out 되지 않은 상태only
                    if(stageWorld.items.get(i).y >= stageWorld.paddle.y - stageWorld.items.get(i).height){
                        //item 먹음
                        if(OverlapTester.overlapRectangles(stageWorld.items.get(i).rectangle, stageWorld.paddle.rectangle[2])){

                            // Cases 0 and 1 step tickIndex within 0 to 4. Cases 2 and 3 step the
                            // paddle size within 0 to 5. Cases 4 to 7 change the balls or add a
                            // border, and any other item number is just consumed.
                            switch (stageWorld.items.get(i).itemNumber){
                                case 0:
                                    // One step per item whatever the ball count, never past 4;
                                    // case 1 lowers it the same way, never below 0.
                                    stageWorld.tickIndex = stageWorld.tickIndex < 4 ? stageWorld.tickIndex + 1 : stageWorld.tickIndex;
                                    break;
                                case 1:
                                    stageWorld.tickIndex = stageWorld.tickIndex > 0 ? stageWorld.tickIndex - 1 : stageWorld.tickIndex;
                                    break;
                                case 2:
                                    stageWorld.paddle.setSize(stageWorld.paddle.size < 5 ? stageWorld.paddle.size + 1 : stageWorld.paddle.size);
                                    break;
                                case 3:
                                    stageWorld.paddle.setSize(stageWorld.paddle.size > 0 ? stageWorld.paddle.size - 1 : stageWorld.paddle.size);
                                    break;
                                // Switches each ball between ballNumber 1 and 0. A ball at 2
                                // becomes 1. Case 5 does the same with 2.
                                case 4:
                                    for(Ball ball : stageWorld.ball){
                                        ball.ballNumber = ball.ballNumber == 1 ? 0 : 1;
                                    }
                                    break;
                                case 5:
                                    for(Ball ball : stageWorld.ball){
                                        ball.ballNumber = ball.ballNumber == 2 ? 0 : 2;
                                    }
                                    break;
                                case 6:
                                    // Needs at least one ball in the list. The new ball starts at
                                    // the last ball's position, and its fourth argument falls
                                    // between -169 and -10, because nextInt(160) gives 0 to 159.
                                    stageWorld.ball.add( new Ball(
                                            stageWorld.ball.get(stageWorld.ball.size() - 1).x,
                                            stageWorld.ball.get(stageWorld.ball.size() - 1).y,
                                            true,
                                            - (stageWorld.random.nextInt(160) +10)
                                    ));
                                    break;

                                case 7:
                                    // nextInt(27) + 2 gives a location from 2 to 28.
                                    int randomLocation = stageWorld.random.nextInt(27) + 2;
                                    stageWorld.bottomBorder.add(new Border(randomLocation,43,
                                            0,3));
                                    break;
                            }


                            // Decrementing i after the removal makes the item that shifts into
                            // slot i get checked on the next pass instead of being skipped.
                            stageWorld.items.remove(i);
                            i--;
                        }
                    }
                }
            }


            int result = stageWorld.move(deltaTime);
            // Any other result code leaves the screen RUNNING. Code 4 posts only while
            // progressMessage.nextStage is set.
            switch (result) {
                case 2:
                    state = GAMEOVER;
                    break;

                case 3:
                    state = MISSIONFINISH;
                    break;

                case 4:
                    if (stageWorld.progressMessage.nextStage)
                        stageGame.handler.post(new NextStageRunnable(stageGame, true));
                    break;

            }
        }
        if(state == GAMEOVER){
            // Changing to GAMEFINISH at once means the delayed runnable is posted a single time.
            // Without it, every frame would post another one.
            if(state == GAMEOVER) state = GAMEFINISH;
            stageGame.handler.postDelayed(
                    new GameoverRunnable(stageGame,stageWorld.score.totalScore, false),1500
            );

        }

        if(state == MISSIONFINISH) {
            if(state == MISSIONFINISH) state = GAMEFINISH;
            // A mission finish passes reward as true, which lets GameoverRunnable show page 4 when
            // a rewarded ad is loaded. The 1500 ms delay holds the final frame on screen first.
            stageGame.handler.postDelayed(
                    new GameoverRunnable(stageGame,stageWorld.score.totalScore,true),1500
            );
        }

    }

    @Override
    public void present(float deltaTime) {
        GL10 gl = glGraphics.gl;
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // Each frame clears the colour buffer and enables texturing before WorldRenderer draws.
        renderer.render();


        gl.glDisable(GL10.GL_BLEND);


    }

    @Override
    public void pause() {
        // Only a running game is paused, to GAMEFINISH, which stops update from stepping the
        // world.
        if(state == RUNNING) state = GAMEFINISH;
    }

    @Override
    public void resume() {


        // Rebuilds every text texture from current values. State is left unchanged, so a game
        // paused mid-play stays in GAMEFINISH until gameRunning is called.
        stageWorld.bounsBall.setBallCount();
        stageWorld.score.setScore();
        stageWorld.stageOut.setOut();
        stageWorld.progressMessage.setText();

        for(Msg msg : stageWorld.msg ) msg.setMessage(msg.textureId);



    }



    @Override
    public void dispose() {

    }
}
