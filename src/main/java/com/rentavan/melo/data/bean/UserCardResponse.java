package com.rentavan.melo.data.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer with a user's card in a room. */
public class UserCardResponse extends HttpBaseResponse {

    /** A user's card as the room shows it. */
    public static class UserCardInfo extends RoomUserInfo {

        /** The viewer follows this user (1) or not (0). */
        private int is_follow;

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        /** The frame drawn around the card (null: none). */
        private CardFrame card_frame;

        public CardFrame getCard_frame() {
            return card_frame;
        }
    }

    /** The card asked for. */
    private UserCardInfo data;

    public UserCardInfo getData() {
        return data;
    }

    /** A user card's frame: its animated image (webp). */
    public static class CardFrame implements java.io.Serializable {
        private String webp;

        public String getWebp() {
            return webp;
        }
    }
}
