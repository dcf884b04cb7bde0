package com.rentavan.melo.data.bean.msg;

import java.util.Locale;
import java.util.Map;

/** A plain text notice to the user (e.g. an invite refused), in the languages the server sent. */
public class SimpleMsg {

    private String msg;
    /** The text in each language, by language code ("en", "ar", ...). */
    private Map<String, String> msg_lang;

    /** Takes the text in the device's language when the server sent one. */
    public void localizationMsg() {
        if (msg_lang == null) {
            return;
        }
        String local = msg_lang.get(Locale.getDefault().getLanguage());
        if (local != null && !local.isEmpty()) {
            msg = local;
        }
    }

    public String getMsg() {
        return msg;
    }
}
