package com.zalnetix.SmashBrick2;

import com.google.android.gms.tasks.OnFailureListener;

public class PlayGameManager$7 implements OnFailureListener {
    public final PlayGameManager owner;

    public PlayGameManager$7(PlayGameManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        // Clears the games clients and shows the leaderboards error with the status code.
        owner.handleException(e, owner.activity.getString(R.string.leaderboards_exception));
    }
}
