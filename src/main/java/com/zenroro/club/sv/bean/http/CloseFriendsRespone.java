/*
 * Carries one page of close friends from the server's reply; the list sits under data.list, and
 * its getter is named after the type, not the field.
 */
package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.CloseFriends;

import java.util.List;

/** One page of my close friends. */
public class CloseFriendsRespone extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<CloseFriends> list;

        /**
         * The list is returned as held, without a copy.
         */
        public List<CloseFriends> getCloseFriendsList() {
            return list;
        }
    }
}
