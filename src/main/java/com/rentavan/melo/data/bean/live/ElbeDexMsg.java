package com.rentavan.melo.data.bean.live;

/** A lucky box message of the room. */
public class ElbeDexMsg implements java.io.Serializable {

    /** 1: a box burst open in the room (its animation: box_bao_anim_id); else the room's progress towards the next box. */
    private int is_box_bao;
    private String box_bao_anim_id;
    private int progress_current;
    private int progress_max;

    public int is_box_bao() { return is_box_bao; }
    public String getBox_bao_anim_id() { return box_bao_anim_id; }
    public int getProgress_current() { return progress_current; }
    public int getProgress_max() { return progress_max; }
}
