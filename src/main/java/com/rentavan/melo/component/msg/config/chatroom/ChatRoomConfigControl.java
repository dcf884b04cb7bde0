package com.rentavan.melo.component.msg.config.chatroom;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

/** Keeps each chat's config as JSON in MMKV, keyed by the signed-in user and the peer account. */
public class ChatRoomConfigControl {
    private static final ChatRoomConfigControl INSTANCE = new ChatRoomConfigControl();
    private final Gson gson = new Gson();

    public static ChatRoomConfigControl getInstance() {
        return INSTANCE;
    }

    private String key(String account) {
        return "chat_room_config_" + com.rentavan.melo.data.bean.UserLoginInfo.getInstance().getUid() + "_" + account;
    }

    public <T> T getObject(String account, Class<T> type) {
        String json = MMKV.defaultMMKV().decodeString(key(account), null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putObject(String account, Object value) {
        MMKV.defaultMMKV().encode(key(account), gson.toJson(value));
    }
}
