package com.rentavan.melo.data.bean.gift;

/** The wins of lucky gifts summed up, as the room pushes them. */
public class GiftWinAggregateMsg implements java.io.Serializable {
}
