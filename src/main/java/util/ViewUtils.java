package util;

import android.widget.TextView;

import com.rentavan.melo.R;

/** Small helpers the screens share for their views. */
public class ViewUtils {

    /** A user's level: a woman's (sex 2) charm level, anyone else's wealth level, as "Lv.N". */
    public static void setLevelText(TextView view, int sex, int wealthLevel, int charmLevel) {
        if (view == null) {
            return;
        }
        int level = sex == 2 ? charmLevel : wealthLevel;
        view.setText(view.getContext().getString(R.string.my_level_text, level));
    }

    public static void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    public static void showToast(String text) {
        CommonUtils.showToast(text);
    }

    /** A string of the app's resources. */
    public static String getString(int resId) {
        return appcontext.AppContext.getContext().getString(resId);
    }
}
