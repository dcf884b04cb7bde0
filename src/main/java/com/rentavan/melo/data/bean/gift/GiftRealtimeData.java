package com.rentavan.melo.data.bean.gift;

import com.google.gson.annotations.SerializedName;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import java.util.List;

/** What sending a gift gave: the gift message, a super win, marquees; on refusal -6001 the page to open (value: link type, uri_param). */
public class GiftRealtimeData implements java.io.Serializable {
    private GiftRealtimeMsg giftData;
    private MarqueeMessage.SuperMarqueeContent superWinData;
    private List<MarqueeMsg> marqueeMsgList;
    private String value;
    private String uri_param;

    public GiftRealtimeMsg getGiftData() {
        return giftData;
    }

    public MarqueeMessage.SuperMarqueeContent getSuperWinData() {
        return superWinData;
    }

    public List<MarqueeMsg> getMarqueeMsgList() {
        return marqueeMsgList;
    }

    public String getValue() {
        return value;
    }

    public String getUri_param() {
        return uri_param;
    }

}
