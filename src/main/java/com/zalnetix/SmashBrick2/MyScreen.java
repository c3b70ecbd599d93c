package com.zalnetix.SmashBrick2;

import com.zalnetix.myframework.framework.Game;
import com.zalnetix.myframework.framework.Screen;
import com.zalnetix.myframework.framework.imp.GLGraphics;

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

}
