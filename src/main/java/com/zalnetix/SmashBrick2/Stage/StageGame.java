/*
 * Runs the stage mode: onCreate inflates activity_stage, builds the binding from its views, hands
 * the shared views and page numbers to setUpGame, enqueues a DataWorker and wires the buttons
 * before showing the stage grid. stageGrid reads the current top stage and its sub-stages from the
 * database into topStage, and the grid's click listener looks up topStage.SUBSTAGE by position, so
 * both must come from the same stageGrid call. startStage and continueGame change visibility on
 * the calling thread and change the world only inside glView.queueEvent runnables; resumeGame and
 * the next button call the screen directly.
 */
package com.zalnetix.SmashBrick2.Stage;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galvira.myframework.ad.MyBannerAd;
import com.zalnetix.SmashBrick2.Assets;
import com.zalnetix.SmashBrick2.Ball;
import com.zalnetix.SmashBrick2.BaseGame;
import com.zalnetix.SmashBrick2.DataWorker;
import com.zalnetix.SmashBrick2.MyToast;
import com.zalnetix.SmashBrick2.PlayGameManager;
import com.zalnetix.SmashBrick2.R;
import com.zalnetix.SmashBrick2.SubStage;
import com.zalnetix.SmashBrick2.TopStage;
import com.zalnetix.SmashBrick2.databinding.ActivityStageBinding;

/**
 * The stage game: flipper pages are 0 the stage grid, 1 the pause menu, 2 the items, 3 the score
 * list and 4 the reward offer.
 */
public abstract class StageGame extends BaseGame {
    /**
     * Child indexes of viewFlipper for setViewFlipper; PAUSE_PAGE and HELP_PAGE are also passed to
     * setUpGame.
     */
    public static final int GRID_PAGE = 0;
    public static final int PAUSE_PAGE = 1;
    public static final int HELP_PAGE = 2;

