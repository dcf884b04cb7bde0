package com.rentavan.melo.data.bean.vip;

import java.io.Serializable;

/** One reward of a list (a subscription's rewards): its icon, its badge (the amount) and what it is. */
public class UserDailySignResultListModel implements Serializable {
    private String icon;
    private String badge;
    private String desc;

    public String getIcon() { return icon; }
    public String getBadge() { return badge; }
    public String getDesc() { return desc; }
}
