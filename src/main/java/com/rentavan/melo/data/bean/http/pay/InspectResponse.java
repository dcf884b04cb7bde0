package com.rentavan.melo.data.bean.http.pay;

import java.io.Serializable;

/** Content inspection of calls (avchat), single lives (live) and party rooms (party). */
public class InspectResponse implements Serializable {
    private InspectBean avchat;
    private InspectBean live;
    private InspectBean party;

    public InspectBean getAvchat() {
        return avchat;
    }

    public InspectBean getLive() {
        return live;
    }

    public InspectBean getParty() {
        return party;
    }
}
