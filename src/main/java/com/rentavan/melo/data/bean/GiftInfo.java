/*
 * Holds one queued gift animation as plain mutable state: the gift, the sender's and receiver's
 * avatars, the effect to play with its shan and is_mp4 flags, the count, the coin amount and
 * whether it is a big gift. There is no constructor, so each field keeps Java's default (0, null
 * or false) until its setter runs.
 */
package com.rentavan.melo.data.bean;

/** One gift animation waiting in a big-gift panel's queue. */
public class GiftInfo {
    private int giftId;
    private String fromAppface;
    private String toAppface;
    private String effect;
    private int shan;
    private int is_mp4;
    private int repeatNumBeans;
    private int giftNum;
    /**
     * A long, so the coin amount can go past the range of an int.
     */
    private long reduceCoin_person;
    /**
     * False unless setBigGift(true) has been called.
     */
    private boolean bigGift;

    public int getGiftId() { return giftId; }
    public void setGiftId(int giftId) { this.giftId = giftId; }
    public String getFromAppface() { return fromAppface; }
    public void setFromAppface(String fromAppface) { this.fromAppface = fromAppface; }
    public String getToAppface() { return toAppface; }
    public void setToAppface(String toAppface) { this.toAppface = toAppface; }
    public String getEffect() { return effect; }
    public void setEffect(String effect) { this.effect = effect; }
    public int getShan() { return shan; }
    public void setShan(int shan) { this.shan = shan; }
    public int getIs_mp4() { return is_mp4; }
    public void setIs_mp4(int is_mp4) { this.is_mp4 = is_mp4; }
    public void setRepeatNumBeans(int repeatNumBeans) { this.repeatNumBeans = repeatNumBeans; }
    public int getGiftNum() { return giftNum; }
    public void setGiftNum(int giftNum) { this.giftNum = giftNum; }
    public void setReduceCoin_person(long reduceCoin_person) { this.reduceCoin_person = reduceCoin_person; }
    public boolean isBigGift() { return bigGift; }
    public void setBigGift(boolean bigGift) { this.bigGift = bigGift; }
}
