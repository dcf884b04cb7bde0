package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;

/** What a daily sign-in won (/task-v1/Task/signIn). */
public class NewRewardResponse extends HttpBaseResponse {

    private NewReward data;

    public NewReward getData() {
        return data;
    }

    public class NewReward {
        private String icon;
        private String reward_desc;
        private String desc;
        private int reward_status;
        private Recharge recharge;

        public String getIcon() {
            return icon;
        }

        public String getReward_desc() {
            return reward_desc;
        }

        public String getDesc() {
            return desc;
        }

        /** 1: a chat coupon, 2: a match coupon, 3: both; anything else only acknowledges. */
        public int getReward_status() {
            return reward_status;
        }

        public Recharge getRecharge() {
            return recharge;
        }
    }

    /** The first-recharge offer shown under the reward. */
    public static class Recharge {
        private String match_coupon_icon;
        private String match_coupon_tips;

        public String getMatch_coupon_icon() {
            return match_coupon_icon;
        }

        public String getMatch_coupon_tips() {
            return match_coupon_tips;
        }
    }
}
