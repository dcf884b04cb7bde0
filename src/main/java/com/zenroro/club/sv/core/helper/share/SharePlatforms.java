package com.zenroro.club.sv.core.helper.share;

/** The platforms the share card shares to; each is the package name of the app that receives the share. */
public final class SharePlatforms {

    public static final String WECHAT = "com.tencent.mm";
    public static final String WECHAT_MOMENTS = "com.tencent.mm.moments";
    public static final String LINE = "jp.naver.line.android";
    public static final String FACEBOOK = "com.facebook.katana";
    public static final String TWITTER = "com.twitter.android";
    public static final String WHATSAPP = "com.whatsapp";
    /** Any app the system offers (the chooser). */
    public static final String EXTRA = "extra";

    private SharePlatforms() {
    }
}
