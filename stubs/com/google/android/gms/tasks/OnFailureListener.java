// Stand-in for Google Play services Tasks (not the real library): called when a Task fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
