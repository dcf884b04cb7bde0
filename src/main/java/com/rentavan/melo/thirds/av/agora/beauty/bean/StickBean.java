package com.rentavan.melo.thirds.av.agora.beauty.bean;

import java.io.Serializable;

/** A sticker of the sticker panel: its package, md5 and icon, whether it is on the device, and where. */
public class StickBean implements Serializable {
    private int id;
    private String url;
    private String md5;
    private String icon;
    private String cachePath;
    private StickerState state = StickerState.NORMAL_STATE;

    public int getId() { return id; }
    public String getUrl() { return url; }
    public String getMd5() { return md5; }
    public String getIcon() { return icon; }
    /** The sticker list shows its icon as the thumbnail. */
    public String getThumbnail() { return icon; }
    public String getCachePath() { return cachePath; }
    public void setCachePath(String cachePath) { this.cachePath = cachePath; }
    public StickerState getState() { return state; }
    public void setState(StickerState state) { this.state = state; }

    public void setId(int id) { this.id = id; }
    public void setUrl(String url) { this.url = url; }
    public void setMd5(String md5) { this.md5 = md5; }
}
