package util;

import android.widget.Toast;

import com.rentavan.melo.data.bean.UserLoginInfo;

import java.util.HashMap;

import appcontext.AppContext;

/** Helpers that many screens share: the common request parameters, toasts and strings. */
public class CommonUtils {

    /** The parameters every API request carries: who asks, and from which app and platform. */
    public static HashMap<String, String> getCommonParams() {
        HashMap<String, String> params = new HashMap<>();
        UserLoginInfo user = UserLoginInfo.getInstance();
        if (user.isLogin()) {
            params.put("uid", String.valueOf(user.getUid()));
            params.put("token", user.getToken());
        }
        params.put("platform", "android");
        params.put("lang", java.util.Locale.getDefault().getLanguage());
        return params;
    }

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static void showToast(int resId) {
        showMessage(getString(resId));
    }

    public static void showMessage(String message) {
        if (message != null && !message.isEmpty()) {
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastText(String message) {
        showMessage(message);
    }

    public static void showToast(String message) {
        showMessage(message);
    }

    public static String getStringFromRes(int resId) {
        return getString(resId);
    }

    /** Reports a problem that was caught (the crash service can't be had: it is logged). */
    public static void report(String message) {
        CrashReporter.getInstance().logException(new Exception(message));
    }

    /** A string resource with its format arguments filled in. */
    public static String formatString(int resId, Object... args) {
        return AppContext.getContext().getString(resId, args);
    }

    /** Text encoded as Base64 without line breaks (for ids handed to outside services); null stays null. */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return android.util.Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8),
                android.util.Base64.NO_WRAP);
    }

    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int resId) {
        return androidx.core.content.ContextCompat.getDrawable(context, resId);
    }

    /** The device's IMEI where the app may read it; empty otherwise (the usual case since Android 10). */
    @android.annotation.SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(android.content.Context context) {
        if (context == null || androidx.core.content.ContextCompat.checkSelfPermission(context,
                android.Manifest.permission.READ_PHONE_STATE) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager)
                    context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The Wi-Fi MAC address as the system gives it to apps; empty when there is none. */
    @android.annotation.SuppressLint("HardwareIds")
    public static String getMacAddress(android.content.Context context) {
        if (context == null) {
            return "";
        }
        try {
            android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager)
                    context.getApplicationContext().getSystemService(android.content.Context.WIFI_SERVICE);
            android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Shows the sex and level badge: a male or female tint with the level on it (level 0 hides it). */
    public static void setSexLevel(android.widget.ImageView view, int sex, int level) {
        if (view == null) {
            return;
        }
        if (level <= 0) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setImageResource(sex == 2 ? com.rentavan.melo.R.drawable.lh_shape_sex_female : com.rentavan.melo.R.drawable.lh_shape_sex_male);
        view.setContentDescription(String.valueOf(level));
    }

    /** Shows the age in the sex's color; an age of 0 hides it. */
    public static void setAgeText(android.widget.TextView view, int sex, int age) {
        if (view == null) {
            return;
        }
        if (age <= 0) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setText(String.valueOf(age));
        view.setTextColor(sex == 2 ? 0xFFFF4081 : 0xFF42A5F5);
    }

    /** The in-call chat rows' name for the common request parameters. */
    public static HashMap<String, String> getPublicParams() {
        return getCommonParams();
    }

    /** The debug screens' name for the common request parameters. */
    public static HashMap<String, String> getParamsMap() {
        return getCommonParams();
    }

    /** The older screens' name for the common request parameters. */
    public static HashMap<String, String> getBaseParams() {
        return getCommonParams();
    }

    /** Shows or hides the soft keyboard for a text field. */
    public static void setSoftInputVisible(boolean visible, android.app.Activity activity, android.widget.EditText input) {
        android.view.inputmethod.InputMethodManager manager = (android.view.inputmethod.InputMethodManager)
                activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (visible) {
            manager.showSoftInput(input, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        } else {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    public static int getColor(int resId) {
        return androidx.core.content.ContextCompat.getColor(AppContext.getContext(), resId);
    }

    /** Shows a noble's rank plate (rank nobleTypeId) in textView. */
    public static void setNameplate(android.widget.TextView textView, int nobleTypeId) {
        textView.setText(textView.getContext().getString(com.rentavan.melo.R.string.msg_noble_plate, nobleTypeId));
        textView.setBackgroundResource(com.rentavan.melo.R.drawable.bg_msg_level);
        textView.setVisibility(android.view.View.VISIBLE);
    }

    /** Shows the VIP badge of a VIP user (vipType > 0) in imageView, or hides it. */
    public static void setVipIcon(android.widget.ImageView imageView, int vipType) {
        if (vipType <= 0) {
            imageView.setVisibility(android.view.View.GONE);
            return;
        }
        imageView.setImageResource(com.rentavan.melo.R.drawable.ic_msg_vip);
        imageView.setVisibility(android.view.View.VISIBLE);
    }

    /** Shows a user's age (hidden when unknown) on the colour of their sex (1 male, 2 female). */
    public static void setSexAge(android.widget.TextView textView, int sex, int age) {
        textView.setText(age > 0 ? String.valueOf(age) : "");
        textView.setBackgroundResource(sex == 1 ? com.rentavan.melo.R.drawable.bg_sex_male : com.rentavan.melo.R.drawable.bg_sex_female);
        textView.setVisibility(age > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /** Loads the picture at url into view, showing placeholderRes (0: nothing) until it arrives. */
    public static void loadImage(android.content.Context context, String url, int placeholderRes, android.widget.ImageView view) {
        ImageHelper.loadUrl(context, view, url, placeholderRes);
    }

    /** The parameters of a request made for the signed-in session (uid and token), to add the request's own to. */
    public static HashMap<String, String> createSessionParams() {
        return getCommonParams();
    }

    /** The common parameters of an API request, to add the request's own to. */
    public static HashMap<String, String> createParams() {
        return getCommonParams();
    }

    /** Shows a level badge: "Lv.n" in the colour of its kind (1 wealth, 2 charm). */
    public static void bindLevel(android.widget.TextView view, int type, int level) {
        if (view == null) {
            return;
        }
        view.setText("Lv." + level);
        view.setTextColor(type == 2 ? 0xFFFF4081 : 0xFFFFB300);
    }

    /** A toast of the string resource resId. */
    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void toast(String message) {
        showToast(message);
    }

    /** Shows the icon of a sweet (intimacy) level; level 0 hides it. */
    public static void setSweetLevelIcon(android.widget.ImageView view, int level) {
        if (level <= 0) {
            view.setVisibility(android.view.View.GONE);
            return;
        }
        view.setVisibility(android.view.View.VISIBLE);
        view.setImageResource(level >= 3 ? com.rentavan.melo.R.drawable.webp_cupid_love3
                : level == 2 ? com.rentavan.melo.R.drawable.webp_cupid_love2 : com.rentavan.melo.R.drawable.webp_cupid_love1);
    }

    /** The common request parameters, in a map the caller adds its own to. */
    public static HashMap<String, String> newParamsMap() {
        return getCommonParams();
    }

    /** A coin amount as shown: grouped by thousands (12,345). */
    public static String formatCoin(long coin) {
        return java.text.NumberFormat.getIntegerInstance(java.util.Locale.US).format(coin);
    }

    /** The drawable resId drawn into a bitmap width x height. */
    public static android.graphics.Bitmap getScaledBitmap(android.content.res.Resources resources, int resId, int width, int height) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, resId, null);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), android.graphics.Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /** The badge of a VIP kind (1 VIP, 2 and up SVIP). */
    public static int getVipIconRes(int vipType) {
        return vipType >= 2 ? com.rentavan.melo.R.drawable.icon_svip_badge : com.rentavan.melo.R.drawable.icon_vip_badge;
    }

    /** The level badge's background: a man's (sex 1) or a woman's, a deeper one from level 30. */
    public static int getLevelIconRes(int sex, int level) {
        if (sex == 1) {
            return level >= 30 ? com.rentavan.melo.R.drawable.bg_level_male_high : com.rentavan.melo.R.drawable.bg_level_male;
        }
        return level >= 30 ? com.rentavan.melo.R.drawable.bg_level_female_high : com.rentavan.melo.R.drawable.bg_level_female;
    }

    /** The badge of a noble rank (1 knight ... 7 king); an unknown rank shows as a knight. */
    public static com.rentavan.melo.data.bean.noble.NobelBean getNobelBean(int nobleType) {
        String[] names = AppContext.getContext().getResources().getStringArray(com.rentavan.melo.R.array.noble_names);
        int index = nobleType >= 1 && nobleType <= names.length ? nobleType - 1 : 0;
        return new com.rentavan.melo.data.bean.noble.NobelBean(com.rentavan.melo.R.drawable.bg_noble_badge, 0xFFFFFFFF, names[index]);
    }

    /** A user's level badge: a man's wealth level, a woman's (sex 2) charm level. */
    public static void setLevelView(android.widget.TextView view, int sex, int wealthLevel, int charmLevel) {
        bindLevel(view, sex == 2 ? 2 : 1, sex == 2 ? charmLevel : wealthLevel);
    }

    /** The badge background of a noble rank's custom badge (ranks 2 to 5 have their own). */
    public static int getNobleAuthBgRes(int nobleTypeId) {
        switch (nobleTypeId) {
            case 2:
                return com.rentavan.melo.R.drawable.bg_noble_auth_2;
            case 3:
                return com.rentavan.melo.R.drawable.bg_noble_auth_3;
            case 4:
                return com.rentavan.melo.R.drawable.bg_noble_auth_4;
            case 5:
                return com.rentavan.melo.R.drawable.bg_noble_auth_5;
            default:
                return com.rentavan.melo.R.drawable.bg_noble_auth_1;
        }
    }

    /** A user's sex and level badge: the level in the badge of the sex (1 a man's, else a woman's). */
    public static void setSexAndLevel(android.widget.TextView view, int sex, int level) {
        view.setText("Lv." + level);
        view.setBackgroundResource(getLevelIconRes(sex, level));
    }

    /** Shows the badge of noble rank nobleTypeId in view. */
    public static void setNobleIcon(android.widget.ImageView view, int nobleTypeId) {
        view.setImageResource(getNobleAuthBgRes(nobleTypeId));
    }

    /** The common parameters of a live room request. */
    public static HashMap<String, String> getLiveParams() {
        return createParams();
    }

    public static HashMap<String, String> getParams() {
        return createParams();
    }

    public static HashMap<String, String> newParams() {
        return createParams();
    }

    public static HashMap<String, String> buildParams() {
        return createParams();
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static int getColor(android.content.Context context, int resId) {
        return androidx.core.content.ContextCompat.getColor(context != null ? context : appcontext.AppContext.getContext(), resId);
    }

    /** A count as a list shows it: exact as it is, else shortened with K/M/B (12.3K). */
    public static String formatCount(int count, boolean exact) {
        return exact ? String.valueOf(count) : com.mt.sdk.core.utils.ext.NumExt.formatNum(count);
    }
}
