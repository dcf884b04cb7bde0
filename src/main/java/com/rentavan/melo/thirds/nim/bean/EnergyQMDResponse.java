package com.rentavan.melo.thirds.nim.bean;

import com.mt.http.bean.HttpBaseResponse;

/** The answer of chat_room_v2 and chat_room_extend. */
public class EnergyQMDResponse extends HttpBaseResponse {
    private EnergyQMDBean data;

    public EnergyQMDBean getData() { return data; }
}
