// Stand-in for the Facebook Login SDK (sign-in service, can't run here): only what this app calls.
// No Facebook login can complete here: a login attempt reports an error to the registered callback.
package com.facebook;

import android.content.Intent;

/** Routes activity results back to the callbacks registered for their request codes. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // No Facebook screen is ever started here, so no result belongs to this manager.
                    return false;
                }
            };
        }
    }
}
