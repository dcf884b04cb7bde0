package com.rentavan.melo.thirds.av.agora.beauty.bean;

import java.io.Serializable;
import java.util.List;

/** A group of makeup styles (lipsticks, brows, ...) with its styles. */
public class StyleParentBean implements Serializable {
    private int id;
    private String name;
    private List<StyleBean> list;

    public int getId() { return id; }
    public String getName() { return name; }
    /** The style list shows the group by its name. */
    public String getGroup_name() { return name; }
    private String img;
    public String getImg() { return img; }
    public List<StyleBean> getList() { return list; }
}
