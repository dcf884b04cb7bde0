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
}
