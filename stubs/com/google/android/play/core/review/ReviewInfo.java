// Stand-in for the Play Store in-app review's ReviewInfo. The review service is not on this
// machine, so no instance is ever made; Home only reads the confirmation intent of one.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent a();
}
