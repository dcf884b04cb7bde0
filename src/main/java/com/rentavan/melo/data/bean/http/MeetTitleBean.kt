package com.rentavan.melo.data.bean.http

/** The star girls page's title and its online line. */
data class MeetTitleBean(val title: String?, val online_content: String?)
