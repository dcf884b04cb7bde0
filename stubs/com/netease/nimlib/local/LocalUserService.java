// Part of the stand-in for the NetEase IM (NIM) Android SDK: the profiles of the local IM.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/** The profiles the local IM knows: an account's nickname as LocalIMServer.setNick gave it. */
public final class LocalUserService implements UserService {

    private static final LocalUserService INSTANCE = new LocalUserService();

    public static LocalUserService get() {
        return INSTANCE;
    }

    private LocalUserService() {
    }

    /** The profile of an account whose nickname the IM knows, else null. */
    @Override
    public NimUserInfo getUserInfo(final String account) {
        final String nick = LocalIM.get().nickOf(account);
        if (nick == null) {
            return null;
        }
        return new NimUserInfo() {
            @Override
            public String getAccount() {
                return account;
            }

            @Override
            public String getName() {
                return nick;
            }

            @Override
            public String getAvatar() {
                return null;
            }
        };
    }
}
