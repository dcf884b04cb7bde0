package com.rentavan.melo.data.bean.http.chatroom;

/**
 * The live room's daily task entry: its icon, how many of its tasks are done of how many, and the
 * page a tap opens (uri_type, uri_param).
 */
public class LiveDayTask {

    private String image;
    private String done_num;
    private String total_num;
    private String uri_type;
    private String uri_param;

    public String getImage() {
        return image;
    }

    public String getDone_num() {
        return done_num;
    }

    public String getTotal_num() {
        return total_num;
    }

    public String getUri_type() {
        return uri_type;
    }

    public String getUri_param() {
        return uri_param;
    }
}
