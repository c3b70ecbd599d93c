/*
 * Drives StageActivity end to end through GameHost: it picks stages from the grid, drags the
 * paddle, steps frames of the GL loop, and checks the StageWorld, the database rows and the
 * visible views. The current top stage, the sub-stage and the sound and vibration flags live in
 * static Assets fields that outlive one activity, so the @Before resets them before building a new
 * host. Each input is followed by host.glEvents() or host.frames(n) before any assertion, so the
 * game has handled it. Timed changes after a game ends are reached by idling the main looper for
 * 1600 ms.
 */
package com.zalnetix.SmashBrick2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.work.ListenableWorker;
import androidx.work.WorkManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.zalnetix.SmashBrick2.Stage.StageActivity;
import com.zalnetix.SmashBrick2.Stage.StageGame;
import com.zalnetix.SmashBrick2.Stage.StageGameScreen;
import com.zalnetix.SmashBrick2.Stage.StageWorld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {
    /**
     * Holds the activity under test plus the GL handle, controller and the texture and draw
     * counters the tests read.
     */
    GameHost<StageActivity> host;
    StageActivity game;

    @Before
    public void start() {
        // Statics survive between tests in one JVM. Top stage 0 is the starting value; the first
        // test shows it becoming 1 once frames run.
        Assets.topStage = 0;
        Assets.subStage = 1;
        Assets.soundEnabled = true;
        Assets.vibeEnabled = true;
        host = new GameHost<>(StageActivity.class);
        game = host.activity;
    }

    /**
     * The cast holds only once the game has switched to its stage screen, which the last lifecycle
     * test checks with instanceof.
     */
    StageGameScreen screen() {
        return (StageGameScreen) game.screen;
    }

    StageWorld world() {
        return screen().stageWorld;
    }

    /**
     * Clicks the grid entry at this position (0 is sub-stage 1) and then processes the game's
     * pending events, so the stage is loaded before the caller asserts.
     */
    void pick(int position) throws InterruptedException {
        game.binding.stageList.performItemClick(null, position, position);
        host.glEvents();
    }

    /**
     * Returns -1 when the query yields no row; the finally closes the cursor even when getInt
     * throws.
     */
    int queryInt(String sql, String... args) {
        Cursor cursor = game.db.getReadable().rawQuery(sql, args);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    @Test
    public void startShowsTheGridOverTheGameAndDrawsTheWorld() {
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
        assertEquals(StageGame.GRID_PAGE, game.binding.viewFlipper.getDisplayedChild());
        // 70 grid entries, one per sub-stage of the current top stage.
        assertEquals(70, game.binding.stageList.getAdapter().getCount());
        assertNotNull(Assets.typeface);
        assertTrue(host.textures > 5);
        // By the time the activity is up, the data worker has already succeeded, so stage 1 bricks
        // are in the database.
        assertEquals(ListenableWorker.Result.success(), WorkManager.getInstance(game).lastResult);
        assertTrue(queryInt("SELECT COUNT(*) FROM BRICKS WHERE TOPSTAGENUM = 1") > 0);
        assertNull(game.playGameManager.mAchievementsClient);
        // Two frames move the top stage from 0 to 1 and issue draws.
        host.frames(2);
        assertEquals(1, Assets.topStage);
        assertTrue(host.draws > 0);
    }

    @Test
    public void anOpenStageStartsAndALockedOneDoesNot() throws InterruptedException {
        pick(0);
        assertEquals(View.GONE, game.binding.pauseView.getVisibility());
        assertEquals(1, Assets.subStage);
        // The loaded world holds exactly the bricks stored for stage 1-1.
        assertEquals(queryInt("SELECT COUNT(*) FROM BRICKS WHERE TOPSTAGENUM = 1 AND SUBSTAGENUM = 1"), world().bricks.size());

        // Back pauses the game; the stage button then returns to the grid.
        game.onBackPressed();
        game.binding.stage.performClick();
        assertEquals(StageGame.GRID_PAGE, game.binding.viewFlipper.getDisplayedChild());
        // On a fresh database position 5 is still locked, so the pick only raises a toast, the
        // sub-stage stays 1, and the pause view stays up.
        pick(5);
        // The toast's view is read as a group whose first child holds the text.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(game.getString(R.string.stage_locked), toast.getText().toString());
        assertEquals(1, Assets.subStage);
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
    }

    @Test
    public void aDragMovesThePaddleAndTheRestingBallAndLiftingLaunches() throws InterruptedException {
        pick(0);
        // A drag that is not yet lifted puts the paddle at 160 within 1, and a resting ball
        // follows the paddle x exactly.
        host.drag(160, 800, false);
        assertEquals(160, world().paddle.x, 1f);
        assertEquals(world().paddle.x, world().ball.get(0).x, 0f);
        assertFalse(world().ball.get(0).isMove);
        // Lifting launches the ball; three frames later its y has decreased.
        host.drag(160, 800, true);
        assertTrue(world().ball.get(0).isMove);
        float y = world().ball.get(0).y;
        host.frames(3);
        assertTrue(world().ball.get(0).y < y);
    }

    @Test
    public void aBallBouncesOffTheBrickTheGridHoldsAndBreaksIt() throws InterruptedException {
        pick(0);
        StageWorld world = world();
        // The brick goes into both the list and the collision grid, since the test expects the
        // bounce to come from what the grid holds.
        Bricks brick = new Bricks(12, 15, 0, 0, 0);
        world.bricks.add(brick);
        world.grid.insertStaticObject(brick);
        // The ball is centred on the brick and sits one radius past its far y edge, at angle 270.
        // Five frames later moveY is positive and the brick is gone.
        world.ball.set(0, new Ball(brick.x + brick.width / 2f, brick.y + brick.height + Assets.ballRadius, true, 270));
        host.frames(5);
        assertTrue(world.ball.get(0).moveY > 0);
        assertFalse(world.bricks.contains(brick));

        Ball turned = new Ball(0, 0, true, 355);
        // Angles wrap into 0 to 360: 355 + 10 = 365 becomes 10, and 5 - 10 = -5 becomes 350.
        turned.anglePlus(10);
        assertEquals(10f, turned.angles, 0f);
        turned.setAngle(5);
        turned.anglePlus(-10);
        assertEquals(350f, turned.angles, 0f);
    }

    @Test
    public void bricksScoreByKindAndSizeAndHardBallsHitTwice() throws InterruptedException {
        pick(0);
        StageWorld world = world();
        Ball ball = new Ball(100, 100, true);
        Bricks brick = new Bricks(3, 3, 6, 2, 0);
        world.bricks.add(brick);
        assertTrue(world.bumpBrick(brick, ball));
        // Integer division: this brick scores 200 / 3 = 66, and it drops an item of number 4.
        assertEquals(200 / 3, world.score.totalScore);
        assertEquals(4, world.items.get(0).itemNumber);

        Bricks hard = new Bricks(3, 5, 9, 0, 0);
        // Two hits left: the default ball takes one and the brick stays. A ball numbered 2 breaks
        // the brick on its next hit and brings the combo to 2.
        hard.hitCount = 2;
        world.bricks.add(hard);
        assertFalse(world.bumpBrick(hard, ball));
        assertEquals(1, hard.hitCount);
        ball.ballNumber = 2;
        assertTrue(world.bumpBrick(hard, ball));
        assertEquals(2, ball.combo);

        // Ending the combo leaves the total at 66 + 300 + 200 = 566, shows "BONUS! +200" and
        // resets the combo to 0.
        world.comboEnd(ball);
        assertEquals(200 / 3 + 300 + 200, world.score.totalScore);
        assertTrue(world.msg.stream().anyMatch(m -> m.msg.equals("BONUS! +200")));
        assertEquals(0, ball.combo);
    }

    @Test
    public void caughtItemsChangeThePlayWithinTheirBounds() throws InterruptedException {
        pick(0);
        StageWorld world = world();
        // Each item is placed at the paddle, so one frame catches it. After these eight catches
        // the paddle size is 5, tickIndex is 4, there are two balls and one bottom border.
        int[] kinds = {2, 2, 2, 0, 0, 0, 6, 7};
        for (int kind : kinds) {
            world.items.add(new Items(world.paddle.x - 5, world.paddle.y, kind, 0, 0));
            host.frames(1);
        }
        assertEquals(5, world.paddle.size);
        assertEquals(4, world.tickIndex);
        assertEquals(2, world.ball.size());
        assertEquals(1, world.bottomBorder.size());
        assertTrue(world.items.isEmpty());

        // A kind-1 item then lowers tickIndex from 4 to 3.
        world.items.add(new Items(world.paddle.x - 5, world.paddle.y, 1, 0, 0));
        host.frames(1);
        assertEquals(3, world.tickIndex);
    }

    @Test
    public void clearingAStageOpensTheNextAndFlagsTheAchievementOnce() throws InterruptedException {
        // Run before any sign-in, the clear leaves ACHIEVEMENTS at 0, so the flag is set only once
        // a client exists to take the increment.
        new com.zalnetix.SmashBrick2.Stage.ClearRunnable(game, 1, 1).run();
        assertEquals(0, queryInt("SELECT ACHIEVEMENTS FROM SUBSTAGE WHERE TOPSTAGENUM = 1 AND NUM = 1"));
        GoogleSignInAccount account = new GoogleSignInAccount("player@example.com",
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopes(), System.currentTimeMillis() / 1000L + 3600);
        zbn.zbc(game).save(account, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        game.playGameManager.signInSilently();
        pick(0);
        // Emptying the bricks and running one frame clears 1-1. That marks it cleared, opens 1-2,
        // sets its flag, adds one increment, and loads the next stage's bricks.
        world().bricks.clear();
        host.frames(1);
        assertEquals(2, Assets.subStage);
        assertEquals(1, queryInt("SELECT ISCLEAR FROM SUBSTAGE WHERE TOPSTAGENUM = 1 AND NUM = 1"));
        assertEquals(1, queryInt("SELECT ISOPEN FROM SUBSTAGE WHERE TOPSTAGENUM = 1 AND NUM = 2"));
        assertEquals(1, queryInt("SELECT ACHIEVEMENTS FROM SUBSTAGE WHERE TOPSTAGENUM = 1 AND NUM = 1"));
        String id = game.getString(R.string.achievement_stage_1);
        assertEquals(Integer.valueOf(1), game.playGameManager.mAchievementsClient.increments.get(id));
        assertFalse(world().bricks.isEmpty());

        // With the flag already set, clearing 1-1 again leaves the increment count at 1.
        new com.zalnetix.SmashBrick2.Stage.ClearRunnable(game, 1, 1).run();
        assertEquals(Integer.valueOf(1), game.playGameManager.mAchievementsClient.increments.get(id));
    }

    @Test
    public void theLastSubStageOpensTheNextTopStageAndTheLastStageEndsOnTheGrid() throws InterruptedException {
        pick(0);
        // Clearing sub-stage 70 clears top stage 1, opens top stage 2 and restarts at sub-stage 1
        // of 70.
        Assets.subStage = 70;
        world().bricks.clear();
        host.frames(1);
        assertEquals(2, Assets.topStage);
        assertEquals(1, Assets.subStage);
        assertEquals(1, queryInt("SELECT ISCLEAR FROM TOPSTAGE WHERE NUM = 1"));
        assertEquals(1, queryInt("SELECT ISOPEN FROM TOPSTAGE WHERE NUM = 2"));
        assertEquals(70, world().totalSubStage);

        // Clearing 6-70, the last stage, shows the all-cleared message. After 1600 ms the game
        // returns to the grid instead of advancing.
        Assets.topStage = 6;
        Assets.subStage = 70;
        world().bricks.clear();
        host.frames(2);
        assertTrue(world().msg.stream().anyMatch(m -> m.msg.equals("All stages were cleared.")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
        assertEquals(StageGame.GRID_PAGE, game.binding.viewFlipper.getDisplayedChild());
    }

    @Test
    public void thePromptAtOneBrickLeftSkipsTheStageWhenTapped() throws InterruptedException {
        pick(0);
        Bricks last = world().bricks.get(0);
        world().bricks.clear();
        world().bricks.add(last);
        // With one brick left, the next button appears but nextStage stays false until it is
        // tapped; the tap and a frame skip to sub-stage 2 and hide the button.
        host.frames(1);
        assertEquals(View.VISIBLE, game.binding.nextButton.getVisibility());
        assertFalse(world().progressMessage.nextStage);
        game.binding.nextButton.performClick();
        host.frames(1);
        assertEquals(2, Assets.subStage);
        assertEquals(View.GONE, game.binding.nextButton.getVisibility());
    }

    @Test
    public void losingTheLastBallEndsTheGameAndTheRewardContinuesIt() throws InterruptedException {
        pick(0);
        StageWorld world = world();
        // With one spare ball, losing the ball uses the spare and leaves the new ball resting.
        world.bounsBall.ballCount = 1;
        Ball ball = world.ball.get(0);
        ball.isMove = true;
        ball.y = Assets.gameBottom + 5;
        host.frames(1);
        assertEquals(0, world.bounsBall.ballCount);
        assertFalse(world.ball.get(0).isMove);

        // Losing it again with no spares is game over. After 1600 ms, child 4 of the flipper
        // shows, because a rewarded ad was loaded at start.
        world.ball.get(0).isMove = true;
        world.ball.get(0).y = Assets.gameBottom + 5;
        host.frames(1);
        assertTrue(world.msg.stream().anyMatch(m -> m.msg.equals("GAME OVER!")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(4, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());

        // Continuing from the reward resumes play (state 1) with the ball resting at the paddle's
        // x.
        game.binding.rewardContinue.performClick();
        host.glEvents();
        assertEquals(View.GONE, game.binding.pauseView.getVisibility());
        assertEquals(1, screen().state);
        assertFalse(world.ball.get(0).isMove);
        assertEquals(world.paddle.x, world.ball.get(0).x, 0f);
    }

    @Test
    public void withoutARewardedAdGameOverGoesBackToTheGrid() throws InterruptedException {
        pick(0);
        // With no rewarded ad held, game over skips the reward page and goes straight to the grid.
        game.adMob.mRewardedAd = null;
        world().bounsBall.ballCount = 0;
        world().ball.get(0).isMove = true;
        world().ball.get(0).y = Assets.gameBottom + 5;
        host.frames(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(StageGame.GRID_PAGE, game.binding.viewFlipper.getDisplayedChild());
    }

    @Test
    public void backKeyAndLeavingPauseAndResumeGoesOn() throws InterruptedException {
        pick(0);
        // Back pauses: the pause page shows and the screen state is 2; the first pause entry
        // resumes to state 1.
        game.onBackPressed();
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
        assertEquals(StageGame.PAUSE_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(2, screen().state);
        game.binding.pauseList.performItemClick(null, 0, 0);
        assertEquals(View.GONE, game.binding.pauseView.getVisibility());
        assertEquals(1, screen().state);

        // Leaving and returning to the activity brings the game back paused, not running.
        host.pause();
        host.controller.resume();
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
        assertEquals(StageGame.PAUSE_PAGE, game.binding.viewFlipper.getDisplayedChild());

        // Recreating the surface must keep the filters already set on the brick texture.
        Assets.bricks.setFilters(GL10.GL_LINEAR, GL10.GL_LINEAR);
        game.onSurfaceCreated(host.gl, null);
        assertEquals(GL10.GL_LINEAR, Assets.bricks.minFilter);
        assertEquals(GL10.GL_LINEAR, Assets.bricks.magFilter);
    }

    @Test
    public void leavingBeforeTheFirstSurfaceReturnsAndTheGameStartsOnReturn() {
        // This activity is set up without any GL surface or frames from the host.
        ActivityController<StageActivity> controller = Robolectric.buildActivity(StageActivity.class).setup();
        StageActivity early = controller.get();
        // No surface means no frame will wake the pause: the watchdog does, so a hang fails here.
        AtomicBoolean stuck = new AtomicBoolean();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
            stuck.set(true);
            synchronized (early.stateChanged) {
                early.stateChanged.notifyAll();
            }
        });
        watchdog.start();
        controller.pause();
        // Stops the watchdog once pause has returned, so stuck is set only if the pause needed the
        // watchdog's wake-up.
        watchdog.interrupt();
        assertFalse(stuck.get());

        controller.resume();
        // After returning, the first surface and one frame are enough for the stage screen to
        // start.
        early.onSurfaceCreated(host.gl, null);
        early.onDrawFrame(host.gl);
        assertTrue(early.screen instanceof StageGameScreen);
    }

    @Test
    public void aStageWhoseGapAndBlockQueriesFailStillPlays() throws InterruptedException {
        // With both tables gone, their queries fail. The stage must still load with empty gap and
        // block lists and play five frames with a ball near the brick area's top-left.
        game.db.getWritable().execSQL("DROP TABLE EMPTYBORDER");
        game.db.getWritable().execSQL("DROP TABLE NOTBRICKS");
        pick(0);
        world().ball.set(0, new Ball(Assets.brickMarginLeft + 5, Assets.brickMarginTop + 5, true, 200));
        host.frames(5);
        assertTrue(world().emptyBorder.isEmpty());
        assertTrue(world().notBricks.isEmpty());
    }

    @Test
    public void soundAndVibrationTogglesAreStoredAndFollowed() {
        // Each toggle updates Assets, the stored setting, the pause list's sound effects and the
        // button drawable; a second sound click turns everything back on.
        game.binding.sound.performClick();
        game.binding.vibe.performClick();
        assertFalse(Assets.soundEnabled);
        assertFalse(Assets.vibeEnabled);
        assertFalse(game.db.isSound());
        assertFalse(game.db.isVibe());
        assertFalse(game.binding.pauseList.isSoundEffectsEnabled());
        assertEquals(R.drawable.sound_off, shadowOf(game.binding.sound.getDrawable()).getCreatedFromResId());
        game.binding.sound.performClick();
        assertTrue(game.db.isSound());
        assertEquals(R.drawable.sound_on, shadowOf(game.binding.sound.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void helpNamesTheEightItems() {
        // The help page lists the eight entries of the items string array in order.
        game.binding.help.performClick();
        assertEquals(StageGame.HELP_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(8, game.binding.itemList.getAdapter().getCount());
        assertEquals(game.getResources().getStringArray(R.array.items)[6], game.binding.itemList.getAdapter().getItem(6));
    }

    @Test
    public void achievementsAskToSignInThenShowTheAchievements() {
        ShadowActivity shadow = shadowOf(game);
        // With no client yet, the button starts sign-in (9001). Once the account result arrives,
        // the same button opens achievements (9003).
        game.binding.achievements.performClick();
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);

        Intent result = new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("player@example.com",
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopes(), System.currentTimeMillis() / 1000L + 3600));
        shadow.receiveResult(signIn.intent, android.app.Activity.RESULT_OK, result);
        assertNotNull(game.playGameManager.mAchievementsClient);
        game.binding.achievements.performClick();
        assertEquals(9003, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void backShowsTheLoadedInterstitialWhoseDismissalFinishes() {
        // The interstitial is already loaded at start. Back shows it, clears the field, and its
        // dismissal finishes the activity.
        assertNotNull(game.adMob.mInterstitialAd);
        game.binding.back.performClick();
        assertNull(game.adMob.mInterstitialAd);
        assertTrue(game.isFinishing());
    }
}
