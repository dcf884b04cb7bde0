/*
 * Mirrors the push settings as a flat set of int fields under data, each with a getter and none
 * with a setter or logic. A field that is never assigned reads 0, the same as a stored 0, so a
 * missing setting cannot be told apart from one set to 0 here.
 */
package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of the message push settings (ApiUrls.MSG_PUSH_SETTING): the user's switches and do-not-disturb choices. */
public class MsgPushResponse extends HttpBaseResponse {
    /**
     * Null when never assigned; getData then returns null, so it must be checked before any
     * setting is read.
     */
    private MsgPush data;

    public MsgPush getData() { return data; }

    /** Each switch as the server keeps it (0 on for most); imdnd_sex/approve/level/location are picker indexes. */
    public static class MsgPush {
        /**
         * Adding a setting takes a private int field and a getter beside the others; nothing else
         * in the class lists them.
         */
        private int wallet_floating;
        private int strange;
        private int preview;
        private int sweet;
        private int fate_bell;
        private int dynamic_switch;
        private int tips;
        private int popularize;
        private int live;
        private int imdnd;
        private int price_switch;
        /**
         * Unlike the other fields, the four imdnd_ fields from here hold picker indexes, so their
         * range is the picker's length rather than on and off values.
         */
        private int imdnd_sex;
        private int imdnd_approve;
        private int imdnd_level;
        private int imdnd_location;
        private int strange_realtime;
        private int imdnd_night;
        private int fast_chat_voice;
        private int fast_chat_video;
        private int match_chat_video;
        private int hidden_location;
        private int shield_contact;
        private int hidden_wtop1;
        private int invisible;
        private int mystery;
        private int linkmic;
        private int pk_invite_set;
        private int minvisible;
        private int refuse_match_coupons;

        /**
         * Each getter returns its field unchanged; no mapping from the int codes to booleans
         * happens here, so callers compare with the codes directly.
         */
        public int getWallet_floating() { return wallet_floating; }
        public int getStrange() { return strange; }
        public int getPreview() { return preview; }
        public int getSweet() { return sweet; }
        public int getFate_bell() { return fate_bell; }
        public int getDynamic_switch() { return dynamic_switch; }
        public int getTips() { return tips; }
        public int getPopularize() { return popularize; }
        public int getLive() { return live; }
        public int getImdnd() { return imdnd; }
        public int getPrice_switch() { return price_switch; }
        public int getImdnd_sex() { return imdnd_sex; }
        public int getImdnd_approve() { return imdnd_approve; }
        public int getImdnd_level() { return imdnd_level; }
        public int getImdnd_location() { return imdnd_location; }
        public int getStrange_realtime() { return strange_realtime; }
        public int getImdnd_night() { return imdnd_night; }
        public int getFast_chat_voice() { return fast_chat_voice; }
        public int getFast_chat_video() { return fast_chat_video; }
        public int getMatch_chat_video() { return match_chat_video; }
        public int getHidden_location() { return hidden_location; }
        public int getShield_contact() { return shield_contact; }
        public int getHidden_wtop1() { return hidden_wtop1; }
        public int getInvisible() { return invisible; }
        public int getMystery() { return mystery; }
        public int getLinkmic() { return linkmic; }
        public int getPk_invite_set() { return pk_invite_set; }
        public int getMinvisible() { return minvisible; }
        public int getRefuse_match_coupons() { return refuse_match_coupons; }
    }
}
