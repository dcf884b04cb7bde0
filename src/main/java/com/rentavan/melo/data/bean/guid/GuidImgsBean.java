package com.rentavan.melo.data.bean.guid;

import java.util.List;

/** The match guide (types 3 and 4, for boys): its pictures, shown in a carousel, and the free matches left. */
public class GuidImgsBean {
    private List<String> imgs;
    private Integer free_num;

    public List<String> getImgs() {
        return imgs;
    }

    public Integer getFree_num() {
        return free_num;
    }
}
