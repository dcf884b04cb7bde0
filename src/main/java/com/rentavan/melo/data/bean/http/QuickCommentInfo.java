package com.rentavan.melo.data.bean.http;

import java.io.Serializable;

/** A ready-made comment the user can send with one tap. */
public class QuickCommentInfo implements Serializable {
    private int id;
    private String msg;

    public int getId() { return id; }
    public String getMsg() { return msg; }
}
