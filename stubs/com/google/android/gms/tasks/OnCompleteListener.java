// Stand-in for Play services Tasks (served as play-services-tasks, but not in this build): only what this app and the
// other Google stand-ins here use.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
