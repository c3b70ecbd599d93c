/*
 * Runs the endless mode's activity on top of BaseGame. onCreate inflates the layout, gathers its
 * views into a binding, passes them to setUpGame and wires the score, new-game, leaderboard and
 * reward buttons. Click handlers run on the UI thread. newGame and continueGame change the world
 * through glView.queueEvent, so the change runs on the GL thread between frames, while resumeGame
 * writes the screen state directly. These three methods cast BaseGame.screen to
 * InfiniteGameScreen, so the start screen must be one. obtainRewarded is cleared by newGame and
 * set by continueGame.
 */
package com.zalnetix.SmashBrick2.Infinite;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galvira.myframework.ad.MyBannerAd;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.BaseGame;
import com.zalnetix.SmashBrick2.IScoreList;
import com.zalnetix.SmashBrick2.PlayGameManager;
import com.zalnetix.SmashBrick2.R;
import com.zalnetix.SmashBrick2.databinding.ActivityInfiniteBinding;

import java.util.List;

/**
 * The endless game: flipper pages are 0 the pause menu, 1 the items, 2 the score list and 3 the
 * reward offer.
 */
public abstract class InfiniteGame extends BaseGame {
    /**
     * These are child indexes of the view flipper. setUpGame gets PAUSE_PAGE for the pause overlay
     * and HELP_PAGE for the help icon, and score() flips to SCORE_PAGE.
     */
    public static final int PAUSE_PAGE = 0;
    public static final int HELP_PAGE = 1;
    public static final int SCORE_PAGE = 2;

    /**
     * Set in onCreate; the click handlers, score, newGame and continueGame read their views from
     * it.
     */
    public ActivityInfiniteBinding binding;
    /**
     * Set once the reward of a game was taken; a game offers the rewarded ad only once.
     */
    public boolean obtainRewarded = false;

