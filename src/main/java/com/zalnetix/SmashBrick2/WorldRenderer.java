/*
 * Turns a world's state into sprite batches each frame, converting positions measured downward
 * from the top into the y-up coordinates the camera uses. Each constructor sets one of the three
 * world fields and leaves the others null. renderObjects picks its branch by testing the infinite
 * world first, then the stage world, then the legacy one. Sprites sharing a texture go into one
 * beginBatch/endBatch pair, so each texture switch costs a separate batch.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.gl.Camera2D;
import com.galvira.myframework.imp.GLGraphics;
import com.zalnetix.SmashBrick2.Infinite.InfiniteWorld;
import com.zalnetix.SmashBrick2.Stage.StageWorld;

import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one frame: the full-screen background first, then the game objects from back to front.
 * It draws the legacy World, a StageWorld or an InfiniteWorld, whichever it was made with.
 */
public class WorldRenderer{
    GLGraphics glGraphics;
    Camera2D cam;
    MySpriteBatcher batcher;
    World world;
    StageWorld stageWorld;
    InfiniteWorld infiniteWorld;
    
    public WorldRenderer(GLGraphics glGraphics,MySpriteBatcher batcher, World world) {
        this.glGraphics = glGraphics;
        this.world = world;
        this.cam = new Camera2D(glGraphics, Assets.screenWidth, Assets.screenHeight);
        this.batcher=batcher;
    }

    public WorldRenderer(GLGraphics glGraphics, MySpriteBatcher batcher, StageWorld stageWorld) {
        // The cast selects the World constructor; a bare null would match all three overloads and
        // would not compile.
        this(glGraphics, batcher, (World) null);
        this.stageWorld = stageWorld;
    }

    public WorldRenderer(GLGraphics glGraphics, MySpriteBatcher batcher, InfiniteWorld infiniteWorld) {
        this(glGraphics, batcher, (World) null);
        this.infiniteWorld = infiniteWorld;
    }

    public void render()
    {
        // The viewport and matrices must be set before any batch is drawn, since every sprite
        // below is placed in the camera's screenWidth by screenHeight space.
        cam.setViewportAndMatrices();
        renderBackground();
        renderObjects();
    }

    public void renderBackground()
    {
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(cam.position.x, cam.position.y, Assets.screenWidth,Assets.screenHeight,Assets.backgroundRegion);
        batcher.endBatch();
    }

    public void renderObjects()
    {
        try
        {
            GL10 gl=glGraphics.getGL();
            // Blending covers everything drawn from here on, so transparent pixels in bricks,
            // strips and messages let earlier layers show through. The full-screen background is
            // drawn before blending is enabled.
            gl.glEnable(GL10.GL_BLEND);
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            renderGameBackground();

            if (infiniteWorld != null) {
                InfiniteWorld w = infiniteWorld;
                batcher.beginBatch(Assets.bricks);
                // The infinite world keeps its bricks in a grid. The empty list makes renderBricks
                // draw only the notBricks, in the same batch as the grid.
                renderGridBricks(w.bricks);
                renderBricks(Collections.<Bricks>emptyList(), w.notBricks);
                batcher.endBatch();
                renderPlay(w.border, w.bottomBorder, w.paddle, w.ball, w.items);
                renderLine();
                renderStrip(w.level.levelTexture, w.level.levelRegion, w.level.position.y);
                renderMessage(w.msg);
            } else if (stageWorld != null) {
                StageWorld w = stageWorld;
                // This avoids starting an empty batch when no bricks of either kind remain.
                if (w.bricks.size() > 0 || w.notBricks.size() > 0) {
                    batcher.beginBatch(Assets.bricks);
                    renderBricks(w.bricks, w.notBricks);
                    batcher.endBatch();
                }
                renderPlay(w.border, w.bottomBorder, w.paddle, w.ball, w.items);
                renderStrip(w.bounsBall.bonus, w.bounsBall.bonusRegion, w.bounsBall.position.y);
                renderStrip(w.score.score, w.score.scoreRegion, w.score.position.y);
                renderStrip(w.stageOut.stage, w.stageOut.stageRegion, w.stageOut.position.y);
                // Only the stage world draws this progress-message strip.
                renderStrip(w.progressMessage.text, w.progressMessage.textRegion, w.progressMessage.position.y);
                renderMessage(w.msg);
            } else {
                if(world.bricks.size()>0 || world.notBricks.size()>0)
                {
                    batcher.beginBatch(Assets.bricks);
                    renderBricks(world.bricks, world.notBricks);
                    batcher.endBatch();
                }
                renderPlay(world.border, world.bottomBorder, world.paddle, world.ball, world.items);
                renderStrip(world.bounsBall.bonus, world.bounsBall.bonusRegion, world.bounsBall.position.y);
                renderStrip(world.score.score, world.score.scoreRegion, world.score.position.y);
                renderStrip(world.stageOut.stage, world.stageOut.stageRegion, world.stageOut.position.y);
                renderMessage(world.msg);
            }
            gl.glDisable(GL10.GL_BLEND);

        }
        catch(Exception e)
        {

        }
    }
    private void renderGameBackground(){
        batcher.beginBatch(Assets.gameBackground);
        // This is the centre y of the play field, which starts gameTop below the top of the
        // screen. With screenHeight 1280, gameTop 80 and gameHeight 1000 it is 700, spanning 200
        // to 1200.
        batcher.drawSprite(cam.position.x, Assets.screenHeight-Assets.gameTop-Assets.gameHeight/2, Assets.gameWidth, Assets.gameHeight, Assets.gameBackgroundRegion);
        batcher.endBatch();
    }
    
