/*
 * Tracks, in MMKV storage reached through AppConfigManager, how many day spans the user has logged
 * in and how often the profile-completion prompt was closed, and decides when that prompt should
 * appear. refreshLoginDays must run first, because it loads the three static fields that
 * recordPerfectDialogClosed and shouldShowPerfectDialog read and change; until then all three stay
 * zero. The prompt fires on the third counted day, and the day count is then reset and persisted.
 */
package com.rentavan.melo.component.home.dialog;

import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.data.bean.UserLoginInfo;

import app.density.DateUtil;

public class PerfectInfoDialogHelper {
    private static long lastLoginTime;
    private static int shutPerfectDialogCount;
    private static int loginDays;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the span handed to DateUtil.isExpired together with the
     * stored login time.
     */
    public final long dayMillis = 24 * 60 * 60 * 1000L;

    private static final class InstanceHolder {
        private static final PerfectInfoDialogHelper instance = new PerfectInfoDialogHelper();

        static PerfectInfoDialogHelper getInstance() {
            return instance;
        }
    }

    public static PerfectInfoDialogHelper getInstance() {
        return InstanceHolder.getInstance();
    }

    public void refreshLoginDays() {
        lastLoginTime = AppConfigManager.getInstance().getMmkv().getLong("last_login_time", 0);
        shutPerfectDialogCount = AppConfigManager.getInstance().getMmkv().getInt("shut_boy_perfect_dialog", 0);
        loginDays = AppConfigManager.getInstance().getMmkv().getInt("login_days", 0);
        // A new day is counted and the stored time moved to now only when isExpired accepts the
        // stored time, so repeated calls within one span leave the count unchanged; missing keys
        // read as 0.
        if (DateUtil.isExpired(lastLoginTime, dayMillis)) {
            loginDays++;
            lastLoginTime = System.currentTimeMillis();
            AppConfigManager.getInstance().getMmkv().putInt("login_days", loginDays);
            AppConfigManager.getInstance().getMmkv().putLong("last_login_time", lastLoginTime);
        }
    }

    public void recordPerfectDialogClosed() {
        // Counts on from the value last loaded by refreshLoginDays and writes the result straight
        // back to storage.
        shutPerfectDialogCount++;
        AppConfigManager.getInstance().getMmkv().putInt("shut_boy_perfect_dialog", shutPerfectDialogCount);
    }

    /**
     * Worked case: with loginDays at 3 it returns true and stores 0, so the next counted day
     * restarts at 1. For sex value 2 the close count is ignored; for any other value two or more
     * closes suppress the prompt permanently.
     */
    public boolean shouldShowPerfectDialog() {
        if (UserLoginInfo.getInstance().getSex() == 2) {
            if (loginDays == 3) {
                loginDays = 0;
                AppConfigManager.getInstance().getMmkv().putInt("login_days", loginDays);
                return true;
            }
        } else {
            if (shutPerfectDialogCount >= 2) {
                // 不提示了
                return false;
            }
            if (loginDays == 3) {
                loginDays = 0;
                AppConfigManager.getInstance().getMmkv().putInt("login_days", loginDays);
                return true;
            }
        }
        return false;
    }

    private PerfectInfoDialogHelper() {
    }
}
