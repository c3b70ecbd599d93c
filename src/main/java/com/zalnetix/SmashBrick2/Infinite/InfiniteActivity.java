/*
 * Game activity for this mode. It loads shared assets once, hands out a fresh game screen, and
 * reloads asset textures when the GL surface is created again. The firstTimeCreate flag is shared
 * by both methods, so whichever runs first does the full load.
 */
package com.zalnetix.SmashBrick2.Infinite;

import com.galvira.myframework.Screen;
import com.zalnetix.SmashBrick2.Assets;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class InfiniteActivity extends InfiniteGame {
    public boolean firstTimeCreate = true;

    @Override
    public Screen getStartScreen() {
        if (firstTimeCreate == true) {
            Assets.load(this);
            firstTimeCreate = false;
        }
        return new InfiniteGameScreen(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The super call comes first so the GL surface is set up before any texture reload touches
        // it.
        super.onSurfaceCreated(gl, config);

        if (firstTimeCreate == true) {
            Assets.load(this);
            firstTimeCreate = false;
        } else {
            // On a recreated surface only these six texture sets are reloaded, not the whole asset
            // set. A failure is printed and the others that were not reached are skipped.
            try {
                Assets.background.reload();
                Assets.gameBackground.reload();
                Assets.etc.reload();
                Assets.bricks.reload();
                Assets.items.reload();
                Assets.line.reload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