    /**
     * setUpGame creates db, adMob and playGameManager, which the handlers wired below read, so it
     * must run here before any click can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_infinite, null);
        // Each view is found by id on root and passed in the constructor's argument order; an id
        // missing from the layout leaves that field null.
        binding = new ActivityInfiniteBinding((ConstraintLayout) root,
                (MyBannerAd) root.findViewById(R.id.adView), (ImageView) root.findViewById(R.id.back),
                (LinearLayout) root.findViewById(R.id.gameLayout), (ImageView) root.findViewById(R.id.help),
                (ListView) root.findViewById(R.id.itemList), (ImageView) root.findViewById(R.id.leaderboard),
                (ImageView) root.findViewById(R.id.newGame), (ListView) root.findViewById(R.id.pauseList),
                (LinearLayout) root.findViewById(R.id.pauseView), (LinearLayout) root.findViewById(R.id.rewardContinue),
                (ImageView) root.findViewById(R.id.score), (TextView) root.findViewById(R.id.scoreEmpty),
                (ListView) root.findViewById(R.id.scoreList), (ImageView) root.findViewById(R.id.sound),
                (TextView) root.findViewById(R.id.titleHelp), (TextView) root.findViewById(R.id.titlePause),
                (TextView) root.findViewById(R.id.titleScore), (ImageView) root.findViewById(R.id.vibe),
                (LinearLayout) root.findViewById(R.id.viewChild0), (LinearLayout) root.findViewById(R.id.viewChild1),
                (LinearLayout) root.findViewById(R.id.viewChild2), (LinearLayout) root.findViewById(R.id.viewChild3),
                (ViewFlipper) root.findViewById(R.id.viewFlipper));
        setContentView(binding.rootView);

        // The pause flow in BaseGame flips to PAUSE_PAGE, and the help icon flips to HELP_PAGE,
        // the item list.
        setUpGame(binding.gameLayout, binding.adView, binding.pauseView, binding.viewFlipper,
                binding.pauseList, binding.itemList, PAUSE_PAGE, HELP_PAGE, binding.help,
                binding.sound, binding.vibe, binding.back);
        // The game starts at once; the overlay shows when it is paused or over.
        binding.pauseView.setVisibility(View.GONE);
        // While the adapter has no rows, the list is hidden and scoreEmpty shows in its place.
        binding.scoreList.setEmptyView(binding.rootView.findViewById(R.id.scoreEmpty));

        binding.score.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                score();
            }
        });
        binding.newGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newGame();
            }
        });
        binding.leaderboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The client is null until sign-in has made it. Then nothing is requested and
                // signedIn is called instead.
                if (playGameManager.mLeaderboardsClient != null) {
                    playGameManager.mLeaderboardsClient.getLeaderboardIntent(getString(R.string.leaderboard_high_score))
                            .addOnSuccessListener(new PlayGameManager.LeaderboardIntentListener(playGameManager))
                            .addOnFailureListener(new PlayGameManager.LeaderboardFailureListener(playGameManager));
                } else {
                    playGameManager.signedIn();
                }
            }
        });
        // BaseGame shows the rewarded ad only when one is loaded, and calls continueGame below
        // once the reward is earned.
        binding.rewardContinue.setOnClickListener(rewardButtonListener);
    }

    /**
     * Shows the score page with the saved I_SCORE rows, or its empty text when there are none.
     */
    public void score() {
        // Rows are read again on each press, so scores saved since the last look appear.
        List<IScoreList> scores = db.getIScore();
        binding.scoreList.setAdapter(new ArrayAdapter<IScoreList>(this, R.layout.list_custom_score, R.id.score, scores) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView writes item.toString() into R.id.score, and the line after
                // overwrites it with the score, so toString does not reach the screen.
                View v = super.getView(position, convertView, parent);
                IScoreList item = getItem(position);
                ((TextView) v.findViewById(R.id.stage)).setText("LEVEL " + item.level);
                ((TextView) v.findViewById(R.id.score)).setText(Integer.toString(item.score));
                return v;
            }
        });
        setViewFlipper(SCORE_PAGE);
        binding.pauseView.setVisibility(View.VISIBLE);
    }

    /**
     * A fresh world on the GL thread, where the world draws its texts into textures.
     */
    public void newGame() {
        // Cleared so the next game can take the reward again.
        obtainRewarded = false;
        binding.pauseView.setVisibility(View.GONE);
        // init and the state change run on the GL thread between frames, never alongside update
        // and present.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                InfiniteGameScreen gameScreen = (InfiniteGameScreen) screen;
                gameScreen.infiniteWorld.init();
                gameScreen.state = InfiniteGameScreen.STATE_RUNNING;
            }
        });
    }

    /**
     * The reward of the rewarded ad: a new ball on the paddle, once per game.
     */
    @Override
    public void continueGame() {
        // Set at once on the UI thread, before the queued ball is added.
        obtainRewarded = true;
        binding.pauseView.setVisibility(View.GONE);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                InfiniteGameScreen gameScreen = (InfiniteGameScreen) screen;
                InfiniteWorld world = gameScreen.infiniteWorld;
                // The ball is placed at the paddle's x, with y one ball radius less than paddle.y.
                // Example: paddle at (240, 100) with ballRadius 8 gives a ball at (240, 92).
                world.ball.add(new Ball(world.paddle.x, world.paddle.y - Assets.ballRadius, false));
                gameScreen.state = InfiniteGameScreen.STATE_RUNNING;
            }
        });
    }

    @Override
    public void resumeGame() {
        // Called from the pause menu on the UI thread. Example: with two balls left, the state
        // becomes running; with an empty ball list, it is left as it was.
        InfiniteGameScreen gameScreen = (InfiniteGameScreen) screen;
        // A game that is over stays over; newGame starts the next one.
        if (gameScreen.infiniteWorld.ball.size() > 0) gameScreen.state = InfiniteGameScreen.STATE_RUNNING;
    }
}
