package com.rentavan.melo.data.bean.pk;

/** A user's PK contribution. */
public class LiveUserPkBean implements java.io.Serializable {
}
