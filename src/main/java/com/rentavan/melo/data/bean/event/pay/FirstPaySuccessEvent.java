package com.rentavan.melo.data.bean.event.pay;

/** The first-recharge offer of a type was bought. */
public class FirstPaySuccessEvent {
    private final int type;

    public FirstPaySuccessEvent(int type) {
        this.type = type;
    }

    public int getType() { return type; }
}
