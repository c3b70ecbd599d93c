package com.zalnetix.SmashBrick2;

import android.content.Intent;

import com.google.android.gms.tasks.OnSuccessListener;

public class PlayGameManager$8 implements OnSuccessListener {
    public final PlayGameManager owner;

    public PlayGameManager$8(PlayGameManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object o) {
        Intent intent = (Intent)o;
        // Request code 9004 is shared with PlayGameManager$6, so their results cannot be told
        // apart.
        owner.activity.startActivityForResult(intent, 9004);
    }
}
