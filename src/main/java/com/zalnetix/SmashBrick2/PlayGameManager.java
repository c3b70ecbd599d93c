/*
 * Drives Google Play Games sign-in for the activity and keeps the achievements and leaderboards
 * clients that depend on it. The constructor builds a sign-in client from a copy of the default
 * games options. signInSilently either reuses a stored account or runs a silent sign-in. signedIn
 * launches the interactive sign-in with request code 9001, which the activity must pass on to
 * onActivityResult. Every path ends in onConnected, which fills both client fields, or
 * onDisconnected, which clears them. The nested listeners open the achievements and leaderboard
 * screens or report failures through handleException.
 */
package com.zalnetix.SmashBrick2;

import android.accounts.Account;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.zbg;
import com.google.android.gms.auth.api.signin.internal.zbm;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.OptionalPendingResultImpl;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.common.internal.zap;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class PlayGameManager {
    public AppCompatActivity activity;
    /**
     * Used only by signedIn. The constructor sets it, so signedIn must not run before construction
     * finishes.
     */
    public GoogleSignInClient mGoogleSignInClient = null;
    /**
     * In this class it is set only by onConnected and cleared by onDisconnected, so it stays null
     * until a sign-in succeeds.
     */
    public AchievementsClient mAchievementsClient;
    public LeaderboardsClient mLeaderboardsClient;

    public PlayGameManager(AppCompatActivity activity) {
        this.activity = activity;
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;

        // Copy the default games options the way the options builder does.
        Objects.requireNonNull(gso, "null reference");
        // The scopes go into a new set, so the removals and additions below change only this copy
        // and not the shared default options.
        HashSet<Scope> scopes = new HashSet<>(gso.zag);
        boolean serverAuthCodeRequested = gso.zaj;
        boolean forceCodeForRefreshToken = gso.zak;
        boolean idTokenRequested = gso.zai;
        String serverClientId = gso.zal;
        Account account = gso.zah;
        String hostedDomain = gso.zam;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.zam(gso.zan);
        String logSessionId = gso.zao;
        // When the set holds zae, zad is taken out. The remove runs only if zad is present.
        if (scopes.contains(GoogleSignInOptions.zae)) {
            Scope supersededScope = GoogleSignInOptions.zad;
            if (scopes.contains(supersededScope)) {
                scopes.remove(supersededScope);
            }
        }
        // An ID-token request adds zac when no fixed account is given or some scope is already
        // requested. With idTokenRequested false, the set is left as copied.
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.zac);
        }
        // The adjusted set is passed as a list together with the other copied fields, so the
        // result matches the defaults apart from the scope changes above.
        GoogleSignInOptions builtOptions = new GoogleSignInOptions(3, new ArrayList<>(scopes), account,
                idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain,
                extensions, logSessionId);

        // Client 생성
        // Create the client used to sign in to Google services.
        mGoogleSignInClient = new GoogleSignInClient(activity, builtOptions);

    }

    /**
     * The status stays 0 for any exception that is not an ApiException. The message combines the
     * details, the status and the exception through a string resource.
     */
    public void handleException(Exception e, String details) {
        int status = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            status = apiException.getStatusCode();
        }

        String message = activity.getString(R.string.status_exception_error, details, status, e);
        // The clients are cleared before the dialog appears, so a failed call leaves the manager
        // in the signed-out state.
        onDisconnected();

        // No dialog is shown on an activity that is finishing.
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setNeutralButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Only request code 9001, the code signedIn uses, is handled. Results for 9003 and 9004 from
     * the nested listeners fall through unchanged.
     */
    public void onActivityResult(int requestCode, Intent data){
        if(requestCode == 9001){
            GoogleSignInResult signInResult;
            // Without data, the result is an internal error. With data, a missing account takes
            // the status extra, or an internal error if that is also missing. A present account
            // counts as success whatever status came with it.
            if (data == null) {
                signInResult = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signedInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (signedInAccount == null) {
                    signInResult = new GoogleSignInResult(null,
                            status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    signInResult = new GoogleSignInResult(signedInAccount, Status.RESULT_SUCCESS);
                }
            }
            GoogleSignInAccount resultAccount = signInResult.zbb;
            // The task succeeds only when the status is success and an account exists. Any other
            // case becomes a failed task carrying an ApiException built from the status.
            Task<GoogleSignInAccount> task = signInResult.zba.isSuccess() && resultAccount != null
                    ? Tasks.forResult(resultAccount)
                    : Tasks.<GoogleSignInAccount>forException(ApiExceptionUtil.fromStatus(signInResult.zba));

            try{
                // getResult rethrows the stored ApiException, which sends failures into the catch
                // block below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                onConnected(account);
            }catch (ApiException apiException){
                String message = apiException.getMessage();
                // Falls back to a generic resource string when the exception carries no message.
                if(message==null||message.isEmpty()){
                    message = activity.getString(R.string.signin_other_error);
                }
                onDisconnected();
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setNeutralButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    //로그인 성공시 조치함수.
    public final void onConnected(GoogleSignInAccount googleSignInAccount) {
        // Both clients are rebuilt for the given account on each call and replace any earlier
        // ones.
        mAchievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        mLeaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
    }

    //로그인 실패시 조치함수.
    public final void onDisconnected() {
        // Callers of the client fields must check for null after this runs.
        mAchievementsClient = null;
        mLeaderboardsClient = null;
    }

    public void signInSilently(){
        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Reads the stored account under a lock on the zbn store, so a concurrent update cannot be
        // half seen.
        zbn store = zbn.zbc(activity);
        GoogleSignInAccount account;
        synchronized (store) {
            account = store.zbb;
        }
        Scope[] scopes = gso.zag.toArray(new Scope[gso.zag.size()]);

        boolean isNeedSignIn = true;
        if(account != null){
            HashSet<Scope> requestedScopes = new HashSet<>();
            Collections.addAll(requestedScopes, scopes);
            // Sign-in is needed when no account is stored, or when the stored account's zac does
            // not contain every requested scope. For example, a stored account missing one games
            // scope forces a new sign-in.
            isNeedSignIn = !new HashSet<>(account.zac).containsAll(requestedScopes);
        }

        if(isNeedSignIn){
            // A fresh client on the unmodified default options is used here, not
            // mGoogleSignInClient.
            GoogleSignInClient client = new GoogleSignInClient(activity, gso);
            GoogleApiClient apiClient = client.asGoogleApiClient();
            Context context = client.getApplicationContext();
            GoogleSignInOptions apiOptions = client.getApiOptions();
            // Becomes true when zba() returns 3. It then selects the immediate failure result
            // below.
            boolean noImplementation = client.zba() == 3;
            Logger logger = zbm.zba;
            logger.d("silentSignIn()");
            logger.d("getEligibleSavedSignInResult()");
            Objects.requireNonNull(apiOptions, "null reference");

            // Reuse the saved sign-in when it matches the requested options and has not expired.
            zbn contextStore = zbn.zbc(context);
            GoogleSignInOptions savedOptions;
            synchronized (contextStore) {
                savedOptions = contextStore.zbc;
            }
            GoogleSignInResult savedResult = null;
            // A saved result qualifies only when all of these hold: the accounts match (both null
            // or equal), zaj is not requested, any requested zai is also saved with an equal zal,
            // and the saved scopes cover every requested scope.
            if (savedOptions != null) {
                Account savedAccount = savedOptions.zah;
                Account requestedAccount = apiOptions.zah;
                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                        && !apiOptions.zaj
                        && (!apiOptions.zai || savedOptions.zai
                                && com.google.android.gms.common.internal.Objects.equal(apiOptions.zal, savedOptions.zal))
                        && new HashSet<>(savedOptions.getScopes()).containsAll(new HashSet<>(apiOptions.getScopes()))) {
                    zbn savedStore = zbn.zbc(context);
                    GoogleSignInAccount savedSignIn;
                    synchronized (savedStore) {
                        savedSignIn = savedStore.zbb;
                    }
                    // Reused only while the current time in seconds is more than 300 seconds
                    // before zaj. With zaj 10000, a time of 9600 qualifies because 9600 is below
                    // 9700, while 9800 does not.
                    if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.zaj - 300L) {
                        savedResult = new GoogleSignInResult(savedSignIn, Status.RESULT_SUCCESS);
                    }
                }
            }

            PendingResult pendingResult;
            // Three outcomes are possible: an immediate success from the saved sign-in, an
            // immediate result with Status(4) and no account when zba() is 3, or a zbg call
            // enqueued on the API client.
            if (savedResult != null) {
                logger.d("Eligible saved sign in result found");
                pendingResult = PendingResults.immediatePendingResult(savedResult, apiClient);
            } else if (noImplementation) {
                pendingResult = PendingResults.immediatePendingResult(new GoogleSignInResult(null, new Status(4)), apiClient);
            } else {
                logger.d("trySilentSignIn()");
                BaseImplementation.ApiMethodImpl call = apiClient.enqueue(new zbg(apiClient, context, apiOptions));
                pendingResult = new OptionalPendingResultImpl<>(call);
            }

            // The converters and the zap listener turn the pending result into the source task,
            // either as an account or as an exception.
            PendingResultUtil.ResultConverter<GoogleSignInResult, GoogleSignInAccount> resultConverter =
                    GoogleSignInClient.zbb;
            PendingResultUtil.StatusConverter exceptionConverter = PendingResultUtil.zaa;
            TaskCompletionSource source = new TaskCompletionSource<>();
            pendingResult.addStatusListener(new zap(pendingResult, source, resultConverter, exceptionConverter));
            // Registering with the activity ties the listener to the activity's lifecycle, so it
            // is dropped when the activity stops.
            source.getTask().addOnCompleteListener(activity, new OnCompleteListener<GoogleSignInAccount>() {
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<GoogleSignInAccount> task) {
                    // A failure only clears the clients. Unlike the interactive path, no dialog is
                    // shown.
                    if(task.isSuccessful()){
                        GoogleSignInAccount account = task.getResult();
                        onConnected(account);
                    }else{
                        onDisconnected();
                    }
                }
            });

        }else{
            // The stored account already covers the scopes, so the clients are built without any
            // sign-in call.
            onConnected(account);
        }
    }

    public void signedIn() {
        Context context = mGoogleSignInClient.getApplicationContext();
        // The value of zba() selects how the sign-in intent is built below.
        int implementation = mGoogleSignInClient.zba();
        if (implementation == 0) {
            throw null;
        }
        Intent intent;
        // A value of 3 marks the intent with the APPAUTH_SIGN_IN action, 4 leaves it unmarked, and
        // any other value marks it NO_IMPL. Every branch then starts with request code 9001, which
        // onActivityResult matches.
        if (implementation == 3) {
            GoogleSignInOptions apiOptions = mGoogleSignInClient.getApiOptions();
            zbm.zba.d("getFallbackSignInIntent()");
            intent = zbm.zbc(context, apiOptions);
            intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        } else if (implementation == 4) {
            intent = zbm.zbc(context, mGoogleSignInClient.getApiOptions());
        } else {
            GoogleSignInOptions apiOptions = mGoogleSignInClient.getApiOptions();
            zbm.zba.d("getNoImplementationSignInIntent()");
            intent = zbm.zbc(context, apiOptions);
            intent.setAction("com.google.android.gms.auth.NO_IMPL");
        }

        //로그인을 시작. 로그인 성공시 onActivityResult()응답함수로 넘어간다.
        activity.startActivityForResult(intent, 9001);

    }

    /**
     * Opens the achievements screen that the achievements client hands over.
     */
    public static class AchievementsIntentListener implements OnSuccessListener<Intent> {
        /**
         * Gives the listener access to the owner's activity.
         */
        public final PlayGameManager owner;

        public AchievementsIntentListener(PlayGameManager owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Intent intent) {
            // onActivityResult ignores request code 9003, so returning from this screen triggers
            // nothing here.
            owner.activity.startActivityForResult(intent, 9003);
        }
    }

    /**
     * Reports a failed achievements request through handleException with the achievements label,
     * which also clears both clients.
     */
    public static class AchievementsFailureListener implements OnFailureListener {
        public final PlayGameManager owner;

        public AchievementsFailureListener(PlayGameManager owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(Exception e) {
            owner.handleException(e, owner.activity.getString(R.string.achievements_exception));
        }
    }

    /**
     * Opens the leaderboard screen that the leaderboards client hands over.
     */
    public static class LeaderboardIntentListener implements OnSuccessListener<Intent> {
        public final PlayGameManager owner;

        public LeaderboardIntentListener(PlayGameManager owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(Intent intent) {
            // onActivityResult ignores request code 9004 as well.
            owner.activity.startActivityForResult(intent, 9004);
        }
    }

    /**
     * Reports a failed leaderboard request through handleException with the leaderboards label,
     * which also clears both clients.
     */
    public static class LeaderboardFailureListener implements OnFailureListener {
        public final PlayGameManager owner;

        public LeaderboardFailureListener(PlayGameManager owner) {
            this.owner = owner;
        }

        @Override
        public void onFailure(Exception e) {
            owner.handleException(e, owner.activity.getString(R.string.leaderboards_exception));
        }
    }
}
