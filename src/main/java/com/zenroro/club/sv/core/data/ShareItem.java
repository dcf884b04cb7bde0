package com.zenroro.club.sv.core.data;

import util.CommonUtils;

/** One app in the share card's row: its name and icon (resources) and the platform it shares to. */
public class ShareItem {

    private int nameRes;
    private int iconRes;
    private String platform;

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /** The app's name, in the current language. */
    public String getName() {
        return CommonUtils.getString(nameRes);
    }
}
