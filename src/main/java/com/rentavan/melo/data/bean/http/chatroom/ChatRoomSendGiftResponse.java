/*
 * Holds the room's broadcast record of a sent gift, nested in a response type that adds no fields
 * of its own to HttpBaseResponse. ChatBaseRoomSendGiftMsg is a Serializable bean with three groups
 * of fields: the PK scores and effect time, the gift and its animation, and the sender, receivers
 * and lucky or magic-ball results. Most gift and sender fields have setters, so code can fill or
 * adjust an instance after it is built. The PK fields, repeatNum and reduceCoin_person have only
 * getters.
 */
package com.rentavan.melo.data.bean.http.chatroom;

import com.mt.http.bean.HttpBaseResponse;

/** The answer to a gift sent in a live room. */
public class ChatRoomSendGiftResponse extends HttpBaseResponse {

    /** A gift sent in the room as the room broadcasts it; during a PK (pk_id) the two rooms' scores after it, and how long its effect shows (giftTime). */
    public static class ChatBaseRoomSendGiftMsg implements java.io.Serializable {
        /**
         * This is a primitive, so it stays 0 when nothing assigns it. With no setter, it keeps
         * whatever value the instance was built or deserialized with.
         */
        private long pk_id;
        /**
         * Both room scores are long, so running totals above 2,147,483,647 still fit where an int
         * would overflow.
         */
        private long room_score;
        private long room2_score;
        private int giftTime;

        public long getPk_id() {
            return pk_id;
        }

        public long getRoom_score() {
            return room_score;
        }

        public long getRoom2_score() {
            return room2_score;
        }

        public int getGiftTime() {
            return giftTime;
        }

        /** A gift of a chat: who sent it to whom, how many, and its animation. */
        private int giftId;
        /**
         * This is an int, as are is_mp4, islucky and funnyType, so callers compare these values as
         * numbers rather than testing true or false.
         */
        private int supergift;
        private int giftNum;
        private String appface;
        private String toAppface;
        private String svgaurl;
        private String effect;
        private int shan;
        private int is_mp4;
        /**
         * Width and height default to 0 when unset, so anything sizing the effect from them must
         * handle a 0 size.
         */
        private int effect_width;
        private int effect_height;
        private int repeatNum;
        private long reduceCoin_person;

        public int getGiftId() { return giftId; }
        public void setGiftId(int giftId) { this.giftId = giftId; }
        public int getSupergift() { return supergift; }
        public void setSupergift(int supergift) { this.supergift = supergift; }
        public int getGiftNum() { return giftNum; }
        public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
        public String getAppface() { return appface; }
        public void setAppface(String appface) { this.appface = appface; }
        public String getToAppface() { return toAppface; }
        public void setToAppface(String toAppface) { this.toAppface = toAppface; }
        public String getSvgaurl() { return svgaurl; }
        public void setSvgaurl(String svgaurl) { this.svgaurl = svgaurl; }
        public String getEffect() { return effect; }
        public void setEffect(String effect) { this.effect = effect; }
        public int getShan() { return shan; }
        public void setShan(int shan) { this.shan = shan; }
        public int getIs_mp4() { return is_mp4; }
        public void setIs_mp4(int is_mp4) { this.is_mp4 = is_mp4; }
        public int getEffect_width() { return effect_width; }
        public void setEffect_width(int effect_width) { this.effect_width = effect_width; }
        public int getEffect_height() { return effect_height; }
        public void setEffect_height(int effect_height) { this.effect_height = effect_height; }
        /**
         * repeatNum and reduceCoin_person have no setters, so code holding the record can read
         * them but not change them.
         */
        public int getRepeatNum() { return repeatNum; }
        public long getReduceCoin_person() { return reduceCoin_person; }
    
        /** The sender (self: the signed-in user), the receivers, a funny or lucky gift's kind, and the magic balls it opened. */
        private String uid;
        /**
         * self is a primitive boolean that stays false until set, unlike the uid and funny
         * strings, which stay null until set.
         */
        private boolean self;
        /**
         * The list setters and getters store and return the given reference without copying it, so
         * a change made through one reference shows in the record.
         */
        private java.util.List<com.rentavan.melo.data.bean.gift.RoomUser> receiverList;
        private String funny;
        private int funnyType;
        private int islucky;
        private String magic_ball_gift_id;
        private java.util.List<com.rentavan.melo.data.bean.Gift> magic_ball_list;

        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
        public boolean isSelf() { return self; }
        public void setSelf(boolean self) { this.self = self; }
        public java.util.List<com.rentavan.melo.data.bean.gift.RoomUser> getReceiverList() { return receiverList; }
        public void setReceiverList(java.util.List<com.rentavan.melo.data.bean.gift.RoomUser> receiverList) { this.receiverList = receiverList; }
        public String getFunny() { return funny; }
        public void setFunny(String funny) { this.funny = funny; }
        public int getFunnyType() { return funnyType; }
        public void setFunnyType(int funnyType) { this.funnyType = funnyType; }
        public int getIslucky() { return islucky; }
        public void setIslucky(int islucky) { this.islucky = islucky; }
        public String getMagic_ball_gift_id() { return magic_ball_gift_id; }
        public void setMagic_ball_gift_id(String magic_ball_gift_id) { this.magic_ball_gift_id = magic_ball_gift_id; }
        public java.util.List<com.rentavan.melo.data.bean.Gift> getMagic_ball_list() { return magic_ball_list; }
        public void setMagic_ball_list(java.util.List<com.rentavan.melo.data.bean.Gift> magic_ball_list) { this.magic_ball_list = magic_ball_list; }
    }
}
