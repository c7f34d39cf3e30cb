// Stand-in for Play in-app review's ReviewManager. No store here: requesting the flow succeeds
// at once with a ReviewInfo, and launching it completes at once without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    ReviewManager() {
    }

    /**
     * Always succeeds here, unlike Play.
     */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null);
    }
}
