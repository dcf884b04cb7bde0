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

        /** The day of the VIP sign-in streak, its total value, and each reward it combines. */
        private int day;
        private String total_value;
        private java.util.List<CombinedReward> combined_rewards;
        private String version;

        public int getDay() { return day; }
        public String getTotal_value() { return total_value; }
        public java.util.List<CombinedReward> getCombined_rewards() { return combined_rewards; }
        public void setIcon(String icon) { this.icon = icon; }
        public void setReward_desc(String reward_desc) { this.reward_desc = reward_desc; }
        public void setDesc(String desc) { this.desc = desc; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public void setDay(int day) { this.day = day; }
        public void setReward_status(int reward_status) { this.reward_status = reward_status; }
        public void setCombined_rewards(java.util.List<CombinedReward> combined_rewards) { this.combined_rewards = combined_rewards; }
        public void setTotal_value(String total_value) { this.total_value = total_value; }
        public void setRecharge(Recharge recharge) { this.recharge = recharge; }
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

    /** One reward of a VIP daily sign-in: its icon, a badge (such as "x2") and what it is. */
    public static class CombinedReward implements java.io.Serializable {
        private String icon;
        private String badge;
        private String desc;

        public String getIcon() { return icon; }
        public String getBadge() { return badge; }
        public String getDesc() { return desc; }
    }
}
