package com.zalnetix.SmashBrick2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.galvira.myframework.Audio;
import com.galvira.myframework.FileIO;
import com.galvira.myframework.Game;
import com.galvira.myframework.Graphics;
import com.galvira.myframework.Input;
import com.galvira.myframework.Screen;
import com.galvira.myframework.Vibrator;
import com.galvira.myframework.ad.MyBannerAd;
import com.galvira.myframework.imp.AndroidAudio;
import com.galvira.myframework.imp.AndroidInput;
import com.galvira.myframework.imp.AndroidVibrator;
import com.galvira.myframework.imp.GLGraphics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Host of both game activities and their GL renderer, set up the way MyGame sets up its
 * GLSurfaceView, framework and renderer loop. It also runs the overlay's shared controls (pause
 * menu, sound, vibration, help and back), the ads, sign-in and the database.
 */
public abstract class BaseGame extends AppCompatActivity implements Game, GLSurfaceView.Renderer {
    public GLSurfaceView glView;
    public GLGraphics glGraphics;
    public GLGraphics fileIO;
    public AndroidAudio audio;
    public AndroidVibrator vibrator;
    public AndroidInput input;
    public Screen screen;
    /**
     * Goes Initialized to Running on the first surface. onPause sets Paused or Finished, and
     * onDrawFrame moves that to Idle.
     */
    public GLGameState state = GLGameState.Initialized;
    public final Object stateChanged = new Object();
    public long startTime = System.nanoTime();

    public Handler handler;
    public DB db;
    public AdMob adMob;
    public PlayGameManager playGameManager;

    public ViewFlipper flipper;
    public LinearLayout pauseView;
    public ListView pauseList;
    public ImageView sound;
    public ImageView vibe;
    public int pausePage;

