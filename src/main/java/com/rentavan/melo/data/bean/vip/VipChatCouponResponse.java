/*
 * Holds the coupon guide's answer in data, which is null until filled: the guide's title, its text
 * and coupon_num, the number of coupons. Every field has a getter and no setter.
 */
package com.rentavan.melo.data.bean.vip;

import com.mt.http.bean.HttpBaseResponse;

/** The VIP chat-coupon guide (/u/Vip/getVipChatCouponGuide). */
public class VipChatCouponResponse extends HttpBaseResponse {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String title;
        private String content;
        private int coupon_num;

        public String getTitle() { return title; }
        public String getContent() { return content; }
        public int getCoupon_num() { return coupon_num; }
    }
}
