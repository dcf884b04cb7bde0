package com.rentavan.melo.data.bean;

import java.io.Serializable;
import java.util.List;

/** A user's honors: the avatar frame (head) and the badges shown by the name (u). */
public class RoomHonor implements Serializable {
    private Head head;
    private List<HonorRoom> u;

    public Head getHead() { return head; }
    public List<HonorRoom> getU() { return u; }

    /** The avatar frame the user wears. */
    public static class Head implements Serializable {
        private int id;

        public int getId() { return id; }
    }
}
