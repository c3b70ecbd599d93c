package com.galvira.myframework.imp;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.galvira.myframework.FileIO;
import com.galvira.myframework.Graphics;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * Plays two roles. Made from a GLSurfaceView it is the graphics: glView is that view and gl is
 * set by the renderer. Made from an AssetManager it is the file role: glView is the AssetManager
 * (callers cast it so), and getWidth/getHeight/getGL are not used. readAsset works in both.
 */
public class GLGraphics implements Graphics, FileIO {
    public Object glView;
    public GL10 gl;

    public GLGraphics(GLSurfaceView glView) {
        this.glView = glView;
    }

    public GLGraphics(AssetManager assets) {
        this.glView = assets;
    }

    /**
     * GL10 is valid only on the renderer thread, from onSurfaceCreated on.
     */
    public GL10 getGL() {
        return gl;
    }

    public void setGL(GL10 gl) {
        this.gl = gl;
    }

    public int getWidth() {
        return ((View) glView).getWidth();
    }

    public int getHeight() {
        return ((View) glView).getHeight();
    }

    /**
     * fileName is a path under assets; the caller closes the stream.
     */
    @Override
    public InputStream readAsset(String fileName) throws IOException {
        AssetManager assets;
        if (glView instanceof AssetManager)
            assets = (AssetManager) glView;
        else
            assets = ((View) glView).getContext().getAssets();
        return assets.open(fileName);
    }
}
