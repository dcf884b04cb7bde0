package com.rentavan.melo.data.bean.live;

/** A sticker a viewer puts on the host's face: which (sticker_id, url, md5), on whom (target_uid), for how many seconds. */
public class InteractStickerMsg implements java.io.Serializable {
    private Integer sticker_id;
    private String url;
    private String md5;
    private Integer duration;
    private String target_uid;

    public Integer getSticker_id() {
        return sticker_id;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getTarget_uid() {
        return target_uid;
    }

}
