package com.rentavan.melo.data.bean.gift;

/** One gift in a summed-up message: its id, its name (and the name's code in the language files) and how many. */
public class GiftWinAggregateMsgGift implements java.io.Serializable {
    private String gift_id;
    private String gift_name;
    private String gift_name_code;
    private int gift_num;

    public String getGift_id() { return gift_id; }
    public String getGift_name() { return gift_name; }
    public String getGift_name_code() { return gift_name_code; }
    public int getGift_num() { return gift_num; }
}