    public ActivityStageBinding binding;
    /**
     * Replaced by each stageGrid call; the grid adapter holds its SUBSTAGE list, which the item
     * click listener indexes by position.
     */
    public TopStage topStage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_stage, null);
        // Each argument is looked up by id and cast in the order of the ActivityStageBinding
        // constructor; a view of another type throws ClassCastException here, and a missing id
        // leaves that field null.
        binding = new ActivityStageBinding((ConstraintLayout) root,
                (ImageView) root.findViewById(R.id.achievements), (MyBannerAd) root.findViewById(R.id.adView),
                (ImageView) root.findViewById(R.id.back), (LinearLayout) root.findViewById(R.id.gameLayout),
                (ImageView) root.findViewById(R.id.help), (ListView) root.findViewById(R.id.itemList),
                (TextView) root.findViewById(R.id.nextButton), (ListView) root.findViewById(R.id.pauseList),
                (LinearLayout) root.findViewById(R.id.pauseView), (LinearLayout) root.findViewById(R.id.rewardContinue),
                (TextView) root.findViewById(R.id.scoreEmpty), (ListView) root.findViewById(R.id.scoreList),
                (ImageView) root.findViewById(R.id.sound), (ImageView) root.findViewById(R.id.stage),
                (GridView) root.findViewById(R.id.stageList), (TextView) root.findViewById(R.id.titleHelp),
                (TextView) root.findViewById(R.id.titlePause), (TextView) root.findViewById(R.id.titleStage),
                (ImageView) root.findViewById(R.id.vibe), (LinearLayout) root.findViewById(R.id.viewChild0),
                (LinearLayout) root.findViewById(R.id.viewChild1), (LinearLayout) root.findViewById(R.id.viewChild2),
                (LinearLayout) root.findViewById(R.id.viewChild3), (LinearLayout) root.findViewById(R.id.viewChild4),
                (ViewFlipper) root.findViewById(R.id.viewFlipper));
        setContentView(binding.rootView);

        // Gives BaseGame the game layout, ad, pause views, flipper, lists, page numbers and the
        // help, sound, vibe and back buttons it works with.
        setUpGame(binding.gameLayout, binding.adView, binding.pauseView, binding.viewFlipper,
                binding.pauseList, binding.itemList, PAUSE_PAGE, HELP_PAGE, binding.help,
                binding.sound, binding.vibe, binding.back);

        // A new one-time DataWorker request is enqueued on every onCreate, including when the
        // activity is recreated.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(DataWorker.class));

        binding.stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grid is reread from the database before page 0 is shown, so stages cleared
                // or opened since the last read appear.
                stageGrid();
                setViewFlipper(GRID_PAGE);
            }
        });
        binding.achievements.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an achievements client the intent request reports to PlayGameManager's
                // success or failure listener; without one no intent is requested and signedIn is
                // called instead.
                if (playGameManager.mAchievementsClient != null) {
                    playGameManager.mAchievementsClient.getAchievementsIntent()
                            .addOnSuccessListener(new PlayGameManager.AchievementsIntentListener(playGameManager))
                            .addOnFailureListener(new PlayGameManager.AchievementsFailureListener(playGameManager));
                } else {
                    playGameManager.signedIn();
                }
            }
        });
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the pause view, then moves the screen on from this click thread, not
                // through glView.queueEvent as startStage does.
                binding.pauseView.setVisibility(View.GONE);
                ((StageGameScreen) screen).nextStage();
            }
        });
        // rewardButtonListener comes from BaseGame; this view only gets it attached.
        binding.rewardContinue.setOnClickListener(rewardButtonListener);
        binding.stageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter shows, so an item maps to its
                // SubStage; a locked one only shows the stage_locked toast.
                SubStage subStage = topStage.SUBSTAGE.get(position);
                if (subStage.isOpen) {
                    startStage(subStage.topStage, subStage.number);
                } else {
                    new MyToast(StageGame.this, getString(R.string.stage_locked), Toast.LENGTH_SHORT).show();
                }
            }
        });

        stageGrid();
        setViewFlipper(GRID_PAGE);
    }

    /**
     * Reads the current top stage and its sub-stages from TOPSTAGE and SUBSTAGE and shows them in
     * the grid. With no stage chosen yet, top stage 1 is taken.
     */
    public void stageGrid() {
        // Covers 0 and any negative value, so the queries below ask for a stage number of at least
        // 1.
        if (Assets.topStage < 1) Assets.topStage = 1;
        topStage = new TopStage();
        topStage.number = Assets.topStage;
        Cursor cursor = null;
        try {
            cursor = db.getReadable().rawQuery("SELECT ISCLEAR, ISOPEN FROM TOPSTAGE WHERE NUM = ?",
                    new String[]{Integer.toString(topStage.number)});
            // With no TOPSTAGE row for this number, isClear and isOpen keep their default false.
            if (cursor.moveToFirst()) {
                // Columns follow the SELECT order; only a stored 1 counts as true.
                topStage.isClear = cursor.getInt(0) == 1;
                topStage.isOpen = cursor.getInt(1) == 1;
            }
            // The first cursor is closed before the variable is reused; the finally block closes
            // whichever cursor the variable holds, on success or when a query or read throws.
            cursor.close();
            // ORDER BY NUM puts sub-stages in grid order, so position 0 is the lowest number.
            cursor = db.getReadable().rawQuery("SELECT NUM, ISCLEAR, ISOPEN FROM SUBSTAGE WHERE TOPSTAGENUM = ? ORDER BY NUM",
                    new String[]{Integer.toString(topStage.number)});
            while (cursor.moveToNext()) {
                SubStage subStage = new SubStage();
                subStage.topStage = topStage.number;
                subStage.number = cursor.getInt(0);
                subStage.isClear = cursor.getInt(1) == 1;
                subStage.isOpen = cursor.getInt(2) == 1;
                topStage.SUBSTAGE.add(subStage);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        // The ArrayAdapter keeps topStage.SUBSTAGE as its list, and getView replaces the default
        // toString text with the stage label in R.id.text.
        binding.stageList.setAdapter(new ArrayAdapter<SubStage>(this, R.layout.list_custom_menus, R.id.text, topStage.SUBSTAGE) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                SubStage subStage = getItem(position);
                TextView text = v.findViewById(R.id.text);
                // For top stage 2 and sub-stage 5 the label reads 2-5.
                text.setText(subStage.topStage + "-" + subStage.number);
                // Locked stages are dimmed, cleared ones are marked.
                v.setAlpha(subStage.isOpen ? 1f : 0.35f);
                // Alpha and colour are set for every item, open or not, since convertView may be a
                // recycled view still carrying another item's values.
                text.setTextColor(subStage.isClear ? 0xFFFFD54F : Color.WHITE);
                return v;
            }
        });
    }

    /**
     * Starts a stage with three balls and no score, as MyGameScreen.restart does, on the GL thread
     * since the world draws its texts into textures.
     */
    public void startStage(int top, int sub) {
        // Set before queueing; the runnable reads Assets.topStage for the sub-stage count.
        Assets.topStage = top;
        Assets.subStage = sub;
        binding.pauseView.setVisibility(View.GONE);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                StageGameScreen gameScreen = (StageGameScreen) screen;
                StageWorld world = gameScreen.stageWorld;
                // totalSubStage is the number of sub-stages of the chosen top stage, taken from
                // the database.
                world.totalSubStage = db.getSubStageCount(Assets.topStage);
                // Each field is set before its set method is called, so the method works from the
                // new value.
                world.bounsBall.ballCount = 3;
                world.bounsBall.setBallCount();
                world.score.totalScore = 0;
                world.score.outScore = 0;
                world.score.setScore();
                // setStage runs after the counts and scores are reset, and gameRunning comes last
                // so play resumes only with the stage in place.
                world.setStage();
                gameScreen.gameRunning();
            }
        });
    }

    /**
     * The reward of the rewarded ad: play goes on from the paddle with the ball lost last.
     */
    @Override
    public void continueGame() {
        binding.pauseView.setVisibility(View.GONE);
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                StageGameScreen gameScreen = (StageGameScreen) screen;
                StageWorld world = gameScreen.stageWorld;
                // The remaining ball count goes to 0 and every ball is removed, leaving the single
                // new ball as the last one in play.
                world.bounsBall.ballCount = 0;
                world.bounsBall.setBallCount();
                world.ball.clear();
                // The new ball sits at the paddle's x, one ball radius off its y.
                world.ball.add(new Ball(world.paddle.x, world.paddle.y - Assets.ballRadius, false));
                gameScreen.gameRunning();
            }
        });
    }

    @Override
    public void resumeGame() {
        // The next-stage prompt is hidden on resume; gameRunning is then called on the screen from
        // this thread.
        binding.nextButton.setVisibility(View.GONE);
        ((StageGameScreen) screen).gameRunning();
    }
}
