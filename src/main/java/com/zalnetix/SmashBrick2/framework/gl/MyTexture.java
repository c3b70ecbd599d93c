/*
 * Wraps one OpenGL texture built from an asset file or a Bitmap. Every load path generates a new
 * texture id or reuses one passed in, records the logical width and height, stretches the bitmap
 * to power-of-two sides, uploads it with nearest filtering, and unbinds. When imgWidth and
 * imgHeight are positive they replace the bitmap's own size in width and height, so the reported
 * size can differ from the uploaded pixels. Passing an existing id replaces that texture's
 * contents in place, as reload does.
 */
package com.zalnetix.SmashBrick2.framework.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.zalnetix.SmashBrick2.MyGame;
import com.galvira.myframework.FileIO;
import com.galvira.myframework.imp.GLGraphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class MyTexture {
    GLGraphics glGraphics;
    FileIO fileIO;
    String fileName;
    /**
     * This is the GL name of the texture; the constructors that take an id use the caller's id
     * instead of generating one.
     */
    public int textureId;
    /**
     * These hold the last filters passed to setFilters. Each load sets both to nearest, and reload
     * restores the values held before it ran.
     */
    int minFilter;
    int magFilter;
    public int width;
    public int height;

    //이미지 세로 가로 문제
    int imgWidth = 0;
    int imgHeight = 0;

    public MyTexture(MyGame glGame, String fileName) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;


        load();
    }
    public MyTexture(MyGame glGame, String fileName, int imgWidth, int imgHeight) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;

        load();
    }
    public MyTexture(MyGame glGame, String fileName,int textureId, int imgWidth, int imgHeight) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.fileName = fileName;
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;

        load(textureId);
    }

    public MyTexture(MyGame glGame, Bitmap bitmap) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        load(bitmap);
    }

    public MyTexture(MyGame glGame, Bitmap bitmap,int textureId) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        load(bitmap, textureId);
    }
    public MyTexture(MyGame glGame, Bitmap bitmap, int imgWidth, int imgHeight) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;

        load(bitmap);
    }
    public MyTexture(MyGame glGame, Bitmap bitmap,int textureId, int imgWidth, int imgHeight) {
        this.glGraphics = glGame.getGLGraphics();
        this.fileIO = glGame.getFileIO();
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;

        load(bitmap, textureId);
    }

    private void load() {

        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        InputStream in = null;
        try {
            in = fileIO.readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            //이미지 세로 가로 조절 코드
            width = imgWidth>0? imgWidth:bitmap.getWidth();
            height = imgHeight>0? imgHeight:bitmap.getHeight();
            // createScaledBitmap stretches the image to fill the power-of-two size rather than
            // padding it.
            bitmap=Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(bitmap.getWidth()), getMinPowerByTwo(bitmap.getHeight()), true);


            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            // The texture must still be bound here, since setFilters applies to whichever texture
            // is bound.
            setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            // texImage2D has copied the pixels into GL, so the scaled bitmap can be freed.
            bitmap.recycle();

        } catch (IOException e) {
            // A failed asset read is rethrown unchecked, carrying the file name and the cause.
            throw new RuntimeException("'" + fileName + "'를 로드 할 수 없습니다.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void load(int textureId) {

        GL10 gl = glGraphics.getGL();
        // The caller's id is reused, so the new pixels replace whatever that texture held; reload
        // depends on this.
        this.textureId=textureId;

        InputStream in = null;
        try {
            in = fileIO.readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            //이미지 세로 가로 조절 코드
            width = imgWidth>0? imgWidth:bitmap.getWidth();
            height = imgHeight>0? imgHeight:bitmap.getHeight();
            bitmap=Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(bitmap.getWidth()), getMinPowerByTwo(bitmap.getHeight()), true);


            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
            setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
            bitmap.recycle();

        } catch (IOException e) {
            throw new RuntimeException("'" + fileName + "'를 로드 할 수 없습니다.", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void load(Bitmap bitmap) {
        GL10 gl = glGraphics.getGL();
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        width = imgWidth>0? imgWidth:bitmap.getWidth();
        height = imgHeight>0? imgHeight:bitmap.getHeight();
        bitmap=Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(bitmap.getWidth()), getMinPowerByTwo(bitmap.getHeight()), true);


        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();
    }

    private void load(Bitmap bitmap, int textureId) {

        GL10 gl = glGraphics.getGL();
        // Keeping the caller's id lets a bitmap texture be redrawn in place, as StageOut.setOut
        // does.
        this.textureId=textureId;

        //이미지 세로 가로 조절 코드
        width = imgWidth>0? imgWidth:bitmap.getWidth();
        height = imgHeight>0? imgHeight:bitmap.getHeight();

        bitmap=Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(bitmap.getWidth()), getMinPowerByTwo(bitmap.getHeight()), true);


        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        bitmap.recycle();

    }

    public void reload() {
        // load sets the filters to nearest, so the chosen ones are kept to be set again below.
        int minFilter = this.minFilter, magFilter = this.magFilter;
        load(textureId);
        // Binding again is needed because load unbinds before returning, and setFilters acts on
        // the bound texture.
        bind();
        setFilters(minFilter, magFilter);
        glGraphics.getGL().glBindTexture(GL10.GL_TEXTURE_2D, 0);
    }

    /**
     * The filters apply to the currently bound texture, so callers must bind first; the values are
     * stored so reload can restore them.
     */
    public void setFilters(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        GL10 gl = glGraphics.getGL();

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }

    public void bind() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }

    public void dispose() {
        GL10 gl = glGraphics.getGL();
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        int[] textureIds = { textureId };
        gl.glDeleteTextures(1, textureIds, 0);
    }

    /**
     * value 이상인 가장 작은 2의거듭제곱을 구함 (최소 4)
     */

    private int getMinPowerByTwo(int value) {
        // The loop starts at 2 and doubles before the first test, so the result is at least 4. A
        // value of 1 or 3 gives 4, 64 gives 64, and 100 gives 128.
        int result = 2;
        while (true) {
            result *= 2;
            if (result >= value) return result;
        }
    }

}
