package com.rentavan.melo.utils.others;

import android.app.Activity;

import app.login.FacebookLoginHelper;
import app.login.GoogleLoginHelper;
import app.login.LineLoginHelper;
import app.login.TwitterLoginHelper;
import auth.LoginListener;
import auth.LoginPlatform;

/** The ways to sign in, and the sign-in helper of each third party. */
public class PlatformFactory {

    /**
     * A way to sign in. type is the number the app stores as the last login type and reports with
     * a login; NONE is no (remembered) way.
     */
    public enum PlatFormType {
        NONE(0),
        PHONE_LOGIN(1),
        WX(2),
        FACEBOOK(3),
        GOOGLE(4),
        LINE(5),
        EMAIL(6),
        TWITTER(7),
        HW(8);

        private final int type;

        PlatFormType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * The sign-in of a third party on activity, telling listener its authorization code; null
     * for a way that has no helper here (phone, e-mail and WeChat sign in elsewhere).
     */
    public static LoginPlatform createPlatform(Activity activity, PlatFormType type, LoginListener<String> listener) {
        switch (type) {
            case GOOGLE:
                return new GoogleLoginHelper(activity, listener);
            case FACEBOOK:
                return new FacebookLoginHelper(activity, listener);
            case LINE:
                return new LineLoginHelper(activity, listener);
            case TWITTER:
                return new TwitterLoginHelper(activity, listener);
            default:
                return null;
        }
    }
}
