/*
 * The constructors measure the text with the stroke paint and work out a draw position. setMessage
 * then paints the text twice, outline then fill, into a bitmap that is gameWidth - 50 wide and
 * gameTop high. The argument x is a placement mode when it is 0, 1 or 2, and a pixel position
 * otherwise. x and y are then shifted by the text's offset inside the bitmap. The InfiniteGame
 * constructor repeats the shared body but sets only iGame, which setMessage falls back to when
 * mGame and sGame are both null.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;
import com.zalnetix.SmashBrick2.Stage.StageGame;

/**
 * One line of outlined text rendered into a bitmap texture. The constructors differ only in
 * which game they store. setMessage uses mGame when it is set, otherwise chooses by checking
 * whether sGame is null.
 */
public class Msg {
    public StageGame sGame;
    public InfiniteGame iGame;
    public MyGame mGame;
    public int x, y, width, height;
    public int tx, ty, textureId;
    public String msg;
    public MyTextureRegion textRegion;
    public MyTexture text;
    public Paint strokePaint = new Paint(Paint.LINEAR_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    public Paint textPaint = new Paint(Paint.LINEAR_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap;
    public Rect strokebounds = new Rect();
    public float tickTime = 0;
    /**
     * Overwritten by every constructor with the caller's time.
     */
    public float time = 0.02f;
    public boolean isRemove = false;
    

    public Msg(StageGame sGame, String msg, int x, int y, int textSize, float time, int strokecolor, int color, int textureId) {
        this(sGame, null, msg, x, y, textSize, time, strokecolor, color, textureId);
    }

    /**
     * For the legacy World, whose host is a MyGame.
     */
    public Msg(MyGame mGame, String msg, int x, int y, int textSize, float time, int strokecolor, int color, int textureId) {
        this(null, mGame, msg, x, y, textSize, time, strokecolor, color, textureId);
    }

    private Msg(StageGame sGame, MyGame mGame, String msg, int x, int y, int textSize, float time, int strokecolor, int color, int textureId) {
        this.sGame = sGame;
        this.mGame = mGame;
        this.msg = msg;
        this.time = time;
        this.y = y;
        this.textureId = textureId;
        strokePaint.setColor(strokecolor);
        strokePaint.setTypeface(Assets.typeface);
        strokePaint.setTextSize(textSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0F);
        strokePaint.setShadowLayer(2.0F, 1.0F, 1.0F, Color.BLACK);
        textPaint.setColor(color);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(textSize);
        // These stroke bounds drive both the placement below and the text offset inside the
        // bitmap.
        strokePaint.getTextBounds(msg, 0, msg.length(), strokebounds);
        width = Assets.gameWidth - 50;
        height = Assets.gameTop;
        // Left edge and baseline of the text inside the bitmap. Example: width 500 and text width
        // 100 give tx 200; height 60 and text height 20 give ty 40.
        tx = width / 2 - strokebounds.width() / 2;
        ty = strokebounds.height() + (height - strokebounds.height()) / 2;
        // Mode 0 offsets from brickBoardLeft by the text width, mode 2 ends the text at
        // brickBoardRight, and mode 1 centres it on the screen.
        if(x == 0) {
            this.x =  Assets.brickBoardLeft + strokebounds.width();
        } else if(x == 2) {
            this.x = Assets.brickBoardRight - strokebounds.width();
        } else if(x == 1) {
            this.x = Assets.screenWidth / 2 - strokebounds.width() / 2;
        } else {
            this.x = x;
            if(x + strokebounds.width() > Assets.gameRight)
            	this.x -= strokebounds.width();
        }
        // Subtracting the in-bitmap offset makes the glyphs land at the computed x and y, not the
        // bitmap's corner.
        this.x -= tx;
        this.y -= ty;
        setMessage(textureId);
    }

    public void setMessage(int textureId) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Clears the bitmap to fully transparent so only the glyphs show.
        bitmap.eraseColor(0);
        int textx = width / 2 - strokebounds.width() / 2;
        int texty = strokebounds.height() + (height - strokebounds.height()) / 2;

        // Outline first, then fill on top, so the stroke shows only around the letters.
        canvas.drawText(msg, textx, texty, strokePaint);
        canvas.drawText(msg, textx, texty, textPaint);
        if(mGame != null) {
        	text = new MyTexture(mGame, bitmap, textureId);
        } else if(sGame == null) {
        	text = new MyTexture(iGame, bitmap, textureId);
        } else {
        	text = new MyTexture(sGame, bitmap, textureId); 
        }
        textRegion = new MyTextureRegion(text, 0, 0, text.width, text.height);
    }

    /**
     * Leaves sGame and mGame null, so setMessage builds the texture with iGame.
     */
    public Msg(InfiniteGame iGame, String msg, int x, int y, int textSize, float time, int strokecolor, int color, int textureId) {
        this.iGame = iGame;
        this.msg = msg;
        this.time = time;
        this.y = y;
        this.textureId = textureId;
        strokePaint.setColor(strokecolor);
        strokePaint.setTypeface(Assets.typeface);
        strokePaint.setTextSize(textSize);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2.0F);
        strokePaint.setShadowLayer(2.0F, 1.0F, 1.0F, Color.BLACK);
        textPaint.setColor(color);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(textSize);
        strokePaint.getTextBounds(msg, 0, msg.length(), strokebounds);
        width = Assets.gameWidth - 50;
        height = Assets.gameTop;
        tx = width / 2 - strokebounds.width() / 2;
        ty = strokebounds.height() + (height - strokebounds.height()) / 2;
        if(x == 0) {
            this.x =  Assets.brickBoardLeft + strokebounds.width();
        } else if(x == 2) {
            this.x = Assets.brickBoardRight - strokebounds.width();
        } else if(x == 1) {
            this.x = Assets.screenWidth / 2 - strokebounds.width() / 2;
        } else {
            this.x = x;
            if(x + strokebounds.width() > Assets.gameRight)
            	this.x -= strokebounds.width();
        }
        this.x -= tx;
        this.y -= ty;
        setMessage(textureId);
    }
}
