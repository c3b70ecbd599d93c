package com.zalnetix.SmashBrick2.Stage;

import android.view.View;

public class GameoverRunnable implements Runnable{
    public StageGame stageGame;
    public boolean reward = false;


    public GameoverRunnable(StageGame game, int score, boolean reward){
        stageGame = game;
        this.reward = reward;
    }

    @Override
    public void run() {
        // Flipper 4 is used only when a rewarded ad is loaded and a reward was requested; every
        // other case calls stageGrid and returns to the grid page.
        if(stageGame.adMob.mRewardedAd != null && reward){
            stageGame.setViewFlipper(4);
        }else{
            stageGame.stageGrid();
            stageGame.setViewFlipper(StageGame.GRID_PAGE);
        }
        stageGame.binding.pauseView.setVisibility(View.VISIBLE);
    }
}
