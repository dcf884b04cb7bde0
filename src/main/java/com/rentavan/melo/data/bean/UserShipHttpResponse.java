package com.rentavan.melo.data.bean;

import com.mt.http.bean.HttpBaseResponse;
import com.rentavan.melo.data.bean.msg.UserShip;

import java.util.List;

/** The answer of /social/friend/friendOnlineFlg: what is known of each user asked for. */
public class UserShipHttpResponse extends HttpBaseResponse {
    private List<UserShip> data;

    public List<UserShip> getData() {
        return data;
    }
}
