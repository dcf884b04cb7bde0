package com.rentavan.melo.data.bean;

/** A close friend (a user I follow who follows me back), one row of /v1-1/match/sweet_friend. */
public class CloseFriends {
    private int uid;
    private String appface;
    private String nickname;
    private int sex;
    private int age;
    private int wealthLevel;
    private int charmLevel;
    /** How close the two are (the intimacy level). */
    private int sweetLevel;
    /** When the friend was last active, as the server words it ("5 min ago"). */
    private String beforeSecond;
    /** 1 while the friend is online, 0 when not. */
    private int online;
    /** The room the friend is live in; live_type "1" video party, "2" voice party, "4" live, blank when not live. */
    private LiveInfo live_info;
    /** The text of the row's button while the friend is live. */
    private String entry_btn_txt;
    /** The nickname's gradient colours, as GradientTextHelper reads them. */
    private String nickname_colors;
    /** The row kind in the friends list. */
    private int type;

    public int getUid() {
        return uid;
    }

    public String getAppface() {
        return appface;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getWealthLevel() {
        return wealthLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public int getSweetLevel() {
        return sweetLevel;
    }

    public String getBeforeSecond() {
        return beforeSecond;
    }

    public int getOnline() {
        return online;
    }

    public LiveInfo getLive_info() {
        return live_info;
    }

    public String getEntry_btn_txt() {
        return entry_btn_txt;
    }

    public String getNickname_colors() {
        return nickname_colors;
    }

    public int getType() {
        return type;
    }

    public static class LiveInfo {
        private String live_type;
        private String roomid;

        public String getLive_type() {
            return live_type;
        }

        public String getRoomid() {
            return roomid;
        }
    }
}
