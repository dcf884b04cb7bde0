/*
 * Runs Google Sign-In to obtain a one-time server auth code, not an ID token, and hands it to
 * onTokenReceived. The constructor builds sign-in options that request that code for a web client
 * id decrypted at runtime, plus the email, and creates the client from the activity. login()
 * starts the sign-in intent with request code 100. The host must forward onActivityResult, which
 * handles only that code.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import auth.LoginListener;
import auth.LoginPlatform;
import com.zenroro.club.sv.utils.StringCrypto;

public class GoogleLoginHelper extends SocialLoginBase implements LoginPlatform {
    private GoogleSignInClient signInClient;

    public GoogleLoginHelper(Activity activity, LoginListener listener) {
        super(listener, activity);
        String webCid = StringCrypto.decrypt("BE366A849FE6C49041249BFD1C66CAE14FC630C482CD19F505D95FFF43F568DD4E9E416B7EA10820F057E918E7B259EC8C8624857EE53AC2208E31675C32D409688DCBAB9F49E6723E3576463D874644");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(webCid)
                .requestEmail()
                .build();
        // activityRef was set by super just above, so this is the constructor's activity argument.
        signInClient = GoogleSignIn.getClient(activityRef.get(), gso);
    }

    private void handleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in failed. Every catch branch and an empty
            // auth code all map to onAuthFailed, so the listener only ever sees the generic
            // authorized_fail message.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            String authCode = account.getServerAuthCode();
            if (!TextUtils.isEmpty(authCode)) {
                onTokenReceived(authCode);
            } else {
                onAuthFailed();
            }
        } catch (ApiException e) {
            onAuthFailed();
        } catch (Exception e) {
            onAuthFailed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 must match the request code used in login(); results for other codes are ignored.
        if (requestCode == 100) {
            handleSignInResult(data);
        }
    }

    @Override
    public void login() {
        Activity activity = activityRef.get();
        if (activity != null) {
            Intent intent = signInClient.getSignInIntent();
            activity.startActivityForResult(intent, 100);
        } else {
            onAuthFailed();
        }
    }
}
