package com.rentavan.melo.data.bean.live;

import java.util.List;

/** A marquee pushed to the room: ctype says which (2, 95 system; 1 gift sent; 6, 2023 gift wins). */
public class MarqueeMessage implements java.io.Serializable {
    private int ctype;
    private String roomid;
    private List<MarqueeContent> marquees;
    /** The one line a queued system marquee shows (MarqueeSystemLayout queues each line of marquees on its own). */
    private MarqueeContent content;

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public List<MarqueeContent> getMarquees() {
        return marquees;
    }

    public void setMarquees(List<MarqueeContent> marquees) {
        this.marquees = marquees;
    }

    public MarqueeContent getContent() {
        return content;
    }

    public void setContent(MarqueeContent content) {
        this.content = content;
    }

    /** The grand prize of a gift win: the gifts it took and the coins won. */
    public static class SuperMarqueeContent implements java.io.Serializable {
        private int giftNum;
        private long win_coin;
        private String nickname;
        private String giftName;

        public String getNickname() {
            return nickname;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public long getWin_coin() {
            return win_coin;
        }


        private String uid;
        private String msg;
        /** The line in each language, by language code. */
        private java.util.Map<String, String> msg_lang;

        public String getUid() {
            return uid;
        }

        public String getMsg() {
            return msg;
        }

        /** Takes the line in the device's language when the server sent one. */
        public void localizationMsg() {
            if (msg_lang == null) {
                return;
            }
            String local = msg_lang.get(java.util.Locale.getDefault().getLanguage());
            if (local != null && !local.isEmpty()) {
                msg = local;
            }
        }
    }

    /** One line of a marquee: who won what (a gift win), in the languages the server sent. */
    public static class MarqueeContent implements java.io.Serializable {
        private String nickname;
        private String giftName;
        private String appface;
        private long winCoin;
        private int giftid;
        private int show_win_type;
        private int win_multiple;
        private SuperMarqueeContent grand_prize_style;
        private String msg;
        /** The line in each language, by language code ("en", "ar", ...). */
        private java.util.Map<String, String> msg_lang;
        /** A system marquee's line (HTML), the page a tap opens (link type, its parameter) and the room it came from. */
        private String text;
        private String uri_type;
        private String uri_param;
        private String roomid = "";
        /** The coins the user gave (a VIP's assist): the system marquee shows the most first. */
        private long reduceCoin_person;
        /** The honour product whose picture is the line's background, and an icon shown after the line. */
        private String marquee_bg_id;
        private String img_url;

        /** Takes the line in the device's language when the server sent one. */
        public void localizationMsg() {
            if (msg_lang == null) {
                return;
            }
            String local = msg_lang.get(java.util.Locale.getDefault().getLanguage());
            if (local != null && !local.isEmpty()) {
                msg = local;
            }
        }

        public String getText() {
            return text;
        }

        public String getUri_type() {
            return uri_type;
        }

        public String getUri_param() {
            return uri_param;
        }

        public String getRoomid() {
            return roomid;
        }

        public long getReduceCoin_person() {
            return reduceCoin_person;
        }

        public String getMarquee_bg_id() {
            return marquee_bg_id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getNickname() {
            return nickname;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getAppface() {
            return appface;
        }

        public long getWinCoin() {
            return winCoin;
        }

        public int getGiftid() {
            return giftid;
        }

        public int getShow_win_type() {
            return show_win_type;
        }

        public int getWin_multiple() {
            return win_multiple;
        }

        public SuperMarqueeContent getGrand_prize_style() {
            return grand_prize_style;
        }

        public String getMsg() {
            return msg;
        }
    }

    public String getRoomid() {
        return roomid;
    }

    /** Takes each line in the device's language where the server sent one. */
    public void localizationMsg() {
        if (marquees == null) {
            return;
        }
        for (MarqueeContent content : marquees) {
            if (content != null) {
                content.localizationMsg();
            }
        }
    }

    /** The sender's own lucky-gift win, shown to the sender only: which gift, how much it won. */
    public static class WinSelfData implements java.io.Serializable {
        private String giftName;
        private long winCoin;
        private long winType;
        private long win_animate_gear;
        private String giftImgUrl;
        private long giftNum;
        /** The win's coin gear (the size of the win's animation). */
        public long dan;
        /** All the sender has won with this gift so far. */
        public long winTotalCoin;
        public long giftId;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public long getWinCoin() {
            return winCoin;
        }

        public void setWinCoin(long winCoin) {
            this.winCoin = winCoin;
        }

        public long getWinType() {
            return winType;
        }

        public void setWinType(long winType) {
            this.winType = winType;
        }

        public long getWin_animate_gear() {
            return win_animate_gear;
        }

        public void setWin_animate_gear(long win_animate_gear) {
            this.win_animate_gear = win_animate_gear;
        }

        public String getGiftImgUrl() {
            return giftImgUrl;
        }

        public void setGiftImgUrl(String giftImgUrl) {
            this.giftImgUrl = giftImgUrl;
        }

        public long getGiftNum() {
            return giftNum;
        }

        public void setGiftNum(long giftNum) {
            this.giftNum = giftNum;
        }
    }
}
