package com.rentavan.melo.data.bean.gift;

import com.rentavan.melo.data.bean.live.MarqueeMessage;
import java.util.List;

/** A marquee a gift's answer carries, shown as pushed marquees are. */
public class MarqueeMsg implements java.io.Serializable {
    private int ctype;
    private String roomid;
    private List<MarqueeMessage.MarqueeContent> marquees;

    public int getCtype() {
        return ctype;
    }

    public String getRoomid() {
        return roomid;
    }

    public List<MarqueeMessage.MarqueeContent> getMarquees() {
        return marquees;
    }

}
