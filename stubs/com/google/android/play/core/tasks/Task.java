// Stand-in for Play Core's Task: a task that is already complete and successful when returned,
// so a complete listener is called right away and a failure listener never is.
package com.google.android.play.core.tasks;

public final class Task<T> {

    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /**
     * Always true here; Play Core reports failures.
     */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        // tasks here never fail
        return this;
    }
}
