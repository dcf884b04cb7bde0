package com.zenroro.club.sv.util;


import util.CommonUtils;

/** Helpers of the older screens. */
public class AppUtils2 {

    /** The common parameters of an API request. */
    public static java.util.HashMap<String, String> createParams() {
        return CommonUtils.getCommonParams();
    }

    public static java.util.HashMap<String, String> getBaseParams() {
        return CommonUtils.getCommonParams();
    }

    public static String getResString(int resId) {
        return CommonUtils.getString(resId);
    }

    public static void showToastRes(int resId) {
        CommonUtils.showToast(resId);
    }

    public static void showToast(String message) {
        CommonUtils.showToast(message);
    }

    public static void showToast(int resId) {
        CommonUtils.showToast(resId);
    }

    /** Shows (true) or hides the soft keyboard for a text field. */
    public static void toggleKeyboard(boolean show, android.app.Activity activity, android.widget.EditText input) {
        CommonUtils.setSoftInputVisible(show, activity, input);
    }

    public static void showToastText(String message) {
        CommonUtils.showToastText(message);
    }

    public static String getString(int resId) {
        return CommonUtils.getString(resId);
    }

    public static void showMessage(String message) {
        CommonUtils.showMessage(message);
    }

    /** Shows (true) or hides the soft keyboard for a text field. */
    public static void setSoftInputVisible(boolean visible, android.app.Activity activity, android.widget.EditText input) {
        CommonUtils.setSoftInputVisible(visible, activity, input);
    }

    public static int getColor(android.content.Context context, int resId) {
        return androidx.core.content.ContextCompat.getColor(context, resId);
    }

    /** Shows a user's age on the colour of their sex (hidden when unknown). */
    public static void bindAge(android.widget.TextView view, int sex, int age) {
        CommonUtils.setSexAge(view, sex, age);
    }

    /** Shows a user's level: a man's wealth level (sex 1), a woman's charm level. */
    public static void bindLevel(android.widget.TextView view, int sex, int level) {
        CommonUtils.bindLevel(view, sex == 1 ? 1 : 2, level);
    }

    public static android.graphics.drawable.Drawable getDrawable(android.content.Context context, int resId) {
        return CommonUtils.getDrawable(context, resId);
    }
}
