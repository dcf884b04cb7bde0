package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;
import java.util.List;

/** The choices of a call rating: good and bad ones, for voice calls, video calls and boys' video calls. */
public class RealtimeComment implements Serializable {
    private List<VectorBean> voice_positive;
    private List<VectorBean> voice_negative;
    private List<VectorBean> video_positive;
    private List<VectorBean> video_negative;
    private List<VectorBean> boy_video_positive;
    private List<VectorBean> boy_video_negative;

    public List<VectorBean> getVoice_positive() { return voice_positive; }
    public List<VectorBean> getVoice_negative() { return voice_negative; }
    public List<VectorBean> getVideo_positive() { return video_positive; }
    public List<VectorBean> getVideo_negative() { return video_negative; }
    public List<VectorBean> getBoy_video_positive() { return boy_video_positive; }
    public List<VectorBean> getBoy_video_negative() { return boy_video_negative; }
}