    /**
     * Builds the framework on a new GLSurfaceView inside gameLayout and wires the overlay's shared
     * controls. The subclass calls it from onCreate once its binding holds the views.
     */
    protected void setUpGame(LinearLayout gameLayout, MyBannerAd adView, LinearLayout pauseView,
            ViewFlipper flipper, ListView pauseList, ListView itemList, final int pausePage,
            final int helpPage, ImageView help, ImageView sound, ImageView vibe, ImageView back) {
        this.pauseView = pauseView;
        this.flipper = flipper;
        this.pauseList = pauseList;
        this.sound = sound;
        this.vibe = vibe;
        this.pausePage = pausePage;
        handler = new Handler(Looper.getMainLooper());

        glView = new GLSurfaceView(this);
        glView.setRenderer(this);
        // Touches are passed on unscaled: the screens map view pixels with Camera2D.touchToWorld.
        glGraphics = new GLGraphics(glView);
        fileIO = new GLGraphics(getAssets());
        audio = new AndroidAudio(this);
        vibrator = new AndroidVibrator(this);
        input = new AndroidInput(this, glView, 1, 1);
        gameLayout.addView(glView);

        db = new DB(this);
        Assets.soundEnabled = db.isSound();
        Assets.vibeEnabled = db.isVibe();
        sound.setImageResource(Assets.soundEnabled ? R.drawable.sound_on : R.drawable.sound_off);
        vibe.setImageResource(Assets.vibeEnabled ? R.drawable.vibe_on : R.drawable.vibe_off);

        List<String> menu = new ArrayList<String>();
        menu.add(getString(R.string.resume));
        menu.add(getString(R.string.more_apps));
        menu.add(getString(R.string.back));
        pauseList.setAdapter(new ArrayAdapter<String>(this, R.layout.list_custom_menus, R.id.text, menu));
        pauseList.setOnItemClickListener(pauseMenuListener);
        itemList.setAdapter(new ArrayAdapter<String>(this, R.layout.list_custom_menus, R.id.text,
                Arrays.asList(getResources().getStringArray(R.array.items))));

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewFlipper(helpPage);
            }
        });
        sound.setOnClickListener(soundButtonListener);
        vibe.setOnClickListener(vibeButtonListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded interstitial nothing would finish the activity, so it ends here.
                if (!adMob.showInterstitialAd()) finish();
            }
        });
        buttonSound(Assets.soundEnabled);

        adMob = new AdMob(this);
        adMob.loadMyBannerAd(adView);
        adMob.loadInterstitialAd();
        adMob.loadRewardedAd();

        playGameManager = new PlayGameManager(this);
        playGameManager.signInSilently();
    }

    /**
     * Called by the pause menu's resume entry, after the overlay is hidden.
     */
    public abstract void resumeGame();

    /**
     * The reward of the rewarded ad, given once the ad reports it earned.
     */
    public abstract void continueGame();

    public View.OnClickListener rewardButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adMob.mRewardedAd != null) {
                adMob.mRewardedAd.show(BaseGame.this, rewardItem -> continueGame());
            }
        }
    };

    public AdapterView.OnItemClickListener pauseMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Positions follow the menu built in setUpGame: resume, more apps, back.
            switch (position) {
                case 0:
                    pauseView.setVisibility(View.GONE);
                    resumeGame();
                    break;
                case 1:
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:GALVIRA")));
                    } catch (ActivityNotFoundException e) {
                    }
                    break;
                case 2:
                    if (!adMob.showInterstitialAd()) finish();
                    break;
            }
        }
    };

    public View.OnClickListener soundButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The setting is stored first, then mirrored into Assets and the icon.
            Assets.soundEnabled = !Assets.soundEnabled;
            db.setSound(Assets.soundEnabled);
            sound.setImageResource(Assets.soundEnabled ? R.drawable.sound_on : R.drawable.sound_off);
            buttonSound(Assets.soundEnabled);
        }
    };

    public View.OnClickListener vibeButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Assets.vibeEnabled = !Assets.vibeEnabled;
            db.setVibe(Assets.vibeEnabled);
            vibe.setImageResource(Assets.vibeEnabled ? R.drawable.vibe_on : R.drawable.vibe_off);
        }
    };

    public void buttonSound(boolean isSound) {
        pauseList.setSoundEffectsEnabled(isSound);
        sound.setSoundEffectsEnabled(isSound);
        vibe.setSoundEffectsEnabled(isSound);
    }

    public void setViewFlipper(int index) {
        flipper.setDisplayedChild(index);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glGraphics.setGL(gl);

        synchronized (stateChanged) {
            // The screen is created only on the first surface. A later surface resumes it.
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
        GLGameState state;
        synchronized (stateChanged) {
            state = this.state;
        }

        if (state == GLGameState.Running) {
            float deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
            startTime = System.nanoTime();

            screen.update(deltaTime);
            screen.present(deltaTime);
        }

        if (state == GLGameState.Paused) {
            screen.pause();
            synchronized (stateChanged) {
                this.state = GLGameState.Idle;
                // Wakes onPause, which waits until the GL thread has paused the screen.
                stateChanged.notifyAll();
            }
        }

        if (state == GLGameState.Finished) {
            screen.pause();
            screen.dispose();
            synchronized (stateChanged) {
                this.state = GLGameState.Idle;
                stateChanged.notifyAll();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the pause menu over a running game; leaving is the back button's job.
        if (pauseView.getVisibility() == View.GONE) {
            setViewFlipper(pausePage);
            pauseView.setVisibility(View.VISIBLE);
            screen.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        glView.onResume();
        adMob.onResume();
    }

    @Override
    public void onPause() {
        // Waits until onDrawFrame on the GL thread has paused the screen and set Idle. Before the
        // first surface there is no screen to pause, so nothing is waited for.
        synchronized (stateChanged) {
            state = isFinishing() ? GLGameState.Finished : GLGameState.Paused;
            while (screen != null) {
                try {
                    stateChanged.wait();
                    break;
                } catch (InterruptedException e) {
                }
            }
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        glView.onPause();
        adMob.onPause();
        super.onPause();
        // On return the pause menu shows instead of the game going on by itself.
        if (pauseView.getVisibility() == View.GONE) {
            setViewFlipper(pausePage);
            pauseView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        adMob.onDestroy();
        db.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        playGameManager.onActivityResult(requestCode, data);
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public FileIO getFileIO() {
        return fileIO;
    }

    @Override
    public Graphics getGraphics() {
        return glGraphics;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public Vibrator getVibrator() {
        return vibrator;
    }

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

    @Override
    public Activity getActivity() {
        return this;
    }

    public enum GLGameState {
        Initialized, Running, Paused, Finished, Idle
    }
}
