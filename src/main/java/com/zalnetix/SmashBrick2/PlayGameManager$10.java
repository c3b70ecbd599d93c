package com.zalnetix.SmashBrick2;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class PlayGameManager$10 implements OnSuccessListener {
    public final PlayGameManager owner;

    public PlayGameManager$10(PlayGameManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        Intent intent = (Intent)o;
        // Request code 9003 keeps this result apart from the sign-in code 9001.
        owner.activity.startActivityForResult(intent, 9003);
    }
}
