/*
 * Draws the stage label, such as "3-2", as embossed text inside a bordered rounded box on a
 * screen-wide bitmap, then wraps that bitmap as a texture region. The constructor sets up the
 * paints and the box and creates a first texture only to get its id. setOut redraws the label from
 * the current Assets stage numbers and builds the texture again, passing that saved id back in.
 * StageGameScreen.resume calls setOut so the label can be refreshed after creation.
 */
package com.zalnetix.SmashBrick2.Stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvira.myframework.GameObject;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.MyTexture;
import com.zalnetix.SmashBrick2.MyTextureRegion;

public class StageOut extends GameObject {
    public MyTexture stage;
    public MyTextureRegion stageRegion;
    public StageGame game;
    public Bitmap bitmap;
    public Paint rectPaint;
    public Paint textPaint;
    public RectF rectf;
    public EmbossMaskFilter emboss;
    public Paint strokePaint;
    public int textureId;

    public StageOut(StageGame game){
        super(0,
                Assets.screenHeight - Assets.gameTop / 2,
                Assets.stageWidth,
                Assets.gameTop);
        emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
                0.5f, 1, 0.5f);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xff6c6c6c);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        strokePaint.setMaskFilter(emboss);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(0xff1a1e28);
        rectPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG
                | Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(0xff6c6c6c);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(Assets.gameTop/1.5f);
        textPaint.setMaskFilter(emboss);

        // The box covers the stage slot to the right of the left margin, the bonus-ball area and
        // the score area, inset 6 px on each side and 10 px top and bottom. A stageWidth of 200
        // gives a box 188 px wide.
        rectf = new RectF(
                (Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth) + 6,
                10,
                (Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth) + Assets.stageWidth - 6,
                Assets.gameTop - 10
        );
        this.game = game;

        // This first bitmap only creates a texture and captures its id. setOut replaces the bitmap
        // straight afterwards.
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);


        stage = new MyTexture(game, bitmap);
        textureId = stage.textureId;




        setOut();
    }

    public void setOut(){


        int topWidth = (int)textPaint.measureText(
                Integer.toString(Assets.topStage) + "-" + Assets.subStage);


        int topHeigth = (int) textPaint.ascent() + (int) textPaint.descent();


        int stageCenterPosition =
                Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth + (Assets.stageWidth/2);

        // Centres the measured text on the middle of the stage slot.
        int topTextStartPosition = stageCenterPosition - (topWidth/2);

        // ascent is negative, so topHeigth is usually negative. With gameTop 80, ascent -30 and
        // descent 8, topHeigth is -22 and the baseline lands at 40 + 11 = 51, which places the
        // text about halfway down the bar.
        int heightCenter = Assets.gameTop / 2 - topHeigth / 2;

        // Each call draws on a new blank bitmap, so the previous label never shows beneath the new
        // one.
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(bitmap);


        // The fill is drawn before the stroke so the embossed border sits on top of it.
        canvas.drawRoundRect(rectf,5,5, rectPaint);
        canvas.drawRoundRect(rectf,5,5, strokePaint);
        canvas.drawText(Integer.toString(Assets.topStage)
                        + "-" + Assets.subStage, topTextStartPosition,
                heightCenter, textPaint);


        // Passing the saved textureId keeps the label on the same texture id across redraws.
        stage = new MyTexture(game, bitmap, textureId);
        stageRegion = new MyTextureRegion(stage, 0, 0, stage.width, stage.height);
    }


}
