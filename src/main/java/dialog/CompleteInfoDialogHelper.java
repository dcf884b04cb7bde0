package dialog;

import com.rentavan.melo.data.bean.UserLoginInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** How often the complete-your-profile prompt may show: once a day for each user. */
public class CompleteInfoDialogHelper {

    private static final String KEY_LAST_SHOWN_DAY = "complete_info_last_shown_day";
    private static final CompleteInfoDialogHelper INSTANCE = new CompleteInfoDialogHelper();

    public static CompleteInfoDialogHelper getInstance() {
        return INSTANCE;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** True unless the prompt already showed today to the signed-in user. */
    public boolean canShow() {
        return !today().equals(UserLoginInfo.getInstance().getSpUtils().getString(KEY_LAST_SHOWN_DAY, ""));
    }

    /** Remembers that the prompt showed today. */
    void markShown() {
        UserLoginInfo.getInstance().getSpUtils().putString(KEY_LAST_SHOWN_DAY, today());
    }
}
