// Stand-in for Play Core's OnFailureListener: called with the exception of a failed Task.
package com.google.android.play.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
