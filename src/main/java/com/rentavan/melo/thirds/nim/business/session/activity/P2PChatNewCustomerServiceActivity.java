package com.rentavan.melo.thirds.nim.business.session.activity;

import com.rentavan.melo.thirds.nim.bean.EnergyQMDBean;
import com.zenroro.club.sv.base.ui.activity.BaseActivity;

/** The chat with the new users' customer service; it keeps the chat's extended info. */
public class P2PChatNewCustomerServiceActivity extends BaseActivity {
    private EnergyQMDBean topData;

    public void setTopData(EnergyQMDBean topData) {
        this.topData = topData;
    }
}
