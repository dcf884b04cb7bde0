// Part of the stand-in for the NetEase IM (NIM) Android SDK: a friend relation of the local IM.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.Map;

final class LocalFriend implements Friend {
    private final String account;
    private final Map<String, Object> extension;
    private final String serverExtension;

    LocalFriend(String account, Map<String, Object> extension, String serverExtension) {
        this.account = account;
        this.extension = extension;
        this.serverExtension = serverExtension;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String getServerExtension() {
        return serverExtension;
    }
}
