/*
 * Holds the data of one gift win as a plain holder: setters fill each field, and getters read back
 * the nickname, gift name and coin count. Nothing is checked, so any value, null included, is kept
 * as given. GiftWinData is a static nested class and Serializable on its own, so it can be put in
 * an Intent or Bundle without its outer class.
 */
package com.rentavan.melo.common.gift.widget.giftwin;

import java.io.Serializable;

/** What the gift-win banner shows. */
public class GiftWinModel {

    /** One win: who won (nickname, appFace), with which gift, how many coins and at what multiple. */
    public static class GiftWinData implements Serializable {
        private String nickname;
        private String giftName;
        private String appFace;
        /**
         * Kept as a long, so a coin count above the int range is held whole; setWinCoin and
         * getWinCoin pass it through unchanged.
         */
        private long winCoin;
        private String giftid;
        private int show_win_type;
        private int win_multiple;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setAppFace(String appFace) {
            this.appFace = appFace;
        }

        public void setWinCoin(long winCoin) {
            this.winCoin = winCoin;
        }

        public void setGiftid(String giftid) {
            this.giftid = giftid;
        }

        public void setShow_win_type(int show_win_type) {
            this.show_win_type = show_win_type;
        }

        public void setWin_multiple(int win_multiple) {
            this.win_multiple = win_multiple;
        }

        public long getWinCoin() {
            return winCoin;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGiftName() {
            return giftName;
        }
    }
}
