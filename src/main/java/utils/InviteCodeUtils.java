package utils;

import android.net.Uri;
import android.text.TextUtils;

/** Reads the inviter's code out of an invite link. */
public class InviteCodeUtils {

    /** The link's invite_code parameter, or null when there is no link or no code. */
    public static String parse(String link) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        try {
            return Uri.parse(link).getQueryParameter("invite_code");
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
}
