// Stand-in for the NetEase IM (NIM) Android SDK, which cannot run here: only what this app calls.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.friend.model.Friend;

import java.util.List;

public interface FriendService {
    List<Friend> getFriends();

    /** The friend with this account, or null. */
    Friend getFriendByAccount(String account);
}
