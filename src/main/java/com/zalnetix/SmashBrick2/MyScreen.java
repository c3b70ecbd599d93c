package com.zalnetix.SmashBrick2;

import com.bumptech.glide.load.engine.bitmap_recycle.Poolable;
import com.galvira.myframework.Game;
import com.galvira.myframework.Screen;
import com.galvira.myframework.imp.GLGraphics;

public abstract class MyScreen extends Screen {
	protected final MyGame glGame;
	protected final GLGraphics glGraphics;

	/**
	 * Any Game passed must be a MyGame, or the casts throw ClassCastException.
	 */
	public MyScreen(Game game) {
		super(game);
		glGame = (MyGame) game;		
		glGraphics = ((MyGame) game).getGLGraphics();
	}

	/**
	 * Screen's pool members: a screen built on a Game holds no pool, so it makes no poolable and
	 * has no in-use change to react to.
	 */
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
