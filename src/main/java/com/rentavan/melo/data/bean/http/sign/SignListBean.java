package com.rentavan.melo.data.bean.http.sign;

import java.util.List;

/** The daily sign-in grid (/task-v1/Task/signTasks): today is the index of today's reward in reward_list. */
public class SignListBean {

    private Integer today;
    private List<SignRewardOld> reward_list;

    public Integer getToday() {
        return today;
    }

    public List<SignRewardOld> getReward_list() {
        return reward_list;
    }

    /** The days merged into rows for the newer grid; when non-empty the app shows SignInNewDialog. */
    private List<SignRewardOld> merged_reward_list;

    public List<SignRewardOld> getMerged_reward_list() {
        return merged_reward_list;
    }
}
