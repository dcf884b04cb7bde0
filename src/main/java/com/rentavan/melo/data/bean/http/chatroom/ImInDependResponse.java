package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;
import java.util.List;

/** The room's own message socket: the addresses to connect to. */
public class ImInDependResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    /** The socket addresses of the room. */
    public static class Data implements java.io.Serializable {
        private List<String> addr;

        public List<String> getAddr() {
            return addr;
        }

    }
}
