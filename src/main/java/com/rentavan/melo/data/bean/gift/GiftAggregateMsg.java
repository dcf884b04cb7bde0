package com.rentavan.melo.data.bean.gift;

/** Several gifts of one sender summed up, as the room pushes them. */
public class GiftAggregateMsg implements java.io.Serializable {
}
