/*
 * Draws the score as a number inside an embossed rounded box, renders it into a bitmap and uploads
 * it to an OpenGL texture. The texture is built from the StageGame host or, when that is null, the
 * MyGame host. setScore redraws from outScore and reloads the same texture each time, then builds
 * a region over it.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvira.myframework.GameObject;
import com.zalnetix.SmashBrick2.Stage.StageGame;

import javax.microedition.khronos.opengles.GL10;

public class Score extends GameObject {
    public int totalScore =0;
    /**
     * This is the value setScore displays.
     */
    public int outScore =0;
    public EmbossMaskFilter emboss;
    public Paint strokePaint;
    public Paint rectPaint;
    public Paint textPaint;
    public RectF rectf;
    public StageGame game;
    public MyGame mGame;
    public MyTextureRegion scoreRegion;
    public Bitmap bitmap;
    public MyTexture score;
    public int textureId;


    public Score(StageGame game) {
        this(game, null);
    }

    /**
     * For the legacy World, whose host is a MyGame. The texture code uses whichever game is set.
     */
    public Score(MyGame mGame) {
        this(null, mGame);
    }

    /**
     * The public constructors pass exactly one non-null host. The texture code checks game first.
     */
    private Score(StageGame game, MyGame mGame) {
        // The top sits half of gameTop below the screen height, with scoreWidth by gameTop as the
        // size.
        super(0, Assets.screenHeight-(Assets.gameTop/2), Assets.scoreWidth, Assets.gameTop);
        emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                0.5f, 1, 0.5f);

        // The box is inset 6 pixels horizontally and 10 vertically within the score slot that
        // follows the bonus ball area.
        rectf = new RectF(Assets.gameLeft + Assets.bonusBallWidth+6, 10,
                Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth-6, Assets.gameTop-10);

        this.game = game;
        this.mGame = mGame;

        // My View Paint object
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Color.rgb(108, 108, 108));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6f);
        strokePaint.setMaskFilter(emboss);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(Color.rgb(26, 30, 40));
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(Color.rgb(108, 108, 108));
        textPaint.setTypeface(Assets.typeface);
        // The text height is two thirds of gameTop.
        textPaint.setTextSize(Assets.gameTop / 1.5f);
        textPaint.setMaskFilter(emboss);

        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);

        // The saved textureId lets later redraws reload this same texture.
        score = game != null ? new MyTexture(game, bitmap) : new MyTexture(mGame, bitmap);
        textureId = score.textureId;

        // The constructor has already set score here, so the first call takes the reload branch.
        setScore(); //점수가 세팅된다.

    }

    public void setScore() {
        String mText = Integer.toString(outScore);
        int textWidth = (int) textPaint.measureText(mText);
        int textHeight = (int) textPaint.ascent() + (int) textPaint.descent();
        // The text is right-aligned 15 pixels left of the slot's end, which puts it 9 pixels
        // inside the box's right edge at scoreWidth-6.
        int x = Assets.gameLeft + Assets.bonusBallWidth+Assets.scoreWidth-textWidth-15;
        // The ascent is negative, so subtracting half of ascent plus descent moves the baseline
        // below the vertical middle.
        int y = (Assets.gameTop / 2) - (textHeight / 2);
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The fill is drawn first and the embossed outline over it, then the text on top.
        canvas.drawRoundRect(rectf, 5, 5, rectPaint);
        canvas.drawRoundRect(rectf, 5, 5, strokePaint);
        canvas.drawText(mText, x, y, textPaint);
        // New textures use whichever host is set and keep the saved texture id.
        if(score == null) score = game != null ? new MyTexture(game, bitmap, textureId) : new MyTexture(mGame, bitmap, textureId);
        else {
            // Reload the existing texture with the new bitmap, then unbind it.
            score.load(bitmap, score.textureId);
            score.bind();
            score.setFilters(score.minFilter, score.magFilter);
            // Binding texture 0 afterwards keeps later GL calls from changing this texture.
            score.glGraphics.gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        }
        // The region covers the whole texture and is rebuilt on every redraw.
        scoreRegion = new MyTextureRegion(score, 0,0, score.width, score.height);

    }

}
