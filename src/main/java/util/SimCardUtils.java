package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import appcontext.AppContext;

/** Facts about the SIM card. */
public class SimCardUtils {

    /** True when the SIM card is a Chinese one (country code cn). */
    public static boolean isSimCn() {
        Context context = AppContext.getContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm == null ? null : tm.getSimCountryIso();
        return "cn".equalsIgnoreCase(iso);
    }
}
