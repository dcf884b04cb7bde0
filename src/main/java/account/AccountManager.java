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
}
