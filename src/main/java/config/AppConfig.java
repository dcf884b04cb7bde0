package config;

import com.rentavan.melo.R;

import appcontext.AppContext;

/** Switches of this build of the app (res/values bools). */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the wallet's coin, gold and bean buttons all get the same fixed width. */
    public boolean useFixedWalletButtonWidth() {
        return AppContext.getContext().getResources().getBoolean(R.bool.fixed_wallet_button_width);
    }
}
