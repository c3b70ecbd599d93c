/*
 * Loads the shared assets exactly once, on whichever of getStartScreen or onSurfaceCreated runs
 * first, and on every later surface creation reloads the five texture sets instead of loading
 * everything again.
 */
package com.zalnetix.SmashBrick2.Stage;

import com.galvira.myframework.Screen;
import com.zalnetix.SmashBrick2.Assets;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class StageActivity extends StageGame {
    /**
     * Shared by both methods, so Assets.load runs at most once for this activity instance.
     */
    public boolean firstTimeCreate = true;

    public Screen getStartScreen() {

        if(firstTimeCreate){
            Assets.load(this);
            firstTimeCreate = false;
        }

        return new StageGameScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        if (firstTimeCreate) {
            Assets.load(this);
            firstTimeCreate = false;
        } else {
            // The first reload that throws is printed and swallowed, and the sets after it in this
            // block are not reloaded.
            try {

                Assets.background.reload();
                Assets.gameBackground.reload();
                Assets.etc.reload();
                Assets.bricks.reload();
                Assets.items.reload();

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

    }
}
