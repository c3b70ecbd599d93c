/*
 * Draws the remaining-ball indicator, three ball icons on a rounded panel, into a bitmap of screen
 * width by gameTop. Remaining balls are drawn in color and used ones in grayscale, and the bitmap
 * is uploaded as a texture. The constructor allocates the texture once to get textureId, and
 * setBallCount redraws and re-uploads into that same id. The public constructors pass exactly one
 * host, and file and texture access use whichever host is non-null.
 */
package com.zalnetix.SmashBrick2;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galvira.myframework.GameObject;
import com.galvira.myframework.imp.GLGraphics;
import com.zalnetix.SmashBrick2.Stage.StageGame;

import java.io.IOException;
import java.io.InputStream;

public class BonusBall extends GameObject {
    public EmbossMaskFilter emboss= null;
    public int ballCount = 3, textureId;
    public RectF rectf;

    public Bitmap ballBitmap;
    public StageGame game;
    public MyGame mGame;
    public MyTexture bonus;
    public Bitmap bitmap;
    public MyTextureRegion bonusRegion;
    public Paint strokePaint, rectPaint;

    public BonusBall(StageGame game) {
        this(game, null);
    }

    /**
     * For the legacy World, whose host is a MyGame. The texture code uses whichever game is set.
     */
    public BonusBall(MyGame mGame) {
        this(null, mGame);
    }

    private BonusBall(StageGame game, MyGame mGame) {
        super(0, Assets.screenHeight - Assets.gameTop/2,  Assets.bonusBallWidth, Assets.gameTop);
        emboss = new EmbossMaskFilter(new float[] {1, 1, 1}, 0.5f, 1, 0.5f);
        // The panel is inset 6 px horizontally and 10 px vertically inside a box bonusBallWidth
        // wide and gameTop tall that starts at gameLeft.
        rectf = new RectF(Assets.gameLeft + 6, 10, Assets.gameLeft + Assets.bonusBallWidth - 6, Assets.gameTop - 10);
        this.game = game;
        this.mGame = mGame;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(0xFF6C6C6C);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(6);
        strokePaint.setMaskFilter(emboss);

        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(0xFF1A1E28);
        rectPaint.setStyle(Paint.Style.FILL);
        // Only one host is set: StageGame exposes fileIO directly, while MyGame goes through
        // getFileIO.
        GLGraphics fileIO = game != null ? game.fileIO : (GLGraphics) mGame.getFileIO();
        try {
            InputStream in = ((AssetManager) fileIO.glView).open("drawable/ball0.png");
            ballBitmap = BitmapFactory.decodeStream(in);
            in.close();
            // Scales the icon to a square with side bonusBallRadius*2; if reading fails, the stack
            // trace is printed and ballBitmap stays null.
            ballBitmap = Bitmap.createScaledBitmap(ballBitmap, Assets.bonusBallRadius * 2, Assets.bonusBallRadius * 2, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A blank bitmap is uploaded first only to obtain textureId; setBallCount then draws the
        // real content into that id.
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        bonus = game != null ? new MyTexture(game, bitmap) : new MyTexture(mGame, bitmap);
        textureId = bonus.textureId;
        setBallCount();
    }

    public boolean setBallCount() {
        // A negative count returns false and leaves the texture as it was; zero still draws all
        // three icons gray.
        if(ballCount < 0){
            return false;
        }
        bitmap = Bitmap.createBitmap(Assets.screenWidth, Assets.gameTop, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawRoundRect(rectf, 5, 5, rectPaint);
        canvas.drawRoundRect(rectf, 5, 5, strokePaint);
        int byWidth = Assets.bonusBallRadius;
        // Vertically centers each icon in the gameTop-high strip: half the height minus the
        // radius.
        int byHeight = Assets.gameTop/2 - Assets.bonusBallRadius;
        int devide = Assets.bonusBallRadius*2;
        // grayscale paint for balls that are already used
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(ma));
        // Icons at index ballCount or above are drawn gray, so a count of 2 gives two colored
        // icons and one gray, and counts above 3 draw all three in color.
        for(int i = 0; i< 3; i++){
            if(i >= ballCount){
                // x = gameLeft + 2r*i + r*(i+1) = gameLeft + r*(3i+1); with r = 20, the icons
                // start at 20, 80 and 140, which leaves a gap of r between them.
                canvas.drawBitmap(ballBitmap, Assets.gameLeft + devide*i + byWidth*(i+1), byHeight, paint);
            }else{
                canvas.drawBitmap(ballBitmap, Assets.gameLeft + devide*i + byWidth*(i+1), byHeight, null);
            }
        }
        // Re-uploading under the same textureId keeps the id read by other code valid; the region
        // spans the whole bitmap.
        bonus = game != null ? new MyTexture(game, bitmap, textureId) : new MyTexture(mGame, bitmap, textureId);
        bonusRegion = new MyTextureRegion(bonus, 0, 0, bonus.width, bonus.height);
        return true;
    }




}
