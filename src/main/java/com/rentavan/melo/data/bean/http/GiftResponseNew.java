package com.rentavan.melo.data.bean.http;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.Gift;

import java.util.List;

/** The user's bag (GIFT_BAG_LIST): the gifts held, each with its id and how many are left. */
public class GiftResponseNew extends HttpBaseResponse {
    private List<Gift> data;

    public List<Gift> getData() {
        return data;
    }
}
