/*
 * Robolectric tests of the infinite mode driven through GameHost: each test gets a fresh
 * InfiniteActivity with a fake GL, then steps frames, drags, clicks and main-looper time, and
 * checks the world, the flipper page, the saved scores and the activities started for result.
 */
package com.zalnetix.SmashBrick2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.zalnetix.SmashBrick2.Infinite.InfiniteActivity;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGame;
import com.zalnetix.SmashBrick2.Infinite.InfiniteGameScreen;
import com.zalnetix.SmashBrick2.Infinite.InfiniteWorld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InfiniteActivityTest {
    GameHost<InfiniteActivity> host;
    InfiniteActivity game;

    @Before
    public void start() {
        host = new GameHost<>(InfiniteActivity.class);
        game = host.activity;
    }

    InfiniteGameScreen screen() {
        return (InfiniteGameScreen) game.screen;
    }

    InfiniteWorld world() {
        return screen().infiniteWorld;
    }

    /**
     * Counts rows 0 to 28 that hold any brick across columns 0 to 21; the break keeps a row from
     * being counted twice.
     */
    int rowsWithBricks() {
        int rows = 0;
        for (int v = 0; v < 29; v++) {
            for (int h = 0; h < 22; h++) {
                if (world().bricks[h][v].exist) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    void loseAllBalls() {
        world().ball.clear();
        // One frame lets the world see that no balls are left; the 1600 ms idle then runs
        // main-thread work posted with a delay, such as the page change.
        host.frames(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
    }

    @Test
    public void startAnnouncesTheGameWithTenRowsAndDrawsThem() {
        assertEquals(View.GONE, game.binding.pauseView.getVisibility());
        // A new game starts with ten rows of bricks, the corner brick at [0][0] empty.
        assertEquals(10, rowsWithBricks());
        assertTrue(world().bricks[0][0].exist == false);
        assertTrue(world().msg.stream().anyMatch(m -> m.msg.equals("GAME START!")));
        assertTrue(world().msg.stream().anyMatch(m -> m.msg.equals("LEVEL 1")));
        host.frames(2);
        assertTrue(host.draws > 0);
        // After a drag to (500, 800) and a lift the paddle follows x within 1 and the first ball
        // is moving.
        host.drag(500, 800, true);
        assertEquals(500, world().paddle.x, 1f);
        assertTrue(world().ball.get(0).isMove);
    }

    @Test
    public void bricksScoreByLevelAndBallsAndTheTargetRaisesTheLevel() {
        InfiniteWorld world = world();
        // A second ball makes two in play; the expected 300 is written as level 3 times 50 times
        // those two balls.
        world.ball.add(new Ball(100, 100, true));
        world.level.level = 3;
        Bricks brick = world.bricks[4][5];
        brick.exist = true;
        brick.brickNumber = 8;
        brick.hitCount = 0;
        world.bumpBrick(brick, world.ball.get(0));
        assertEquals(3 * 50 * 2, world.level.totalScore);
        assertFalse(brick.exist);

        world.level.level = 1;
        // nextLevel 1 leaves one brick before the target, so this bump raises the level to 2 and
        // sets the next target to 20.
        world.level.nextLevel = 1;
        Bricks next = world.bricks[6][5];
        next.exist = true;
        next.brickNumber = 0;
        world.bumpBrick(next, world.ball.get(0));
        assertEquals(2, world.level.level);
        assertEquals(20, world.level.nextLevel);
        assertTrue(world.msg.stream().anyMatch(m -> m.msg.equals("LEVEL UP!")));
    }

    @Test
    public void aSpeedItemMovesTheSpeedOneStepWhateverTheBallCount() {
        InfiniteWorld world = world();
        world.ball.add(new Ball(100, 100, true));
        // The speed item is put at the paddle, 5 left of its x, so the next frame picks it up;
        // with two balls in play tickIndex ends at 3.
        world.items.add(new Items(world.paddle.x - 5, world.paddle.y, 0, 0, 0));
        host.frames(1);
        assertEquals(3, world.tickIndex);
    }

    @Test
    public void newRowsComeWhileFewBricksAreLeftAndTheLastRowEndsTheGameWithoutAnOffer() {
        InfiniteWorld world = world();
        // With every brick gone one frame adds exactly one new row.
        for (Bricks[] column : world.bricks) for (Bricks b : column) b.exist = false;
        host.frames(1);
        assertEquals(1, rowsWithBricks());

        // A brick in row 27 ends the game on the next frame, state 2; after the delay the score
        // page shows and one score is saved, with no reward page.
        world.bricks[3][27].exist = true;
        host.frames(1);
        assertEquals(2, screen().state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(InfiniteGame.SCORE_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(1, game.db.getIScore().size());
    }

    @Test
    public void ballsGoneOfferTheRewardOnceAndItsRewardPlaysOn() throws InterruptedException {
        loseAllBalls();
        // Page 3 is the reward offer, shown over the pause view, and no score is saved while the
        // offer stands.
        assertEquals(3, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, game.binding.pauseView.getVisibility());
        assertTrue(game.db.getIScore().isEmpty());

        game.binding.rewardContinue.performClick();
        // The reward click queues continueGame for the GL thread; glEvents waits for it, leaving
        // one ball and state 1.
        host.glEvents();
        assertTrue(game.obtainRewarded);
        assertEquals(1, world().ball.size());
        assertEquals(View.GONE, game.binding.pauseView.getVisibility());
        assertEquals(1, screen().state);

        host.idle();
        // Once the reward is used, losing all balls again goes straight to the score page and
        // saves the score.
        loseAllBalls();
        assertEquals(InfiniteGame.SCORE_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(1, game.db.getIScore().size());
    }

    @Test
    public void theScorePageListsSavedScoresOrItsEmptyText() {
        game.binding.score.performClick();
        assertEquals(InfiniteGame.SCORE_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(View.VISIBLE, game.findViewById(R.id.scoreEmpty).getVisibility());
        game.db.saveIScore(2, 15, 900);
        game.db.saveIScore(1, 4, 1200);
        game.binding.score.performClick();
        assertEquals(2, game.binding.scoreList.getAdapter().getCount());
        // 1200 is listed first though it was saved second.
        assertEquals(1200, ((IScoreList) game.binding.scoreList.getAdapter().getItem(0)).score);
        assertEquals(View.GONE, game.findViewById(R.id.scoreEmpty).getVisibility());
    }

    @Test
    public void newGameStartsAFreshWorld() throws InterruptedException {
        world().level.totalScore = 5000;
        world().ball.clear();
        game.obtainRewarded = true;
        // New game clears the score, the reward flag and the balls, and rebuilds ten rows once the
        // queued event runs.
        game.binding.newGame.performClick();
        host.glEvents();
        assertEquals(0, world().level.totalScore);
        assertEquals(1, world().ball.size());
        assertEquals(10, rowsWithBricks());
        assertFalse(game.obtainRewarded);
        assertEquals(1, screen().state);
    }

    @Test
    public void leaderboardAsksToSignInOrShowsTheLeaderboard() {
        ShadowActivity shadow = shadowOf(game);
        game.binding.leaderboard.performClick();
        // Not signed in, the click asks to sign in by starting an activity for result with code
        // 9001.
        assertEquals(9001, shadow.getNextStartedActivityForResult().requestCode);

        // An account with the games sign-in scopes, expiring an hour from now, is stored so that
        // signInSilently can sign in; the click then opens the high score leaderboard with code
        // 9004.
        zbn.zbc(game).save(new GoogleSignInAccount("player@example.com",
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopes(), System.currentTimeMillis() / 1000L + 3600), null);
        game.playGameManager.signInSilently();
        game.binding.leaderboard.performClick();
        ShadowActivity.IntentForResult shown = shadow.getNextStartedActivityForResult();
        assertEquals(9004, shown.requestCode);
        assertEquals(game.getString(R.string.leaderboard_high_score),
                shown.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
    }

    @Test
    public void pauseMenuHelpAndBackWork() {
        // Back opens the pause page and stops play (state 2); the first pause item resumes it.
        game.onBackPressed();
        assertEquals(InfiniteGame.PAUSE_PAGE, game.binding.viewFlipper.getDisplayedChild());
        assertEquals(2, screen().state);
        game.binding.pauseList.performItemClick(null, 0, 0);
        assertEquals(1, screen().state);
        game.binding.help.performClick();
        assertEquals(InfiniteGame.HELP_PAGE, game.binding.viewFlipper.getDisplayedChild());
        // With no interstitial ad held, back finishes the activity.
        game.adMob.mInterstitialAd = null;
        game.binding.back.performClick();
        assertTrue(game.isFinishing());
    }
}
