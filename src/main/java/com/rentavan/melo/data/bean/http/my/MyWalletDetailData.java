package com.rentavan.melo.data.bean.http.my;

import java.io.Serializable;

/** The wallet as the floating balance shows it: beans and gold (as numbers and as text) and the withdraw button's state. */
public class MyWalletDetailData implements Serializable {
    private long bean;
    private long gold;
    private String bean_str;
    private String gold_str;
    /** 0 hides the withdraw button; any other value, or none, shows it. */
    private Integer show_withdrawal_btn;
    /** 1 when a withdrawal is possible now (the button is dimmed otherwise). */
    private Integer withdraw_btn_status;

    public long getBean() { return bean; }
    public long getGold() { return gold; }
    public String getBean_str() { return bean_str; }
    public String getGold_str() { return gold_str; }
    public Integer getShow_withdrawal_btn() { return show_withdrawal_btn; }
    public Integer getWithdraw_btn_status() { return withdraw_btn_status; }
}
