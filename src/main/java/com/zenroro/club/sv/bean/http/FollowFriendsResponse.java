package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.bean.FollowFriends;

import java.util.List;

/** One page of the users I follow. */
public class FollowFriendsResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FollowFriends> follow_list;

        /**
         * The list is returned as held, without a copy.
         */
        public List<FollowFriends> getFollow_list() {
            return follow_list;
        }
    }
}
