package com.rentavan.melo.data.bean.http.chatroom;

import java.io.Serializable;

/** What joining an RTC channel needs: the channel's name and the token that admits the user. */
public class RtcConfig implements Serializable {
    private String channel_name;
    private String token;

    public String getChannel_name() {
        return channel_name;
    }

    public String getToken() {
        return token;
    }
}
