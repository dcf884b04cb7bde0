package com.rentavan.melo.data.bean.live;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.rentavan.melo.component.vlive.room.view.constants.RoomMsgType;
import com.rentavan.melo.data.bean.HonorRoom;
import com.rentavan.melo.data.bean.RoomHonor;

import java.io.Serializable;
import java.util.List;

/**
 * One line of the live room's message list: its kind (type), who (uid, nickname, appface, level,
 * sex, badges, name colours) and what (msg). The item type picks the row layout: a line with a chat
 * bubble (productsBean) shows in a bubble row, every other line in the plain row.
 */
public class RoomMsgBean implements MultiItemEntity, Serializable {
    /** The plain row. */
    public static final int ITEM_NORMAL = 0;
    /** The row with the speaker's chat bubble. */
    public static final int ITEM_BUBBLE = 4;

    private RoomMsgType type;
    private String uid;
    private String nickname;
    private String appface;
    private String msg;
    private int level;
    private int mystery;
    private int sex;
    private int noble_type_id;
    private String nickname_colors;
    private String noble_custom_auth_icon;
    private int vip_type;
    private List<HonorRoom> honor;
    private String nicknameColor;
    private RoomTitle room;
    private RoomHonor.ProductsBean productsBean;
    private String msg_color;

    @Override
    public int getItemType() {
        return productsBean != null ? ITEM_BUBBLE : ITEM_NORMAL;
    }

    public RoomMsgType getType() {
        return type;
    }

    public void setType(RoomMsgType type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAppface() {
        return appface;
    }

    public void setAppface(String appface) {
        this.appface = appface;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMystery() {
        return mystery;
    }

    public void setMystery(int mystery) {
        this.mystery = mystery;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getNoble_type_id() {
        return noble_type_id;
    }

    public void setNoble_type_id(int noble_type_id) {
        this.noble_type_id = noble_type_id;
    }

    public String getNickname_colors() {
        return nickname_colors;
    }

    public void setNickname_colors(String nickname_colors) {
        this.nickname_colors = nickname_colors;
    }

    public String getNoble_custom_auth_icon() {
        return noble_custom_auth_icon;
    }

    public void setNoble_custom_auth_icon(String noble_custom_auth_icon) {
        this.noble_custom_auth_icon = noble_custom_auth_icon;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public List<HonorRoom> getHonor() {
        return honor;
    }

    public void setHonor(List<HonorRoom> honor) {
        this.honor = honor;
    }

    public String getNicknameColor() {
        return nicknameColor;
    }

    public void setNicknameColor(String nicknameColor) {
        this.nicknameColor = nicknameColor;
    }

    /** The title the speaker holds in rooms, or null. */
    public RoomTitle getRoom() {
        return room;
    }

    /** The speaker's room title, as the speaker's honors carry it. */
    public void setRoom(String title) {
        this.room = title == null ? null : new RoomTitle(title);
    }

    public RoomHonor.ProductsBean getProductsBean() {
        return productsBean;
    }

    public void setProductsBean(RoomHonor.ProductsBean productsBean) {
        this.productsBean = productsBean;
    }

    public String getMsg_color() {
        return msg_color;
    }

    public void setMsg_color(String msg_color) {
        this.msg_color = msg_color;
    }

    /** A gift line: the gift sent, and the gift box's own gift (its icon is not shown twice). */
    private int giftId;
    private int baoGiftId;
    private String giftName;
    /** A lucky gift's win, in coins. */
    private long winCoin;
    /** A super win line: the grand prize. */
    private MarqueeMessage.SuperMarqueeContent marqueeContent;
    /** A guide line's button: 0 still to tap, 1 done. */
    private int btnStatus;
    /** The line's translation: 0 none, 1 under way, 2 done (msg_translate); hasTranslateClicked once asked. */
    private int translateStatus;
    private String msg_translate;
    private boolean hasTranslateClicked;
    /** Where a rich line's link leads. */
    public String uriType;
    public String uriParam;

    public int getGiftId() {
        return giftId;
    }

    public int getBaoGiftId() {
        return baoGiftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public long getWinCoin() {
        return winCoin;
    }

    public MarqueeMessage.SuperMarqueeContent getMarqueeContent() {
        return marqueeContent;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public int getTranslateStatus() {
        return translateStatus;
    }

    public void setTranslateStatus(int translateStatus) {
        this.translateStatus = translateStatus;
    }

    public String getMsg_translate() {
        return msg_translate;
    }

    public void setMsg_translate(String msg_translate) {
        this.msg_translate = msg_translate;
    }

    public boolean isHasTranslateClicked() {
        return hasTranslateClicked;
    }

    public void setHasTranslateClicked(boolean hasTranslateClicked) {
        this.hasTranslateClicked = hasTranslateClicked;
    }

    /** A title held in rooms (a noble's), shown before the name in system lines. */
    public static class RoomTitle implements Serializable {
        private final String title;

        public RoomTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    /** The gift the message is about (a gift message's row shows its icon). */
    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    /** A lucky game's win line: the game won. */
    private int gameId;
    private int costlevel;
    private int rcostlevel;

    public int getGameId() {
        return gameId;
    }

    public void setBtnStatus(int btnStatus) {
        this.btnStatus = btnStatus;
    }

    public void setMarqueeContent(MarqueeMessage.SuperMarqueeContent marqueeContent) {
        this.marqueeContent = marqueeContent;
    }

    public int getCostlevel() {
        return costlevel;
    }

    public void setCostlevel(int costlevel) {
        this.costlevel = costlevel;
    }

    public int getRcostlevel() {
        return rcostlevel;
    }

    public void setRcostlevel(int rcostlevel) {
        this.rcostlevel = rcostlevel;
    }
}
