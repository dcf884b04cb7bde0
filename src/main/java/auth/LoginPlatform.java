package auth;

import android.content.Intent;

/** A third-party sign-in: started by login, finished through the activity result it asked for. */
public interface LoginPlatform {
    void login();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
