package com.rentavan.melo.data.bean;

import java.io.Serializable;

/** A user's membership: its level (0 = none) and whether it is due for renewal (1). */
public class VipInfo implements Serializable {
    private int level;
    private int vip_isneed_renew;

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getVip_isneed_renew() { return vip_isneed_renew; }
    public void setVip_isneed_renew(int vip_isneed_renew) { this.vip_isneed_renew = vip_isneed_renew; }
}
