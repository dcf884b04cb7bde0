package com.rentavan.melo.data.bean.vip;

import com.mt.http.bean.HttpBaseResponse;

import java.io.Serializable;

/** The answer of /u/Vip/getVipCenterData: the user's VIP type and today's daily reward. */
public class VipCenterResponse extends HttpBaseResponse {
    private VipCenterData data;

    public VipCenterData getData() { return data; }

    /**
     * The VIP centre of one VIP type: the user's own VIP type, today's reward (its text and the
     * award_type to claim it with) and whether it was claimed today (daily_reward_status 1).
     */
    public static class VipCenterData implements Serializable {
        private int vip_type;
        private String daily_reward_desc;
        private String award_type;
        private int daily_reward_status;

        public int getVip_type() { return vip_type; }
        public String getDaily_reward_desc() { return daily_reward_desc; }
        public String getAward_type() { return award_type; }
        public int getDaily_reward_status() { return daily_reward_status; }
    }
}
