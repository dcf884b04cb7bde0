package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;
import java.util.List;

/**
 * What a non-VIP user may do (init_sync vip_limit): per feature, the VIP type that unlocks it, and
 * whether the VIP entry shows at all (show_vip 1).
 */
public class MineVipLimitModel implements Serializable {
    private FeatureLimit find_godness_limit;
    private FeatureLimit home_list_limit;
    private FeatureLimit cupid_msg_limit;
    private FeatureLimit stranger_msg_limit;
    private FeatureLimit like_me_limit;
    private Integer show_vip;

    public FeatureLimit getFind_godness_limit() { return find_godness_limit; }
    public FeatureLimit getHome_list_limit() { return home_list_limit; }
    public FeatureLimit getCupid_msg_limit() { return cupid_msg_limit; }
    public FeatureLimit getStranger_msg_limit() { return stranger_msg_limit; }
    public FeatureLimit getLike_me_limit() { return like_me_limit; }
    public Integer getShow_vip() { return show_vip; }

    /**
     * One feature's limit: the lowest VIP type allowed, how many uses a window of max_allow_time
     * hours gives (max_allow_count), and the ids whose messages pass without VIP.
     */
    public static class FeatureLimit implements Serializable {
        private Integer allow_vip_type;
        private Integer max_allow_count;
        private Integer max_allow_time;
        private List<String> msg_allow_config;

        public Integer getAllow_vip_type() { return allow_vip_type; }
        public Integer getMax_allow_count() { return max_allow_count; }
        public Integer getMax_allow_time() { return max_allow_time; }
        public List<String> getMsg_allow_config() { return msg_allow_config; }
    }
}
