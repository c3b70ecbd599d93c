package com.zalnetix.SmashBrick2.Stage;

import android.view.View;

/**
 * Shows the next-stage prompt (show true: 99% or one brick left) or hides it (a stage starts or is
 * skipped). Each stage asks once: showing it clears the world's nextStage flag.
 */
public class NextStageRunnable implements Runnable {
    public StageGame stageGame;
    public boolean show;

    public NextStageRunnable(StageGame stageGame, boolean show) {
        this.stageGame = stageGame;
        this.show = show;
    }

    @Override
    public void run() {
        if (show) {
            ((StageGameScreen) stageGame.screen).stageWorld.progressMessage.nextStage = false;
        }
        stageGame.binding.nextButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
