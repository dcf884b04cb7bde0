package com.rentavan.melo.data.bean.vip;

import java.io.Serializable;

/** The signed-in user's own VIP state (/u/Vip/getUserVipInfo): vip_type 0 is no VIP. */
public class MineVipInfoBean implements Serializable {
    private int vip_type;

    public int getVip_type() { return vip_type; }
}
