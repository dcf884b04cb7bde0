/*
 * Carries one page of the secret space's friends from the server's reply; the rows sit under
 * data.list and are read through a getter named after the type.
 */
package com.zenroro.club.sv.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.zenroro.club.sv.protocols.SecretFriendBean;

import java.util.List;

/** One page of the secret space's friends. */
public class SecretFriendsRespone extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<SecretFriendBean> list;

        /**
         * The list is returned as held, without a copy.
         */
        public List<SecretFriendBean> getSecretFriendBeanList() {
            return list;
        }
    }
}
