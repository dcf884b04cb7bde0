package com.rentavan.melo.data.bean.home;

import java.util.List;

/** One page of the user's interaction messages (/feed/social/getInteractiveMsgV2). */
public class IMInteractiveMessageModel {
    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * One interaction: who (uid, nickname, appface) did what (type 1 like, 2 comment, 3 follow,
     * 6 system notice; content says it) and when (time, ms); id is the paging cursor.
     */
    public static class Item {
        private String id;
        private int type;
        private String uid;
        private String nickname;
        private String appface;
        private String content;
        private long time;
        private boolean is_read = true;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAppface() {
            return appface;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        public boolean is_read() {
            return is_read;
        }

        public void set_read(boolean read) {
            this.is_read = read;
        }
    }
}
