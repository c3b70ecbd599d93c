package com.zalnetix.SmashBrick2;

import com.zalnetix.SmashBrick2.framework.gl.MySpriteBatcher;
import com.zalnetix.myframework.framework.gl.Camera2D;
import com.zalnetix.myframework.framework.imp.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws one frame: the full-screen background first, then the game objects from back to front.
 */
public class WorldRenderer{
    GLGraphics glGraphics;
    Camera2D cam;
    MySpriteBatcher batcher;
    World world;
    
    public WorldRenderer(GLGraphics glGraphics,MySpriteBatcher batcher, World world) {
        this.glGraphics = glGraphics;
        this.world = world;
        this.cam = new Camera2D(glGraphics, Assets.screenWidth, Assets.screenHeight);
        this.batcher=batcher;
    }

    public void render()
    {
        cam.setViewportAndMatrices();
        renderBackground();
        renderObjects();
    }

    public void renderBackground()
    {
        // Blending is turned on only inside renderObjects, so this full-screen sprite covers
        // whatever was there.
        batcher.beginBatch(Assets.background);
        batcher.drawSprite(cam.position.x, cam.position.y, Assets.screenWidth,Assets.screenHeight,Assets.backgroundRegion);
        batcher.endBatch();
    }

    public void renderObjects()
    {
        try
        {
            GL10 gl=glGraphics.getGL();
            gl.glEnable(GL10.GL_BLEND);
            // Standard alpha blending, so transparent texels in sprites and strips show what lies
            // beneath.
            gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

            // Draw order sets layering: each later batch paints over the earlier ones, and
            // messages end up on top.
            renderGameBackground();

            // Each batch binds one texture sheet, so sprites are grouped by sheet. A sheet with
            // nothing to draw is skipped.
            if(world.bricks.size()>0 || world.notBricks.size()>0)
            {
                batcher.beginBatch(Assets.bricks);
                renderBricks();
                batcher.endBatch();
            }
            batcher.beginBatch(Assets.etc);
            renderBorder();
            renderPaddle();
            renderBalls();
            batcher.endBatch();

            if(world.items.size()>0)
            {
                batcher.beginBatch(Assets.items);
                renderItems();
                batcher.endBatch();
            }
            renderBounsBall();
            renderScore();
            renderStageOut();
            renderMessage();
            gl.glDisable(GL10.GL_BLEND);

        }
        catch(Exception e)
        {

        }
    }
    private void renderGameBackground(){
        batcher.beginBatch(Assets.gameBackground);
        batcher.drawSprite(cam.position.x, Assets.screenHeight-Assets.gameTop-Assets.gameHeight/2, Assets.gameWidth, Assets.gameHeight, Assets.gameBackgroundRegion);
        batcher.endBatch();
    }
    
    private void renderBorder() {
        for(Border bd:world.border)
        {
            // Objects use a top-left origin with y growing downward. drawSprite takes a center
            // with y growing upward. E.g. screenHeight 800, y 100 and height 20 give center y 690.
            batcher.drawSprite(bd.x+bd.width/2, Assets.screenHeight-bd.y-bd.height/2, bd.width,bd.height,Assets.bordersRegion[bd.sizeNumber][bd.position]);
        }
        for(Border bd:world.bottomBorder)
        {
            batcher.drawSprite(bd.x+bd.width/2, Assets.screenHeight-bd.y-bd.height/2, bd.width,bd.height,Assets.bordersRegion[bd.sizeNumber][bd.position]);
        }
    }

    private void renderBricks()
    {
        for(Bricks br:world.bricks)
        {
            // Region index order is [direction][sizeNumber][hitCount][brickNumber]. Each value
            // must stay within the loaded regions.
            batcher.drawSprite(br.x+br.width/2, Assets.screenHeight-br.y-br.height/2, br.width,br.height,Assets.bricksRegion[br.direction][br.sizeNumber][br.hitCount][br.brickNumber]);
        }
        for(NotBricks br:world.notBricks)
        {
            batcher.drawSprite(br.x+br.width/2, Assets.screenHeight-br.y-br.height/2, br.width,br.height,Assets.notbricksRegion[br.direction][br.sizeNumber]);
        }
    }

    private void renderItems()
    {
        for(Items i:world.items)
        {
            batcher.drawSprite(i.x+i.width/2, Assets.screenHeight-i.y-i.height/2, i.width,i.height,Assets.itemsRegion[i.direction][i.sizeNumber][i.itemNumber]);
        }
    }

    private void renderPaddle()
    {
        Paddle p=world.paddle;
        // The paddle's x is already its center. Only y is flipped from its top edge.
        batcher.drawSprite(p.x, Assets.screenHeight-p.y-p.height/2, p.width, p.height, Assets.paddleRegion);
    }

    private void renderBalls()
    {
        for(Ball b:world.ball)
        {
            // A ball's x and y are its center. The sprite is a square twice the ball radius on
            // each side.
            batcher.drawSprite(b.x, Assets.screenHeight-b.y, Assets.ballRadius*2,Assets.ballRadius*2, Assets.ballsRegion[b.ballNumber]);
        }
    }

    private void renderBounsBall()
    {
        batcher.beginBatch(world.bounsBall.bonus);
        // The full-width strips are each drawn at cam.position.x with their own texture, one batch
        // per strip.
        batcher.drawSprite(cam.position.x, world.bounsBall.position.y, Assets.screenWidth,Assets.gameTop, world.bounsBall.bonusRegion);
        batcher.endBatch();
    }

    private void renderScore()
    {
        batcher.beginBatch(world.score.score);
        batcher.drawSprite(cam.position.x, world.score.position.y, Assets.screenWidth,Assets.gameTop, world.score.scoreRegion);
        batcher.endBatch();
    }

    private void renderStageOut()
    {
        batcher.beginBatch(world.stageOut.stage);
        batcher.drawSprite(cam.position.x, world.stageOut.position.y, Assets.screenWidth,Assets.gameTop, world.stageOut.stageRegion);
        batcher.endBatch();
    }

    private void renderMessage()
    {
        for(Msg m:world.msg)
        {
            // Every message owns its texture, so each one needs its own batch.
            batcher.beginBatch(m.text);
            batcher.drawSprite(m.x+m.width/2, Assets.screenHeight-m.y-m.height/2, m.width, m.height, m.textRegion);
            batcher.endBatch();
        }
    }
}
