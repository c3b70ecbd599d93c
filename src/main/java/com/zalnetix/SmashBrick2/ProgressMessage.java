/*
 * Shows how much of the stage has been cleared as "removed/total percent%", right-aligned text
 * drawn into a bitmap that becomes a texture. The caller sets total and then calls setRemaining
 * with the count that is left. Each redraw builds a new texture object with the texture id saved
 * from the first one. The text turns red at 98 percent or more.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.galvira.myframework.GameObject;
import com.zalnetix.SmashBrick2.Stage.StageGame;

public class ProgressMessage extends GameObject {
    public StageGame stageGame;
    public int[] textColor;
    public MyTextureRegion textRegion;
    public Bitmap bitmap;
    public MyTexture text;
    /**
     * Must be set by the caller before setRemaining. Otherwise the count and percent are computed
     * against 0.
     */
    public int total=0;
    public int removed=0;
    public double percent=0;
    public Paint textPaint;
    public Rect textbounds;
    public boolean nextStage = false;
    /**
     * Saved from the first texture and passed into every texture built by setText.
     */
    public int textureId;


    public ProgressMessage(StageGame stageGame) {
        // The object sits gameTop+20 above the screen height, spanning the stage width and gameTop
        // in height.
        super(0, Assets.screenHeight-(Assets.gameTop+20), Assets.stageWidth, Assets.gameTop);
        textbounds = new Rect();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        textColor = new int[]{Color.WHITE, Color.rgb(255, 32, 32)};
        this.stageGame = stageGame;

        textPaint.setColor(textColor[0]);
        textPaint.setTypeface(Assets.typeface);
        textPaint.setTextSize(Assets.fontSize.SMALL);
        textPaint.setShadowLayer(2, 2, 2, Color.BLACK);

         // The first bitmap is screenWidth wide, and setText replaces it with one gameWidth wide.
         bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);

        text = new MyTexture(stageGame, bitmap);
        textureId = text.textureId;
        setText();

    }

    /**
     * For example, total 50 and remaining 1 give removed 49 and percent 98.0, which picks the red
     * color at index 1. Remaining 2 gives 96 and stays white.
     */
    public void setRemaining(int remaining){
        removed = total-remaining;
        try{
            percent = (double)removed/(double)total*100;
            textPaint.setColor(textColor[percent>=98?1:0]);
        }catch (Exception ex){
            percent=0;
        }
        setText();
    }

    public void setText() {
        // The percent is truncated for display, so 97.9 shows as 97.
        String mText = Integer.toString(removed)+"/"+Integer.toString(total)+' '+Integer.toString((int)percent)+'%';
        textPaint.getTextBounds(mText, 0, mText.length(), textbounds);
        bitmap = Bitmap.createBitmap(Assets.gameWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);
        // The ascent is negative, so this sum is negative for typical fonts. An ascent of -20 with
        // a descent of 5 gives -15, so y = gameTop/2 + 7 and the baseline sits below the middle.
        int textHeight = (int) textPaint.ascent() + (int) textPaint.descent();
        // The text is right-aligned with a 10 pixel margin from the bitmap's right edge.
        int x = Assets.gameWidth-textbounds.width()-10;
        int y = (Assets.gameTop/2)-(textHeight/2);
        canvas.drawText(mText, x, y, textPaint);

        // A new texture and a new full-size region are created on each redraw, both reusing the
        // saved texture id.
        text = new MyTexture(stageGame, bitmap, textureId);
        textRegion = new MyTextureRegion(text, 0, 0, text.width, text.height);
    }
}
