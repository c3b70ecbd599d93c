package com.zalnetix.SmashBrick2;

import com.google.android.gms.tasks.OnFailureListener;

public class PlayGameManager$9 implements OnFailureListener {
    public final PlayGameManager owner;

    public PlayGameManager$9(PlayGameManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
        // Clears the games clients and shows the achievements error with the status code.
        owner.handleException(e, owner.activity.getString(R.string.achievements_exception));
    }
}
