/*
 * Creates OpenGL ES textures from an asset file or a Bitmap, stretching the image to power-of-two
 * sides before upload and keeping the source size and filter settings. Each constructor copies the
 * graphics and file handles from its game object, then runs one of the three load methods. load()
 * and reload() read the image through fileIO by fileName, while the Bitmap loads take the pixels
 * directly. Every upload binds the texture, sets nearest filtering and binds 0 again. reload()
 * writes into the same texture name and then restores the filters that setFilters last recorded.
 */
package com.zalnetix.SmashBrick2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.galvira.myframework.imp.GLGraphics;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;
import com.zalnetix.SmashBrick2.Stage.StageGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class MyTexture {

    /**
     * Texture name, made by glGenTextures in load() and load(Bitmap), or taken as given by
     * load(Bitmap, int).
     */
    public int textureId;
    /**
     * Last filters passed to setFilters, which reload() puts back after its re-upload.
     */
    public int minFilter;
    public int magFilter;
    public GLGraphics glGraphics;
    public GLGraphics fileIO;
    /**
     * Set only by the file-name constructors; reload() reads the asset under this name again.
     */
    public String fileName;
    /**
     * Size of the source image before scaling, so coordinates divided by it still map onto the
     * stretched texture as fractions of the whole.
     */
    public int width;
    public int height;

    public MyTexture(StageGame stageGame, String fileName) {
        this.glGraphics = stageGame.glGraphics;
        this.fileIO = stageGame.fileIO;
        this.fileName = fileName;
        load();
    }
    
    public MyTexture(InfiniteGame infiniteGame, String fileName) {
        this.glGraphics = infiniteGame.glGraphics;
        this.fileIO = infiniteGame.fileIO;
        this.fileName = fileName;
        load();
    }

    public MyTexture(StageGame stageGame, Bitmap bitmap) {
        this.glGraphics = stageGame.glGraphics;
        this.fileIO = stageGame.fileIO;
        load(bitmap);
    }
    
    public MyTexture(InfiniteGame infiniteGame, Bitmap bitmap) {
        this.glGraphics = infiniteGame.glGraphics;
        this.fileIO = infiniteGame.fileIO;
        load(bitmap);
    }
    
    /**
     * The index is used as the texture name instead of a generated one, so the caller picks which
     * texture the pixels replace.
     */
    public MyTexture(StageGame stageGame, Bitmap bitmap, int index) {
        this.glGraphics = stageGame.glGraphics;
        this.fileIO = stageGame.fileIO;
        load(bitmap, index);
    }

    public MyTexture(InfiniteGame infiniteGame, Bitmap bitmap, int index) {
        this.glGraphics = infiniteGame.glGraphics;
        this.fileIO = infiniteGame.fileIO;
        load(bitmap, index);
    }

    /**
     * A MyGame keeps its file role as a FileIO; it is the GLGraphics made on the AssetManager.
     */
    public MyTexture(MyGame myGame, Bitmap bitmap) {
        this.glGraphics = myGame.getGLGraphics();
        this.fileIO = (GLGraphics) myGame.getFileIO();
        load(bitmap);
    }

    public MyTexture(MyGame myGame, Bitmap bitmap, int index) {
        this.glGraphics = myGame.getGLGraphics();
        this.fileIO = (GLGraphics) myGame.getFileIO();
        load(bitmap, index);
    }

    public final void load(Bitmap bitmap) {
        GL10 gl = glGraphics.gl;
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // Stretches the whole image to the next power of two per side, e.g. a 100 by 60 bitmap
        // becomes 128 by 64, so the pixels fill the texture.
        Bitmap b = Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(width), getMinPowerByTwo(height), true);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
        // setFilters acts on the bound texture, so it has to follow the bind above.
        setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        // texImage2D has already copied the pixels into GL, so the scaled copy is released here.
        b.recycle();
    }

    public final void load(Bitmap bitmap, int index) {
        GL10 gl = glGraphics.gl;
        // No glGenTextures here: the given index is bound and written as is.
        this.textureId = index;

        width = bitmap.getWidth();
        height = bitmap.getHeight();
        Bitmap b = Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(width), getMinPowerByTwo(height), true);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
        setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        b.recycle();
    }

    // Doubles at least once, so the result is never below 4
    public final int getMinPowerByTwo(int value) {
        int now = 2;
        do {
            // E.g. value 64 gives 4, 8, 16, 32, 64 and returns 64, value 65 returns 128, and any
            // value up to 4, zero or negative included, returns 4.
            now *= 2;
        } while (now < value);
        return now;
    }
    
    public final void load() {
        GL10 gl = glGraphics.gl;
        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        InputStream inputStream = null;
        try {
            // An IOException from reading the asset is rethrown as a RuntimeException that names
            // the file.
            inputStream = fileIO.readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Bitmap b = Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(width), getMinPowerByTwo(height), true);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
            setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

            b.recycle();
        } catch (IOException e) {
            throw new RuntimeException("'" + fileName + "'를 로드 할 수 없습니다.", e);
        } finally {
            // Close errors are swallowed so they cannot replace the result or exception of the try
            // block.
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
        }
    }

    /**
     * Records the filters and applies them to whichever texture is bound to GL_TEXTURE_2D at the
     * time, so bind first.
     */
    public void setFilters(int minFilter, int magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        GL10 gl = glGraphics.gl;

        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, minFilter);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, magFilter);
    }
    
    /**
     * Leaves the texture bound; nothing here binds 0 afterwards.
     */
    public void bind() {
        GL10 gl = glGraphics.gl;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

    }
    
    public void reload() {
        // Keeps the existing name, so the new pixels replace the contents of the same texture.
        int textureId = this.textureId;
        // The upload below sets the filters to nearest, so the chosen ones are kept to be set again.
        int minFilter = this.minFilter, magFilter = this.magFilter;
        GL10 gl = glGraphics.gl;

        InputStream inputStream = null;
        try {
            this.textureId = textureId;
            inputStream = fileIO.readAsset(fileName);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            Bitmap b = Bitmap.createScaledBitmap(bitmap, getMinPowerByTwo(width), getMinPowerByTwo(height), true);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, b, 0);
            setFilters(GL10.GL_NEAREST, GL10.GL_NEAREST);

            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

            b.recycle();
        } catch (IOException e) {
            throw new RuntimeException("'" + fileName + "'를 로드 할 수 없습니다.", e);
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
        }

        // Binds again because the upload ended by binding 0, then restores the recorded filters
        // and unbinds.
        bind();
        setFilters(minFilter, magFilter);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        
    }
}
