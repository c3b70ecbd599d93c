/*
 * Exercises the services around the game screen: Play Games sign-in through PlayGameManager,
 * interstitial, rewarded and banner ads through AdMob and MyBannerAd, the DataWorker import, and
 * DB settings, stage flags, scores and schema upgrade. Every test runs under Robolectric against
 * the activity built for its own test instance. Ad tests idle the main looper before checking a
 * loaded ad, so work queued there has run. The DB tests work on the database file found through
 * the activity's database path. The upgrade test writes an old-schema file at that path first and
 * then lets DB open it.
 */
package com.zalnetix.SmashBrick2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.galvira.myframework.ad.MyBannerAd;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    /**
     * Built and taken through setup as a field initializer; JUnit makes a new instance for each
     * test method, so no test sees another's activity.
     */
    final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    /**
     * The expiry is in epoch seconds one hour ahead, e.g. 1,000,000 ms gives 1,000 s, plus 3600 is
     * 4,600, so the account is still valid while the test runs.
     */
    GoogleSignInAccount account() {
        return new GoogleSignInAccount("player@example.com",
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN.getScopes(), System.currentTimeMillis() / 1000L + 3600);
    }

    /**
     * The table name is concatenated into the SQL, so only the constant names used in these tests
     * go in. COUNT(*) always yields exactly one row, so moveToFirst has a row to read even for an
     * empty table.
     */
    int count(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    public void silentSignInConnectsOnlyWithAStoredAccount() {
        PlayGameManager manager = new PlayGameManager(activity);
        // With no stored account, the silent attempt must leave the clients null.
        manager.signInSilently();
        assertNull(manager.mAchievementsClient);
        // Saves the account with the default games options through zbn.zbc, so the second silent
        // attempt finds a stored account and creates both clients.
        zbn.zbc(activity).save(account(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        manager.signInSilently();
        assertNotNull(manager.mAchievementsClient);
        assertNotNull(manager.mLeaderboardsClient);
    }

    @Test
    public void signInResultsConnectOrShowTheirErrorAndFailuresClearTheClients() {
        PlayGameManager manager = new PlayGameManager(activity);
        // With nobody signed in, signedIn starts the sign-in activity for a result; the request
        // code it uses, 9001, is the one fed back to onActivityResult below.
        manager.signedIn();
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // A result carrying only a failing Status must leave the achievements client null and
        // raise an alert dialog.
        manager.onActivityResult(9001, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertNull(manager.mAchievementsClient);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        // A result carrying an account connects, which creates the leaderboards client.
        manager.onActivityResult(9001, new Intent().putExtra("googleSignInAccount", account()));
        assertNotNull(manager.mLeaderboardsClient);

        // The failure listener drops the leaderboards client and shows the leaderboards_exception
        // text followed by the ApiException's status code, here 4.
        new PlayGameManager.LeaderboardFailureListener(manager).onFailure(new ApiException(new Status(4)));
        assertNull(manager.mLeaderboardsClient);
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(shown, shown.startsWith(activity.getString(R.string.leaderboards_exception) + " (status code 4)"));
    }

    @Test
    public void interstitialLoadsOnceShowsAndItsDismissalFinishes() {
        AdMob adMob = new AdMob(activity);
        // Called twice before idling; the test expects only one interstitial to end up held after
        // the looper runs.
        adMob.loadInterstitialAd();
        adMob.loadInterstitialAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(adMob.mInterstitialAd);
        // showInterstitialAd returns true when an ad was held, clears the field at once, and the
        // ad's dismissal finishes the activity.
        assertTrue(adMob.showInterstitialAd());
        assertNull(adMob.mInterstitialAd);
        assertTrue(activity.isFinishing());

        adMob.loadRewardedAd();
        shadowOf(Looper.getMainLooper()).idle();
        int[] rewards = {0};
        // The reward listener runs once per show. The field is cleared right away, and idling the
        // looper afterwards loads the next rewarded ad.
        adMob.mRewardedAd.show(activity, item -> rewards[0]++);
        assertEquals(1, rewards[0]);
        assertNull(adMob.mRewardedAd);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(adMob.mRewardedAd);
    }

    @Test
    public void theLoadCallbackHoldsTheAdWithItsOwnContentCallback() {
        AdMob adMob = new AdMob(activity);
        FullScreenContentCallback callback = new FullScreenContentCallback() {
        };
        // Loads through the SDK directly, so the test checks only AdMobInterstitialLoadCallback:
        // it stores the ad on adMob and sets the given content callback on it.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, "unit", adMob.createAdRequest(),
                new AdMobInterstitialLoadCallback(adMob, callback));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(callback, adMob.mInterstitialAd.getFullScreenContentCallback());
    }

    /**
     * Builds a banner from attributes alone: unit "unit-1" and the size given by name, e.g.
     * "LARGE_BANNER", "LEADERBOARD" or "ADAPTIVE".
     */
    MyBannerAd banner(String size) {
        return new MyBannerAd(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adUnitId, "unit-1")
                .addAttribute(R.attr.adSize, size).build());
    }

    @Test
    public void bannerReadsItsSizeAndUnitAndReloadsOnClose() {
        MyBannerAd large = banner("LARGE_BANNER");
        assertEquals("unit-1", large.adView.getAdUnitId());
        assertEquals(AdSize.LARGE_BANNER, large.adView.getAdSize());
        assertEquals(AdSize.LEADERBOARD, banner("LEADERBOARD").adView.getAdSize());
        MyBannerAd adaptive = banner("ADAPTIVE");
        // The adaptive width is the screen width in dp, truncated: 720 px at density 2.0 gives
        // 360.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density), adaptive.adView.getAdSize().getWidth());

        // loadMyBannerAd makes one load request and the close listener makes a second one, hence a
        // count of 2.
        new AdMob(activity).loadMyBannerAd(large);
        large.adView.getAdListener().onAdClosed();
        assertEquals(2, large.adView.loadRequests);
    }

    @Test
    public void bannerWithoutASizeTakesTheAdaptiveSize() {
        // With no adSize attribute, the banner falls back to the adaptive width computed from the
        // screen.
        MyBannerAd banner = new MyBannerAd(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.adUnitId, "unit-1").build());
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels
                / activity.getResources().getDisplayMetrics().density), banner.adView.getAdSize().getWidth());
    }

    @Test
    public void dataWorkerAppliesAllFourFilesOrNone() {
        // The assertions right after enqueue rely on the work having finished by the time enqueue
        // returns.
        WorkManager.getInstance(activity).enqueue(OneTimeWorkRequest.from(DataWorker.class));
        DB db = new DB(activity);
        assertTrue(count(db.getReadable(), "BORDER") > 0);
        assertTrue(count(db.getReadable(), "EMPTYBORDER") > 0);
        assertTrue(count(db.getReadable(), "NOTBRICKS") > 0);
        assertTrue(db.getBricks(1, 1).size() > 0);

        // After two tables are emptied, the test expects the next run to fail and leave both of
        // them empty rather than partly refilled.
        db.getWritable().execSQL("DELETE FROM BORDER");
        db.getWritable().execSQL("DELETE FROM EMPTYBORDER");
        WorkManager.getInstance(activity).enqueue(OneTimeWorkRequest.from(DataWorker.class));
        assertEquals(ListenableWorker.Result.failure(), WorkManager.getInstance(activity).lastResult);
        assertEquals(0, count(db.getReadable(), "BORDER"));
        assertEquals(0, count(db.getReadable(), "EMPTYBORDER"));
    }

    @Test
    public void dbKeepsSettingsStagesAndInfiniteScores() {
        DB db = new DB(activity);
        // A fresh database has sound on; the setters write straight through to what the getters
        // read.
        assertTrue(db.isSound());
        db.setSound(false);
        db.setVibe(false);
        assertEquals(false, db.isSound());
        assertEquals(false, db.isVibe());
        // Top stage 3 has 70 sub-stages; openSubStage reports true and sets ISOPEN to 1 on that
        // row.
        assertEquals(70, db.getSubStageCount(3));
        assertTrue(db.openSubStage(3, 2));
        Cursor cursor = db.getReadable().rawQuery("SELECT ISOPEN FROM SUBSTAGE WHERE TOPSTAGENUM = 3 AND NUM = 2", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        // saveIScore returns the new row's id, one higher for each save. The first entry of
        // getIScore is 900, the later and higher of the two scores.
        int first = db.saveIScore(1, 10, 300);
        assertEquals(first + 1, db.saveIScore(2, 30, 900));
        assertEquals(900, db.getIScore().get(0).score);
    }

    @Test
    public void upgradeFromAnOldSchemaEndsAtTheCurrentOne() {
        // Builds version-15 tables by hand; note that this SUBSTAGE has no ACHIEVEMENTS column and
        // there is no score table, so opening it through DB must add what is missing.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(activity.getDatabasePath("smashbrick2.db"), null);
        old.execSQL("CREATE TABLE TOPSTAGE (NUM INTEGER NOT NULL, ISCLEAR INTEGER DEFAULT 0, ISOPEN INTEGER DEFAULT 0)");
        old.execSQL("CREATE TABLE SUBSTAGE (TOPSTAGENUM INTEGER NOT NULL, NUM INTEGER NOT NULL, ISCLEAR INTEGER DEFAULT 0, ISOPEN INTEGER DEFAULT 0)");
        for (String table : new String[]{"BORDER", "EMPTYBORDER"}) {
            old.execSQL("CREATE TABLE " + table + " (TOPSTAGENUM INTEGER, SUBSTAGENUM INTEGER, X TEXT, Y TEXT, SIZENUM INTEGER, POSITION INTEGER)");
        }
        old.execSQL("CREATE TABLE BRICKS (TOPSTAGENUM INTEGER, SUBSTAGENUM INTEGER, X TEXT, Y TEXT, BRICKNUM INTEGER, SIZENUM INTEGER, DIRECTION INTEGER)");
        old.execSQL("CREATE TABLE NOTBRICKS (TOPSTAGENUM INTEGER, SUBSTAGENUM INTEGER, X TEXT, Y TEXT, SIZENUM INTEGER, DIRECTION INTEGER)");
        // One cleared, opened top stage and one brick of stage 1-1 show which old rows survive the
        // upgrade.
        old.execSQL("INSERT INTO TOPSTAGE VALUES (1,1,1)");
        old.execSQL("INSERT INTO BRICKS VALUES (1,1,'3','4',2,1,0)");
        // Marks the file as version 15, so DB must bring it to 18 when it opens the file.
        old.setVersion(15);
        old.close();

        DB db = new DB(activity);
        assertEquals(18, db.getReadable().getVersion());
        // 6 top stages of 70 sub-stages each give 420 SUBSTAGE rows. The saved brick is kept, and
        // the first score id is 1.
        assertEquals(6, count(db.getReadable(), "TOPSTAGE"));
        assertEquals(420, count(db.getReadable(), "SUBSTAGE"));
        assertEquals(1, db.getBricks(1, 1).size());
        assertEquals(1, db.saveIScore(1, 1, 10));
    }
}
