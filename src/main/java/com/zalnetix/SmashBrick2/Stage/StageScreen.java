package com.zalnetix.SmashBrick2.Stage;

import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;
import com.galvira.myframework.Game;
import com.galvira.myframework.Screen;
import com.galvira.myframework.imp.GLGraphics;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;

public abstract class StageScreen extends Screen {
    public final GLGraphics glGraphics;


    public StageScreen(Game game, int activityIndex) {
        super(game);
        // activityIndex 1 reads the graphics from an InfiniteGame; any other value casts to
        // StageGame, so the game type must match the index.
        if(activityIndex != 1)glGraphics = ((StageGame)game).glGraphics;
        else glGraphics = ((InfiniteGame)game).glGraphics;
    }

    // A game screen is built on a Game, so Screen's pool members have nothing to hold.
    @Override
    public Poolable create() {
        return null;
    }

    @Override
    public void handleInUse() {
    }

    @Override
    public void handleNotInUse() {
    }
}
