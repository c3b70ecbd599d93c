/*
 * Runs one play session on the GL thread. update dispatches on GameState: it feeds touches to the
 * paddle and ball, and moves to AllClear or GameOver from the value world.update returns, while
 * present draws the world. A clear ends the activity with result 2 and the saved row id, and a
 * game over hands the score to GameoverRunnable on the UI thread. MyGame calls gamePaused,
 * gameRunning and restart.
 */
package com.zalnetix.SmashBrick2;

import android.app.Activity;
import android.content.Intent;

import com.galvira.myframework.Input;
import com.galvira.myframework.gl.Camera2D;
import com.galvira.myframework.gl.FPSCounter;
import com.galvira.myframework.math.Rectangle;
import com.galvira.myframework.math.Vector2;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class MyGameScreen extends MyScreen {
	enum GameState {
		Running, Paused, AllClear, GameOver
	}

	/**
	 * Paused also ends both finish paths, so update does nothing more until gameRunning or restart
	 * is called.
	 */
	GameState state = GameState.Running;
	Camera2D guiCam;

	MyGame game;
	MySpriteBatcher batcher;
	WorldRenderer renderer;
	World world;
	Vector2 touchPoint;
	Rectangle nextBounds;
	
	float finishTime = 0.0f;
	DB db;
	FPSCounter fpsCounter;

	public MyGameScreen(MyGame game) {
		super(game);
		this.game = game;
		guiCam = new Camera2D(super.glGraphics, Assets.screenWidth, Assets.screenHeight);

		batcher = new MySpriteBatcher(super.glGraphics, 1000);
		touchPoint = new Vector2();
		world = new World(game);
		renderer = new WorldRenderer(super.glGraphics, batcher, world);
		db = new DB(game.getActivity());
		fpsCounter = new FPSCounter();
	}

	@Override
	public void update(float deltaTime) {
		if (state == GameState.Running)
			updateRunning(deltaTime);
		if (state == GameState.AllClear)
			updateAllClear(deltaTime);
		if (state == GameState.GameOver)
			updateGameOver(deltaTime);
	}

	private void updateRunning(float deltaTime) {
		List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
		int len = touchEvents.size();
		for (int i = 0; i < len; i++) {
			Input.TouchEvent event = touchEvents.get(i);
			// presses are ignored
			if (event.type == Input.TouchEvent.TOUCH_DOWN) {
				continue;
			}
			touchPoint.set(event.x, event.y);
			guiCam.touchToWorld(touchPoint);

			switch (event.type) {
			// A release launches the first ball if it is still resting; other balls are not
			// touched.
			case Input.TouchEvent.TOUCH_UP:
				// shootMove
				if (world.ball.size() > 0)
					if (!world.ball.get(0).isMove)
						world.ball.get(0).isMove = true;
				break;
			// A drag slides the paddle and keeps a resting first ball at the paddle's x.
			case Input.TouchEvent.TOUCH_DRAGGED:
				// move paddle
				world.paddle.move(event.x);
				// ball position
				if (world.ball.size() > 0)
					if (!world.ball.get(0).isMove)
						world.ball.get(0).x = world.paddle.x;
				break;
			}
		}

		// world state: 2 = all clear, 3 = game over
		switch (world.update(deltaTime)) {
		case 2:
			state = GameState.AllClear;
			break;
		case 3:
			state = GameState.GameOver;
			break;
		}

	}

	private void updateAllClear(float deltaTime) {
		finishTime += deltaTime;
		// finishTime sums frame deltas, so the save and finish happen on the first frame past 3
		// seconds, for example the 181st frame at 1/60 s each. Moving to Paused afterwards keeps
		// them from repeating.
		if (finishTime > 3) {
			Intent intent = new Intent();
			intent.putExtra("result", 2);
			intent.putExtra(
					"rowId",
					db.saveScore(Assets.startTopStage, Assets.startSubStage,
							Assets.topStage, Assets.subStage,
							world.score.totalScore));
			game.getActivity().setResult(Activity.RESULT_OK, intent);
			game.getActivity().finish();

			if (state == GameState.AllClear)
				state = GameState.Paused;
		}
	}

	private void updateGameOver(float deltaTime) {
		// Leaving GameOver first makes this a single post per game over.
		if (state == GameState.GameOver)
			state = GameState.Paused;
		
		((MyGame) game.getActivity()).gameoverHandler
				.post(new GameoverRunnable(game,
						world.score.totalScore));
	}
	
	@Override
	public void present(float deltaTime) {
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnable(GL10.GL_TEXTURE_2D);

		renderer.render();
		guiCam.setViewportAndMatrices();
		gl.glDisable(GL10.GL_BLEND);

	}

	@Override
	public void pause() {
		// Only a running game is paused; AllClear and GameOver keep their state, so their finish
		// steps still happen after a resume.
		if (state == GameState.Running)
			state = GameState.Paused;
	}

	@Override
	public void resume() {
		// Calls the set methods of bounsBall, score and stageOut, and of every msg, again with
		// their current values.
		world.bounsBall.setBallCount();
		world.score.setScore();
		world.stageOut.setOut();
		for (Msg m : world.msg)
			m.setMessage(m.textureId);
	}

	@Override
	public void dispose() {
	}
	
	@Override
	public void configurationChanged() {
		
	}

	public void restart()
	{
		// Resets to three balls and zero score before setStage, then play resumes.
		world.bounsBall.ballCount = 3;
		world.bounsBall.setBallCount();
		world.score.totalScore = 0;
		world.score.outScore = 0;
		world.score.setScore();
		world.setStage();
		state = GameState.Running;
	}
	
	public void gameRunning() {
		state = GameState.Running;
	}
	
	public void gamePaused() {
		state = GameState.Paused;
	}

	@Override
	public void backPressed() {
		if (state == GameState.Running)
			state = GameState.Paused;
	}
}
