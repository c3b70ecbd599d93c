// Stand-in for Google Play Games leaderboards (not the real library): records submitted scores per leaderboard id and hands out the leaderboard screen Intents.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";
    /** Extra of the single-leaderboard Intent: the leaderboard id. */
    public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

    public final Activity activity;
    public final GoogleSignInAccount account;
    /** Every submitted score, in order, per leaderboard id. For tests to read. */
    public final Map<String, List<Long>> scores = new ConcurrentHashMap<>();

    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        if (leaderboardId == null) {
            throw new NullPointerException("leaderboard id");
        }
        scores.computeIfAbsent(leaderboardId, id -> new CopyOnWriteArrayList<>()).add(score);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        return Tasks.forResult(intent);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
    }
}
