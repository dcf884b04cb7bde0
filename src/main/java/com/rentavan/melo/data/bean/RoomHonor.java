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

    /** The colour of the user's name from the user's honors (over the plain colour below). */
    private HonorText text;
    /** The plain colour of the user's name. */
    private String color;
    /** The user's room decoration. */
    private String room;
    /** The chat bubble the user speaks in, in party rooms. */
    private ProductsBean party_bubble;
    /** The car the user drives into rooms. */
    private DriverRoom driver_room;

    public HonorText getText() { return text; }
    public String getColor() { return color; }
    public String getRoom() { return room; }
    public ProductsBean getParty_bubble() { return party_bubble; }
    public DriverRoom getDriver_room() { return driver_room; }

    /** The colour the user's name is written in. */
    public static class HonorText implements Serializable {
        private String color;

        public String getColor() { return color; }
    }

    /** A decoration bought in the shop (a chat bubble): its id and image. */
    public static class ProductsBean implements Serializable {
        private int id;
        private String img;

        public int getId() { return id; }
        public String getImg() { return img; }
    }

    /** The entry effect shown when the user enters a room (null: none). */
    private DriverRoom entryroom;

    public DriverRoom getEntryroom() {
        return entryroom;
    }
}
