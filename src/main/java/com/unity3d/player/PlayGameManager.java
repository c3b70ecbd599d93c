/*
 * Wraps Play Games sign-in, leaderboards and achievements for one activity, keeping a local
 * isAuthenticated flag that gates every score submission, unlock and increment. Each constructor
 * initializes the Play Games SDK, gets the sign-in client and starts an asynchronous
 * authentication check; the flag stays false until that check completes, so writes made earlier
 * are skipped. The show methods open the requested screen directly when signed in; otherwise they
 * start sign-in and open it only if that succeeds. After each sign-in result, and after each score
 * or achievement call, viewVisibility shows the sign-in button while signed out and notSignInView
 * while signed in, when those views were given.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.SignInButton;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.tasks.OnSuccessListener;

public class PlayGameManager {
    public GamesSignInClient mGoogleSignInClient = null;
    /**
     * Request codes passed to startActivityForResult when the achievements and leaderboard screens
     * open.
     */
    private static final int RC_ACHIEVEMENT_UI = 9003;
    private static final int RC_LEADERBOARD_UI = 9004;
    private final Activity activity;
    /**
     * Cached sign-in state, refreshed only when an authentication or sign-in task completes, and
     * false until then.
     */
    private boolean isAuthenticated = false;
    private SignInButton signInButton;
    private View notSignInView;
    public PlayGameManager(Activity activity){
        this.activity = activity;
        PlayGamesSdk.initialize(activity);
        mGoogleSignInClient = PlayGames.getGamesSignInClient(activity);
        // isSuccessful is checked first, so getResult is only called on a successful task; this
        // constructor has no views to update.
        mGoogleSignInClient.isAuthenticated().addOnCompleteListener(task -> isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated()
        );
    }

    public PlayGameManager(Activity activity, SignInButton signInButton) {
        this.activity = activity;
        this.signInButton = signInButton;

        // signInButton must be non-null here, and its clicks run the same sign-in flow as
        // signedIn.
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signedIn();
            }
        });

        PlayGamesSdk.initialize(activity);
        mGoogleSignInClient = PlayGames.getGamesSignInClient(activity);

        mGoogleSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
            viewVisibility();
        });
    }

    public PlayGameManager(Activity activity, SignInButton signInButton, View notSignInView) {
        this.activity = activity;
        this.signInButton = signInButton;

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signedIn();
            }
        });

        this.notSignInView = notSignInView;

        PlayGamesSdk.initialize(activity);
        mGoogleSignInClient = PlayGames.getGamesSignInClient(activity);

        mGoogleSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
            viewVisibility();
        });
    }

    public boolean isAuthenticated(){
        return isAuthenticated;
    }

    public void submitLeaderboardScore(String leaderboardId, int score){
        if(isAuthenticated){
            PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
        }
        // Visibility is refreshed even when the score was skipped because the user is not signed
        // in.
        viewVisibility();
    }

    public void submitLeaderboardScore(String leaderboardId, long score){
        if(isAuthenticated){
            PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score);
        }
        viewVisibility();
    }

    /**
     * The leaderboard intent is fetched asynchronously, and the activity starts only in the
     * success listener; if starting it throws, an alert with the leaderboards_exception string is
     * shown instead.
     */
    private void getLeaderboards(String leaderboardId){
        PlayGames.getLeaderboardsClient(activity)
                .getLeaderboardIntent(leaderboardId)
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try{
                            activity.startActivityForResult(intent, RC_LEADERBOARD_UI);
                        } catch (Exception e){
                            handleException(activity.getString(R.string.leaderboards_exception));
                        }
                    }
                });
    }

    public void showLeaderboard(String leaderboardId, long score){
        if(isAuthenticated){
            // With a signed-in user the score is submitted and the leaderboard requested right
            // away, without a new sign-in.
            submitLeaderboardScore(leaderboardId, score);
            getLeaderboards(leaderboardId);
        } else {
            // The leaderboard opens only if the sign-in task reports signed in.
            mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
                isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                if(isAuthenticated){
                    submitLeaderboardScore(leaderboardId, score);
                    getLeaderboards( leaderboardId);
                }
                viewVisibility();
            });
        }
    }
    /**
     * Same flow as the long overload, but it calls the int submitLeaderboardScore.
     */
    public void showLeaderboard(String leaderboardId, int score){
        if(isAuthenticated){
            submitLeaderboardScore(leaderboardId, score);
            getLeaderboards(leaderboardId);
        } else {
            mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
                isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                if(isAuthenticated){
                    submitLeaderboardScore(leaderboardId, score);
                    getLeaderboards(leaderboardId);
                }
                viewVisibility();
            });
        }
    }
    /**
     * Opens the leaderboard without submitting a score, signing in first if needed.
     */
    public void showLeaderboard(String leaderboardId){
        if(isAuthenticated){
            getLeaderboards(leaderboardId);
        } else {
            mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
                isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                if(isAuthenticated){
                    getLeaderboards(leaderboardId);
                }
                viewVisibility();
            });
        }
    }

    public void unlockAchievements(String achievementId){
        if(isAuthenticated){
            PlayGames.getAchievementsClient(activity).unlock(achievementId);
        }
        viewVisibility();
    }

    /**
     * Increments are sent only when signed in; calls made while signed out are dropped, not
     * queued.
     */
    public void incrementAchievements(String achievementId, int incrementAmount){
        if(isAuthenticated){
            PlayGames.getAchievementsClient(activity).increment(achievementId, incrementAmount);
        }
        viewVisibility();
    }

    /**
     * Same asynchronous pattern as getLeaderboards, using the achievements request code and error
     * string.
     */
    private void getAchievements(){
        PlayGames.getAchievementsClient(activity).getAchievementsIntent()
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        try {
                            activity.startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                        }  catch (Exception e){
                            handleException(activity.getString(R.string.achievements_exception));
                        }
                    }
                });
    }

    public void showAchievements(){
        if(isAuthenticated){
            getAchievements();
        } else {
            // If sign-in fails, the flag becomes false and only the view visibility changes.
            mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
                isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
                if(isAuthenticated){
                    getAchievements();
                }
                viewVisibility();
            });
        }
    }
    /**
     * Starts sign-in and refreshes the flag and views once it completes.
     */
    public void signedIn(){
        mGoogleSignInClient.signIn().addOnCompleteListener(task -> {
            isAuthenticated = task.isSuccessful() && task.getResult().isAuthenticated();
            viewVisibility();
        });
    }

    private void viewVisibility(){
        // The two views are opposite: signed in hides the button and shows notSignInView, and
        // signed out does the reverse.
        if(signInButton != null){ signInButton.setVisibility(isAuthenticated ? View.GONE : View.VISIBLE); }
        if (notSignInView != null){ notSignInView.setVisibility(isAuthenticated ? View.VISIBLE: View.GONE); }
    }

    public void handleException(String exception){
        // Skips the dialog once the activity is finishing; the OK button only dismisses it.
        if(!activity.isFinishing()){
            new AlertDialog.Builder(activity)
                    .setMessage(exception)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        }
    }
}
