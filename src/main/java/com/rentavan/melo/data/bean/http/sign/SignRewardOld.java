package com.rentavan.melo.data.bean.http.sign;

import java.util.List;

/** One day of the sign-in grid: its task id (claimed with /task-v1/Task/signIn) and what it gives. */
public class SignRewardOld {

    private Integer id;
    private Integer day;
    private List<Value> value;

    public Integer getId() {
        return id;
    }

    public Integer getDay() {
        return day;
    }

    public List<Value> getValue() {
        return value;
    }

    /** A reward of the day: its text, icon and whether it was claimed (status 1); showType 1 draws it two cells wide. */
    public static class Value {
        private String desc;
        private String icon;
        private Integer status;
        private Integer showType;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getStatus() {
            return status;
        }

        public Integer getShowType() {
            return showType;
        }

        public void setShowType(Integer showType) {
            this.showType = showType;
        }
    }
}
