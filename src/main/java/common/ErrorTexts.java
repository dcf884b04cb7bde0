package common;

import com.rentavan.melo.R;

import util.CommonUtils;

/** The notices shown for the app's own error codes. */
public class ErrorTexts {

    /** 2: the chat's info has not arrived from the server yet. Others: the network failed. */
    public static String get(int code) {
        switch (code) {
            case 2:
                return CommonUtils.getString(R.string.error_chat_info_loading);
            default:
                return CommonUtils.getString(R.string.fail_to_net);
        }
    }
}
