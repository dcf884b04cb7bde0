package com.rentavan.melo.thirds.av.agora.beauty.bean;

import com.rentavan.melo.R;

import java.io.Serializable;

/** One basic beauty adjustment: its SenseTime beauty type and the strength (0 to 1) it is applied with. */
public class BeautyParamItem implements Serializable {
    private int beauty_type;
    private String name;
    private float value;

    public BeautyParamItem(int beautyType, String name, float value) {
        this.beauty_type = beautyType;
        this.name = name;
        this.value = value;
    }

    public int getBeauty_type() { return beauty_type; }
    public String getName() { return name; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    /** The icon the beauty panel shows for the adjustment, and the one it shows while selected. */
    public int getResId() { return R.drawable.ic_beauty_face; }
    public int getSelectResId() { return R.drawable.ic_beauty_face_selected; }
}
