// Stand-in for Firebase Cloud Messaging (push service, can't run here): only what this app calls.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** This app instance's registration token, made once per process (no messaging service hands one here). */
    private final String token = java.util.UUID.randomUUID().toString();

    /** The registration token of this app instance. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
