package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

import java.util.List;

/** The signed-in user's relations (/social/friend/friendUids): up, the uids they follow. */
public class MyMatchFriendsResponse extends HttpBaseResponse {
    private FriendUids data;

    public FriendUids getData() { return data; }

    public static class FriendUids {
        private List<String> up;

        public List<String> getUp() { return up; }
    }
}
