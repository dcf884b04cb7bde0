package account;

import com.rentavan.melo.data.bean.UserLoginInfo;

import java.util.Locale;

/** The app's settings of the device and its user: language and layout direction. */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private volatile boolean rtl;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setRtl(boolean rtl) {
        this.rtl = rtl;
    }

    public boolean isRtl() {
        return rtl;
    }

    /** Signs the user out on this device. */
    public void quit() {
        UserLoginInfo.getInstance().setLogin(false);
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }

    /** The language the app talks to the server in, such as "en". */
    public String getLanguage() {
        return getLocale().getLanguage();
    }

    /** The language as the middle platform's header names it (the same as getLanguage). */
    public String getLang() {
        return getLanguage();
    }

    /** The region of the device's settings, such as "US"; empty when the locale names none. */
    public String getRegion() {
        return getLocale().getCountry();
    }

    /** What the app tells web pages about the client: platform, system version and device model. */
    public String getClientParam() {
        return android.net.Uri.encode("android_" + android.os.Build.VERSION.SDK_INT + "_" + android.os.Build.MODEL);
    }

    /** The session's parameters that web pages of the app's server are posted, as a form body. */
    public String getPostData() {
        return com.rentavan.melo.component.login.helper.LoginHelper.getInstance().getPostParams();
    }

    /** The app talks Chinese. */
    public boolean isChinese() {
        return "zh".equalsIgnoreCase(getLanguage());
    }

    /** Text shows in the system font where the app's language is not one the condensed Latin font covers (right-to-left, Chinese). */
    public boolean useSystemFont() {
        return isRtl() || isChinese();
    }
}
