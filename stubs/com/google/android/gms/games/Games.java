// Stand-in for Google Play Games entry points (not the real library): the games clients of a signed-in account, and the old client-based calls.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Games {
    /** The old achievements calls, through a GoogleApiClient. */
    public static final AchievementsApi Achievements = new AchievementsApi();
    /** The old leaderboards calls, through a GoogleApiClient. */
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient(activity, Objects.requireNonNull(account, "account"));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity, Objects.requireNonNull(account, "account"));
    }

    private static void requireConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
    }

    public static final class AchievementsApi {
        /** Steps recorded so far, summed per achievement id. */
        public final Map<String, Integer> increments = new ConcurrentHashMap<>();

        AchievementsApi() {
        }

        /** Needs a connected client, else IllegalStateException. */
        public void increment(GoogleApiClient client, String id, int numSteps) {
            requireConnected(client);
            increments.merge(id, numSteps, Integer::sum);
        }
    }

    public static final class LeaderboardsApi {
        /** Every submitted score, in order, per leaderboard id. */
        public final Map<String, List<Long>> scores = new ConcurrentHashMap<>();

        LeaderboardsApi() {
        }

        /** Needs a connected client, else IllegalStateException. */
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            requireConnected(client);
            scores.computeIfAbsent(leaderboardId, id -> new CopyOnWriteArrayList<>()).add(score);
        }
    }
}
