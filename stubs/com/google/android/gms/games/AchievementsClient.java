// Stand-in for Google Play Games achievements (not the real library): records increments per achievement id and hands out the achievements screen Intent.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public final Activity activity;
    public final GoogleSignInAccount account;
    /** Steps recorded so far, summed per achievement id. For tests to read. */
    public final Map<String, Integer> increments = new ConcurrentHashMap<>();

    AchievementsClient(Activity activity, GoogleSignInAccount account) {
        this.activity = activity;
        this.account = account;
    }

    public void increment(String id, int numSteps) {
        if (id == null) {
            throw new NullPointerException("achievement id");
        }
        if (numSteps <= 0) {
            throw new IllegalArgumentException("numSteps must be positive: " + numSteps);
        }
        increments.merge(id, numSteps, Integer::sum);
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
