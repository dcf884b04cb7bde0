package com.rentavan.melo.data.bean.noble;

/** How a noble rank shows as a badge: its background (a drawable), the text's colour and the rank's name. */
public class NobelBean {
    private final int nobel_type;
    private final int text_color;
    private final String nobel_name;

    public NobelBean(int nobel_type, int text_color, String nobel_name) {
        this.nobel_type = nobel_type;
        this.text_color = text_color;
        this.nobel_name = nobel_name;
    }

    public int getNobel_type() {
        return nobel_type;
    }

    public int getText_color() {
        return text_color;
    }

    public String getNobel_name() {
        return nobel_name;
    }
}
