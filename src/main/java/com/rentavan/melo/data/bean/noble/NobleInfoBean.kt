package com.rentavan.melo.data.bean.noble

/** A user's noble (paid rank) information, as the server sends it in the relation data. */
class NobleInfoBean
