package com.rentavan.melo.data.bean.vip;

import java.io.Serializable;
import java.util.List;

/**
 * What the server tells a new subscriber (the subscribe-success IM message): a title and text, the
 * rewards the subscription brings with their total value, and a button (text) leading to a route
 * (uri_type, uri_param).
 */
public class SubscribeSuccessBean implements Serializable {
    private String title;
    private String content;
    private String text;
    private String uri_type;
    private String uri_param;
    private String total_value;
    private List<UserDailySignResultListModel> combined_rewards;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getText() { return text; }
    public String getUri_type() { return uri_type; }
    public String getUri_param() { return uri_param; }
    public String getTotal_value() { return total_value; }
    public List<UserDailySignResultListModel> getCombined_rewards() { return combined_rewards; }
}
