package com.rentavan.melo.data.bean.guid;

import java.io.Serializable;

/** A guide shown to new users: which one, its text and whether it was seen. */
public class Guidbean implements Serializable {
    private int id;
    private String content;
    private boolean shown;

    public int getId() { return id; }
    public String getContent() { return content; }
    public boolean isShown() { return shown; }
}
