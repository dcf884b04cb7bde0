package com.rentavan.melo.component.msg.session.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.rentavan.melo.data.bean.Gift;

import java.util.List;

/** The body of a gift message in a chat: which gift, how many, its names and its animation. */
public class GiftAttachment implements MsgAttachment {
    private String giftID;
    private int giftNum;
    private String pic;
    /** The gift's name as the sender reads it, and as the receiver reads it. */
    private String giftName;
    private String t_giftName;
    private int magic_award_gift;
    private List<Gift> magic_ball_list;
    private int supergift;
    private String svgaurl;
    private String effect;
    private int is_mp4;
    private int effect_width;
    private int effect_height;

    public GiftAttachment(String giftID, int giftNum, String pic, String giftName, String t_giftName) {
        this.giftID = giftID;
        this.giftNum = giftNum;
        this.pic = pic;
        this.giftName = giftName;
        this.t_giftName = t_giftName;
    }

    public String getGiftID() { return giftID; }
    public int getGiftNum() { return giftNum; }
    public String getPic() { return pic; }
    public String getGiftName() { return giftName; }
    public String getT_giftName() { return t_giftName; }
    public int getMagic_award_gift() { return magic_award_gift; }
    public List<Gift> getMagic_ball_list() { return magic_ball_list; }
    public int getSupergift() { return supergift; }
    public String getSvgaurl() { return svgaurl; }
    public String getEffect() { return effect; }
    public int getIs_mp4() { return is_mp4; }
    public int getEffect_width() { return effect_width; }
    public int getEffect_height() { return effect_height; }

    /** The sender's nickname, for the receiver's hints. */
    private String send_nickname;

    public String getSend_nickname() { return send_nickname; }
}
