package com.rentavan.melo.data.bean.gift;

import java.util.List;

/** A gift just sent in the room: the sender's coin and backpack after it, and the receivers with their new heartbeat. */
public class GiftRealtimeMsg implements java.io.Serializable {
    private long coin;
    private int bag_num;
    private int bag_id;
    private List<RoomUser> receiver_list;

    public long getCoin() {
        return coin;
    }

    public int getBag_num() {
        return bag_num;
    }

    public int getBag_id() {
        return bag_id;
    }

    public List<RoomUser> getReceiver_list() {
        return receiver_list;
    }

}
