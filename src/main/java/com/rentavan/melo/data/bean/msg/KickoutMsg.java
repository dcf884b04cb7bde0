package com.rentavan.melo.data.bean.msg;

import java.util.Locale;
import java.util.Map;

/** A user put out of the room (live_kick_out): whose uid, and the notice the room shows. */
public class KickoutMsg {

    private String remove_uid;
    private String text;
    /** The notice in each language, by language code. */
    private Map<String, String> text_lang;

    /** Takes the notice in the device's language when the server sent one. */
    public void localizationMsg() {
        if (text_lang == null) {
            return;
        }
        String local = text_lang.get(Locale.getDefault().getLanguage());
        if (local != null && !local.isEmpty()) {
            text = local;
        }
    }

    public String getRemove_uid() {
        return remove_uid;
    }

    public String getText() {
        return text;
    }
}
