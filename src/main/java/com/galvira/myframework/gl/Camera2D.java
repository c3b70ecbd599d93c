package com.galvira.myframework.gl;

import com.galvira.myframework.imp.GLGraphics;
import com.galvira.myframework.math.Vector2;

import javax.microedition.khronos.opengles.GL10;

/**
 * An orthographic camera whose world has y growing upward. The frustum is stretched over the
 * whole view, whatever the view's aspect ratio.
 */
public class Camera2D {
    public final Vector2 position;
    public float zoom;
    public final float frustumWidth;
    public final float frustumHeight;
    final GLGraphics glGraphics;

    /**
     * The camera starts centred on the frustum, so it shows 0 to frustumWidth and 0 to
     * frustumHeight.
     */
    public Camera2D(GLGraphics glGraphics, float frustumWidth, float frustumHeight) {
        this.glGraphics = glGraphics;
        this.frustumWidth = frustumWidth;
        this.frustumHeight = frustumHeight;
        this.position = new Vector2(frustumWidth / 2, frustumHeight / 2);
        this.zoom = 1.0f;
    }

    public void setViewportAndMatrices() {
        GL10 gl = glGraphics.getGL();
        gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glOrthof(position.x - frustumWidth * zoom / 2,
                position.x + frustumWidth * zoom / 2,
                position.y - frustumHeight * zoom / 2,
                position.y + frustumHeight * zoom / 2,
                1, -1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
    }

    /**
     * touch holds view pixels (origin top-left, y down) and is changed in place to world
     * coordinates. Example: in a 1080 x 1920 view with a 640 x 960 frustum, pixel (540, 1920)
     * becomes (320, 0).
     */
    public void touchToWorld(Vector2 touch) {
        touch.x = (touch.x / (float) glGraphics.getWidth()) * frustumWidth * zoom;
        touch.y = (1 - touch.y / (float) glGraphics.getHeight()) * frustumHeight * zoom;
        touch.x += position.x - frustumWidth * zoom / 2;
        touch.y += position.y - frustumHeight * zoom / 2;
    }
}
