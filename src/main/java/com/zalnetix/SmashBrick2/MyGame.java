/*
 * Hosts the game as a full-screen activity. A GLSurfaceView renderer drives the current Screen
 * each frame, while Android views around it show the pause menu, score list, sound and vibration
 * toggles and an ad. The main thread and the GL thread share the state field under the
 * stateChanged lock: onSurfaceCreated sets Running, and onPause sets Paused or Finished, then
 * waits until onDrawFrame pauses the screen and answers with Idle. Runnables posted to
 * gameoverHandler let game code change views on the main thread.
 */
package com.zalnetix.SmashBrick2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalnetix.SmashBrick2.utils.BaseGameActivity;
import com.galvira.myframework.Audio;
import com.galvira.myframework.FileIO;
import com.galvira.myframework.Game;
import com.galvira.myframework.Graphics;
import com.galvira.myframework.Input;
import com.galvira.myframework.Screen;
import com.galvira.myframework.Vibrator;
import com.galvira.myframework.imp.AndroidAudio;
import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.imp.GLGraphics;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class MyGame extends BaseGameActivity implements Game,
		GLSurfaceView.Renderer {

	GLSurfaceView glView;
	
	GLGraphics glGraphics;
	FileIO fileIO;
	Audio audio;
	Vibrator vibrator;
	
	Input input;
	Screen screen;
	/**
	 * This is written by the main thread in onPause and by the GL thread in onSurfaceCreated and
	 * onDrawFrame. Each later access holds stateChanged, which also carries the wait and notify
	 * between the two threads.
	 */
	GLGameState state = GLGameState.Initialized;
	Object stateChanged = new Object();
	/**
	 * Frame clock in nanoseconds. onSurfaceCreated resets it so that the first delta after a
	 * resume leaves out the paused time.
	 */
	long startTime = System.nanoTime();

	AdRequest adRequest; 
	AdView adView;
	AdView halfAdView;

	DB db;
	Typeface typeface;
	
	ViewFlipper flipper;
	LinearLayout gameLayout;
	LinearLayout pauseView;
	ListView pauseList;
	ImageView sound;
	ImageView vibe;
	/**
	 * Index last shown by setViewFlipper: 0 for the pause page, 1 after game over.
	 */
	int selectedIndex = 0;

	
	View.OnClickListener restageListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Removes and re-adds glView so the game layout holds it again, hides the overlay, and
			// makes the current stage the new start stage that saveScore records.
			gameLayout.removeAllViews();
			gameLayout.addView(glView);
			pauseView.setVisibility(View.GONE);
			Assets.startTopStage = Assets.topStage;
			Assets.startSubStage = Assets.subStage;
			((MyGameScreen)screen).restart();
		}
	};
	
	View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent=new Intent();
			intent.putExtra("result", 0);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	};
	
	AdapterView.OnItemClickListener pauseMenuListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			// Positions follow the MENU order built in onCreate: resume, more apps, back.
			switch (position) {
			case 0: // play
				pauseView.setVisibility(View.GONE);
				((MyGameScreen)screen).gameRunning();
				break;
			case 1: // market
	            Uri uri = Uri.parse("market://search?q=pub:GALVIRA");
	            // Without a store app, the intent has no handler; the exception is dropped and the
	            // game stays open.
	            try {
	            	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            	startActivity(intent);
	            } catch (ActivityNotFoundException e) {
	            }
				break;
			case 2: // back
				Intent intent=new Intent();
				intent.putExtra("result", 0);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
	
	View.OnClickListener soundButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Persists the toggle, mirrors it in Assets and swaps the icon. buttonSound then makes
			// the click sounds of the menu and of both toggles follow the new setting.
			if (Assets.soundEnabled == true) {
				db.setSound(false);
                Assets.soundEnabled = false;
                sound.setImageResource(R.drawable.sound_off);
			}
			else
			{
				db.setSound(true);
                Assets.soundEnabled = true;
                sound.setImageResource(R.drawable.sound_on);
			}
            buttonSound(Assets.soundEnabled);
		}
	};
	
	View.OnClickListener vibeButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Same toggle as for sound, but for vibration; no view click sounds depend on it.
			if (Assets.vibeEnabled == true) {
				db.setVibe(false);
                Assets.vibeEnabled = false;
                vibe.setImageResource(R.drawable.vibe_off);
			}
			else
			{
				db.setVibe(true);
                Assets.vibeEnabled = true;
                vibe.setImageResource(R.drawable.vibe_on);
			}
		}
	};
		
	/**
	 * Created with the activity on the main thread, so posted runnables run there. MyGameScreen
	 * posts GameoverRunnable through it from the GL thread.
	 */
	public Handler gameoverHandler = new Handler();
	public Handler clearHandler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so the no-title and fullscreen
		// flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);

		glView = new GLSurfaceView(this);
		glView.setRenderer(this);

		
		int ScreenWidth = getResources().getDisplayMetrics().widthPixels;
		int ScreenHeight = getResources().getDisplayMetrics().heightPixels;
		// The ad height is 90dp on large or extra-large screens and 50dp elsewhere, and it is
		// taken off the usable height.
		int AdHeight = MyGame.isTablet(this) ? getDipToInt(90) : getDipToInt(50);
		ScreenHeight -= AdHeight;
		
		// Scales touch coordinates to a 640 by 1056 virtual screen. For example, 1080 by 1920
		// pixels at density 3 loses 150 pixels to the ad, giving scaleX 640/1080 ≈ 0.593 and
		// scaleY 1056/1770 ≈ 0.597.
		float scaleX = 640.0f / (float) ScreenWidth;
		float scaleY = 1056.0f / (float) ScreenHeight;
		
		glGraphics = new GLGraphics(glView);
		fileIO = new GLGraphics(getAssets());
		audio = new AndroidAudio(this);
		vibrator = new AndroidVibrator(this);
		input = new AndroidInput(this, glView, scaleX, scaleY);
		
		db = new DB (this);
		typeface = Typeface.createFromAsset(getAssets(), "fonts/BAUHS93.TTF");
		
		// UI
		flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
		gameLayout = (LinearLayout) findViewById(R.id.gameLayout);
		pauseView = (LinearLayout) findViewById(R.id.pauseView);
		pauseList = (ListView) findViewById(R.id.pauseList);
		sound = (ImageView) findViewById(R.id.sound);
		vibe = (ImageView) findViewById(R.id.vibe);

		Button restage = (Button)findViewById(R.id.restage);
		Button back = (Button)findViewById(R.id.back);
		TextView title_stage = (TextView)findViewById(R.id.title_stage);
		TextView title_score = (TextView)findViewById(R.id.title_score);
		TextView score_empty = (TextView)findViewById(R.id.score_empty);
		
		restage.setTypeface(typeface);
		back.setTypeface(typeface);
		title_stage.setTypeface(typeface);
		title_score.setTypeface(typeface);
		score_empty.setTypeface(typeface);

		List<String> MENU = new ArrayList<String>();
		MENU.add(getString(R.string.resume));
		MENU.add(getString(R.string.more_apps));
		MENU.add(getString(R.string.back));
		pauseList.setAdapter(new ListAdapter(this, R.layout.list_custom_menus, MENU));
		pauseList.setOnItemClickListener(pauseMenuListener);
		sound.setOnClickListener(soundButtonListener);
		vibe.setOnClickListener(vibeButtonListener);
		
		restage.setOnClickListener(restageListener);
		back.setOnClickListener(backListener);
		
		gameLayout.addView(glView);
		// Applies the loaded sound setting to the view click sounds before the first touch.
		buttonSound(Assets.soundEnabled);

		
		// AdMob
		loadAd();
	}
	
	private void loadAd() {
		adRequest = new AdRequest.Builder().build(); 
		adView = (AdView) this.findViewById(R.id.adView);
		adView.loadAd(adRequest);
	}

	public void setViewFlipper(int index)
	{
		flipper.setDisplayedChild(index);
		selectedIndex = index;
	}
	
	private void buttonSound (boolean isSound)
	{
		pauseList.setSoundEffectsEnabled(isSound);
		sound.setSoundEffectsEnabled(isSound);
		vibe.setSoundEffectsEnabled(isSound);
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);

		// The start screen is built only on the first surface. A surface recreated after a resume
		// keeps the existing screen, resumes it and restarts the clock.
		synchronized (stateChanged) {
			if (screen == null)
				screen = getStartScreen();
			state = GLGameState.Running;
			screen.resume();
			startTime = System.nanoTime();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Copies state under the lock, then acts on the copy, so update and present run without
		// holding the lock.
		GLGameState state = null;

		synchronized (stateChanged) {
			state = this.state;
		}

		if (state == GLGameState.Running) {
			// Elapsed seconds since the last frame; for example, 16,666,667 ns gives about 0.0167.
			float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();

			screen.update(deltaTime);
			screen.present(deltaTime);
		}

		// Answers onPause: the screen is paused on the GL thread, then setting Idle and calling
		// notifyAll releases the main thread waiting in onPause.
		if (state == GLGameState.Paused) {
			screen.pause();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}

		// For a finishing activity, the screen is also disposed before the same handshake.
		if (state == GLGameState.Finished) {
			screen.pause();
			screen.dispose();
			synchronized (stateChanged) {
				this.state = GLGameState.Idle;
				stateChanged.notifyAll();
			}
		}
	}

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Input getInput() {
		return input;
	}

	@Override
	public FileIO getFileIO() {
		return fileIO;
	}

	/**
	 * Only OpenGL drawing is offered, through getGLGraphics, so this call always throws.
	 */
	@Override
	public Graphics getGraphics() {
		throw new IllegalStateException("OpenGL을 사용 중입니다.");
	}

	@Override
	public Audio getAudio() {
		return audio;
	}
	
	@Override
	public Vibrator getVibrator() {
		return vibrator;
	}

	/**
	 * Pauses and disposes the old screen, resumes the new one and runs it once with 0 seconds,
	 * then switches, so the next frame draws the new screen.
	 */
	@Override
	public void setScreen(Screen screen) {
		if (screen == null)
			throw new IllegalArgumentException("Screen은 null일 수 없습니다.");

		this.screen.pause();
		this.screen.dispose();
		screen.resume();
		screen.update(0);

		this.screen = screen;
	}

	@Override
	public Screen getCurrentScreen() {
		return screen;
	}

	enum GLGameState {
		Initialized, Running, Paused, Finished, Idle
	}
	
	/**
	 * Masks the size bits of screenLayout. LARGE and XLARGE count as a tablet, which picks the
	 * taller ad height in onCreate.
	 */
	static boolean isTablet(Context context) {
		int xlargeBit = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return xlargeBit == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| xlargeBit == Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}
	 
	/**
	 * Converts dp to pixels by display density and truncates; for example, 50dp at density 2.0
	 * gives 100.
	 */
	public int getDipToInt (float number)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, number, this.getResources().getDisplayMetrics());
	}
	
	public int getSpToInt (float number)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, number, this.getResources().getDisplayMetrics());
	}

	/**
	 * Builds the menu rows: each string is drawn in the Assets typeface on button_background0. A
	 * recycled row view is reused; otherwise the layout is inflated.
	 */
	class ListAdapter extends ArrayAdapter<String> {

		private Context context;
		private int layout;
		private List<String> items;

		public ListAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
			this.context = context;
			this.layout = textViewResourceId;
			this.items = objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(this.layout, null);
			}

			String item = items.get(position);
			if (item != null) {
				TextView text = (TextView) v.findViewById(R.id.text);
				if (text != null) {
					try {
						text.setTypeface(Assets.typeface);
						text.setBackgroundResource(R.drawable.button_background0);
						text.setText(item);
					} catch (Exception e) {
					}
				}
			}
			return v;
		}

	}
	
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
	
	/**
	 * Opens the pause overlay and pauses the screen only while the overlay is hidden. Super is not
	 * called, so Back never finishes the activity here.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (pauseView.getVisibility() == View.GONE)
			{
				setViewFlipper(0);
				pauseView.setVisibility(View.VISIBLE);
				((MyGameScreen)screen).gamePaused();
			}
		}
		catch (Exception e) { }
	}

	@Override
	public void onResume() {
		super.onResume();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		glView.onResume();
		adView.resume();
	}

	@Override
	public void onPause() {
		// Blocks the main thread until onDrawFrame sets Idle. This must run before glView.onPause,
		// while the GL thread still draws frames. An interrupt just retries the wait. Before the
		// first surface there is no screen to pause, so nothing is waited for.
		synchronized (stateChanged) {
			if (isFinishing())
				state = GLGameState.Finished;
			else
				state = GLGameState.Paused;
			while (screen != null) {
				try {
					stateChanged.wait();
					break;
				} catch (InterruptedException e) {
				}
			}
		}
		// This runs after the GL handshake: the screen may sleep again, the GL thread and the ad
		// stop, and a hidden overlay is shown on page 0, so the player comes back to the pause
		// menu.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		glView.onPause();
		adView.pause();
		super.onPause();
		if (pauseView.getVisibility() == View.GONE)
		{
			setViewFlipper(0);
			pauseView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}

}
