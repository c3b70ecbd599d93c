/*
 * Renders the current stage label, the top stage and sub-stage joined by a hyphen, into an
 * off-screen bitmap. The bitmap shows an embossed rounded box with the text centred in it, and it
 * is uploaded as a texture strip one gameTop high across the full screen width. The constructor
 * allocates the GL texture once and keeps its id. Each setOut call redraws the bitmap, uploads it
 * under that same id, and rebuilds stageRegion over the whole strip.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvira.myframework.GameObject;

public class StageOut extends GameObject {
    MyGame game;
    EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.5f, 1, 0.5f);
    Paint strokePaint=new Paint(Paint.ANTI_ALIAS_FLAG), rectPaint=new Paint(Paint.ANTI_ALIAS_FLAG), textPaint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);

    Bitmap bitmap;

    public MyTexture stage;
    public MyTextureRegion stageRegion;
    RectF rectf;

    public StageOut(MyGame game) {
        // The y is the strip's centre in y-up screen space, half a gameTop below the top edge, and
        // WorldRenderer draws the strip there.
        super(0,Assets.screenHeight-Assets.gameTop/2,Assets.stageWidth,Assets.gameTop);
        this.game=game;
        // The box starts right of the bonus-ball and score areas. It is inset 6 horizontally to
        // leave room for the 6-wide stroke and 10 vertically.
        rectf=new RectF(Assets.gameLeft+Assets.bonusBallWidth+Assets.scoreWidth+6,10,Assets.gameLeft+Assets.bonusBallWidth+Assets.scoreWidth+Assets.stageWidth-6,Assets.gameTop-10);
        
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xff6c6c6c);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        strokePaint.setMaskFilter(emboss);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(0xff1a1e28);
        rectPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.LINEAR_TEXT_FLAG);
        textPaint.setColor(0xff6c6c6c);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(Assets.gameTop/1.5f);
        textPaint.setMaskFilter(emboss);
        
        bitmap=Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        stage=new MyTexture(game, bitmap);
        // The id is kept before setOut runs, because setOut uploads into this id instead of
        // generating a new texture.
        textureId=stage.textureId;
        setOut();
    }

    int textureId;
    public void setOut()
    {
        int tw=(int)textPaint.measureText(Assets.topStage + "-" + Assets.subStage);
        // ascent is negative, so th is negative. With ascent -30, descent 8 and gameTop 60, th is
        // -22 and ty is 41, so glyph tops sit at 11 and bottoms at 49, centred on 30.
        int th=(int)textPaint.ascent()+(int) textPaint.descent();
        // The box spans from its left edge plus 6 to plus stageWidth minus 6, so its centre is the
        // left edge plus stageWidth/2; subtracting half the text width centres the text there.
        int tx=Assets.gameLeft+Assets.bonusBallWidth+Assets.scoreWidth+Assets.stageWidth/2 - tw/2;
        int ty=Assets.gameTop/2 - th/2;

        bitmap=Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rectf, 5, 5, rectPaint);
        canvas.drawRoundRect(rectf, 5, 5, strokePaint);
        canvas.drawText(Assets.topStage + "-" + Assets.subStage, tx, ty, textPaint);
        stage = new MyTexture(game, bitmap, textureId);
        stageRegion=new MyTextureRegion(stage, 0, 0, stage.width, stage.height);
    }
}
