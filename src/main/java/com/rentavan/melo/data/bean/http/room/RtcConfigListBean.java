package com.rentavan.melo.data.bean.http.room;

import java.io.Serializable;

/** The video settings of a live room: the main stream, the small (dual) stream and the PK stream. */
public class RtcConfigListBean implements Serializable {
    private VideoCfg default_cfg;
    private VideoCfg small_cfg;
    private VideoCfg pk_cfg;

    public VideoCfg getDefault_cfg() { return default_cfg; }
    public VideoCfg getSmall_cfg() { return small_cfg; }
    public VideoCfg getPk_cfg() { return pk_cfg; }

    /** A stream's frame rate, bitrate (kbps) and size in pixels. */
    public static class VideoCfg implements Serializable {
        private int frame_rate;
        private int bitrate;
        private int px_width;
        private int px_height;

        public int getFrame_rate() { return frame_rate; }
        public int getBitrate() { return bitrate; }
        public int getPx_width() { return px_width; }
        public int getPx_height() { return px_height; }
    }
}
