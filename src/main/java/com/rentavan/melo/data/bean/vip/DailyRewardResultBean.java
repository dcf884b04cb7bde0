package com.rentavan.melo.data.bean.vip;

import com.rentavan.melo.data.bean.http.NewRewardResponse;

import java.io.Serializable;
import java.util.List;

/**
 * What a VIP daily-reward claim won (/u/Vip/signDailyVipReward): its icon and text, the streak day, the
 * rewards it combines and their total value, a first-recharge offer, and type (1: the VIP state changed).
 */
public class DailyRewardResultBean implements Serializable {
    private String icon;
    private String reward_desc;
    private String desc;
    private String version;
    private int day;
    private int reward_status;
    private List<NewRewardResponse.CombinedReward> combined_rewards;
    private String total_value;
    private NewRewardResponse.Recharge recharge;
    private Integer type;

    public String getIcon() { return icon; }
    public String getReward_desc() { return reward_desc; }
    public String getDesc() { return desc; }
    public String getVersion() { return version; }
    public int getDay() { return day; }
    public int getReward_status() { return reward_status; }
    public List<NewRewardResponse.CombinedReward> getCombined_rewards() { return combined_rewards; }
    public String getTotal_value() { return total_value; }
    public NewRewardResponse.Recharge getRecharge() { return recharge; }
    public Integer getType() { return type; }
}
