/*
 * Draws the header bar for the infinite mode: three rounded, embossed panels showing level,
 * outScore and nextLevel on a bitmap that becomes a texture region. The constructor sets up the
 * paints and panel bounds, allocates a first texture only to obtain its id, then calls setOut.
 * Code that changes level, outScore or nextLevel must call setOut again to redraw. setOut passes
 * the saved id to the new texture.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvira.myframework.GameObject;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;

public class Level extends GameObject {
    public InfiniteGame game;
    public int textureId;
    public int level = 1, nextLevel = 10;
    public int totalDeleteBrick = 0;
    public int totalScore = 0, outScore = 0;
    public EmbossMaskFilter emboss = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.5f, 1, 0.5f);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap;
    public MyTextureRegion levelRegion;
    public MyTexture levelTexture;
    public RectF[] rectf = new RectF[3];

    public Level(InfiniteGame game) {
        super(0f, Assets.screenHeight - Assets.gameTop / 2, Assets.stageWidth, Assets.gameTop);
        this.game = game;
        // Three panels side by side, bonusBallWidth, scoreWidth and stageWidth wide, each inset 6
        // px horizontally and 10 px from top and bottom.
        rectf[0] = new RectF(Assets.gameLeft + 6, 10, Assets.gameLeft + Assets.bonusBallWidth - 6, Assets.gameTop - 10);
        rectf[1] = new RectF(Assets.gameLeft + Assets.bonusBallWidth + 6, 10, Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth - 6, Assets.gameTop - 10);
        rectf[2] = new RectF(Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth + 6, 10, Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth + Assets.stageWidth - 6, Assets.gameTop - 10);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(0xFF6C6C6C);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        strokePaint.setMaskFilter(emboss);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setColor(0xFF1A1E28);
        rectPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint(Paint.LINEAR_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(0xFF6C6C6C);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(Assets.gameTop / 1.5f);
        textPaint.setMaskFilter(emboss);
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        levelTexture = new MyTexture(game, bitmap);
        // Saved so that every later setOut passes the same texture id.
        textureId = levelTexture.textureId;
        setOut();
    }

    public void setOut() {
        // A fresh bitmap on each call, so old digits never show through.
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        int textSize = (int)textPaint.measureText(Integer.toString(level));
        // ascent is negative, so this is descent minus the ascent's size. Example: ascent -30 and
        // descent 8 give -22, and texty becomes gameTop / 2 + 11, which centres the digits
        // vertically.
        int textHeight = (int)textPaint.ascent() + (int)textPaint.descent();
        // Centres the level number horizontally in the first panel.
        int textx = Assets.gameLeft + Assets.bonusBallWidth / 2 - textSize / 2;
        int texty = Assets.gameTop / 2 - textHeight / 2;
        // Fill first, then outline, so the outline sits on top.
        canvas.drawRoundRect(rectf[0], 5.0F, 5.0F, rectPaint);
        canvas.drawRoundRect(rectf[0], 5.0F, 5.0F, strokePaint);
        canvas.drawText(Integer.toString(level), textx, texty, textPaint);
        textSize = (int)textPaint.measureText(Integer.toString(outScore));
        textHeight = (int)textPaint.ascent() + (int)textPaint.descent();
        // Right-aligns the score 15 px inside the second panel's right edge, so longer numbers
        // grow to the left.
        textx = Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth - textSize - 15;
        texty = Assets.gameTop / 2 - textHeight / 2;
        canvas.drawRoundRect(rectf[1], 5.0F, 5.0F, rectPaint);
        canvas.drawRoundRect(rectf[1], 5.0F, 5.0F, strokePaint);
        canvas.drawText(Integer.toString(outScore), textx, texty, textPaint);
        textSize = (int)textPaint.measureText(Integer.toString(nextLevel));
        textHeight = (int)textPaint.ascent() + (int)textPaint.descent();
        // Centres the nextLevel value in the third panel.
        textx = Assets.gameLeft + Assets.bonusBallWidth + Assets.scoreWidth + Assets.stageWidth / 2 - textSize / 2;
        texty = Assets.gameTop / 2 - textHeight / 2;
        canvas.drawRoundRect(rectf[2], 5.0F, 5.0F, rectPaint);
        canvas.drawRoundRect(rectf[2], 5.0F, 5.0F, strokePaint);
        canvas.drawText(Integer.toString(nextLevel), textx, texty, textPaint);
        levelTexture = new MyTexture(game, bitmap, textureId);
        levelRegion = new MyTextureRegion(levelTexture, 0.0F, 0.0F, levelTexture.width, levelTexture.height);
    }
}
