package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.bean.FansFriends;

import java.util.List;

/** One page of the users who follow me. */
public class FansFriendsResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<FansFriends> fans_list;

        /**
         * The list is returned as held, without a copy.
         */
        public List<FansFriends> getFans_list() {
            return fans_list;
        }
    }
}