    private void renderPlay(List<Border> border, List<Border> bottomBorder, Paddle paddle, List<Ball> ball, List<Items> items) {
        // Borders, paddle and balls share the etc texture, so one batch draws all three. Items use
        // another texture and get their own batch only when some exist.
        batcher.beginBatch(Assets.etc);
        renderBorder(border, bottomBorder);
        renderPaddle(paddle);
        renderBalls(ball);
        batcher.endBatch();

        if(items.size()>0)
        {
            batcher.beginBatch(Assets.items);
            renderItems(items);
            batcher.endBatch();
        }
    }

    private void renderBorder(List<Border> border, List<Border> bottomBorder) {
        for(Border bd:border)
        {
            // Objects store a top-left corner measured downward, while drawSprite wants a centre
            // measured upward. For x 10, width 20, y 0, height 40 and screenHeight 1280, the
            // centre is (20, 1260).
            batcher.drawSprite(bd.x+bd.width/2, Assets.screenHeight-bd.y-bd.height/2, bd.width,bd.height,Assets.bordersRegion[bd.sizeNumber][bd.position]);
        }
        for(Border bd:bottomBorder)
        {
            batcher.drawSprite(bd.x+bd.width/2, Assets.screenHeight-bd.y-bd.height/2, bd.width,bd.height,Assets.bordersRegion[bd.sizeNumber][bd.position]);
        }
    }

    private void renderBricks(List<Bricks> bricks, List<NotBricks> notBricks)
    {
        for(Bricks br:bricks)
        {
            batcher.drawSprite(br.x+br.width/2, Assets.screenHeight-br.y-br.height/2, br.width,br.height,Assets.bricksRegion[br.direction][br.sizeNumber][br.hitCount][br.brickNumber]);
        }
        for(NotBricks br:notBricks)
        {
            batcher.drawSprite(br.x+br.width/2, Assets.screenHeight-br.y-br.height/2, br.width,br.height,Assets.notbricksRegion[br.direction][br.sizeNumber]);
        }
    }

    private void renderGridBricks(Bricks[][] bricks)
    {
        for(Bricks[] column:bricks)
        {
            for(Bricks br:column)
            {
                // Cleared cells stay in the grid with exist false and are skipped here.
                if(br.exist)
                    batcher.drawSprite(br.x+br.width/2, Assets.screenHeight-br.y-br.height/2, br.width,br.height,Assets.bricksRegion[br.direction][br.sizeNumber][br.hitCount][br.brickNumber]);
            }
        }
    }

    private void renderLine()
    {
        // The line marks the last brick row: a brick that reaches it ends the infinite game.
        batcher.beginBatch(Assets.line);
        // The line sits 28 brick heights below brickMarginTop, converted to y-up, and is 6 high
        // across the play width.
        batcher.drawSprite(cam.position.x, Assets.screenHeight-Assets.brickMarginTop-Assets.brickHeight*28, Assets.gameWidth, 6, Assets.lineRegion);
        batcher.endBatch();
    }

    private void renderItems(List<Items> items)
    {
        for(Items i:items)
        {
            batcher.drawSprite(i.x+i.width/2, Assets.screenHeight-i.y-i.height/2, i.width,i.height,Assets.itemsRegion[i.direction][i.sizeNumber][i.itemNumber]);
        }
    }

    private void renderPaddle(Paddle p)
    {
        // Unlike the other objects, the paddle's x is used as its centre without adding half the
        // width, while y is still treated as its top edge.
        batcher.drawSprite(p.x, Assets.screenHeight-p.y-p.height/2, p.width, p.height, Assets.paddleRegion);
    }

    private void renderBalls(List<Ball> ball)
    {
        for(Ball b:ball)
        {
            // A ball's x and y are its centre, so only y is flipped. The sprite is a square twice
            // ballRadius on a side.
            batcher.drawSprite(b.x, Assets.screenHeight-b.y, Assets.ballRadius*2,Assets.ballRadius*2, Assets.ballsRegion[b.ballNumber]);
        }
    }

    private void renderStrip(MyTexture texture, MyTextureRegion region, float y)
    {
        batcher.beginBatch(texture);
        // Each strip texture is a full-screen-wide band one gameTop high, centred on the camera's
        // x at the given centre y.
        batcher.drawSprite(cam.position.x, y, Assets.screenWidth,Assets.gameTop, region);
        batcher.endBatch();
    }

    private void renderMessage(List<Msg> msg)
    {
        for(Msg m:msg)
        {
            // Each message owns its texture, so every message needs its own batch.
            batcher.beginBatch(m.text);
            batcher.drawSprite(m.x+m.width/2, Assets.screenHeight-m.y-m.height/2, m.width, m.height, m.textRegion);
            batcher.endBatch();
        }
    }
}
