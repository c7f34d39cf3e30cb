// Stand-in for Play Core's OnCompleteListener: called with a Task once it is complete.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
