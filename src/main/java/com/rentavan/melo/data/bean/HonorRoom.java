package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** One honor (badge) a user holds: its id and the width of its icon (shown at half that many dp, 15dp high). */
public class HonorRoom implements Serializable {
    private int hid;
    private int width;

    public int getHid() { return hid; }
    public int getWidth() { return width; }
}
