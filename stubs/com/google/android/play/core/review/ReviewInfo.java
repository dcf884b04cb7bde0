// Stand-in for Play In-App Review (Play Store service, can't run here): only what this app calls.
package com.google.android.play.core.review;

/** Handle for one review flow. None is ever given here. */
public abstract class ReviewInfo {
}
