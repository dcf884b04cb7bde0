package com.rentavan.melo.data.bean.http.init

import java.io.Serializable

/** A group of the home filter dialog (e.g. the languages): its title, title icon and options. */
data class HomeFilterGroupConfigModel(
    val title: String? = null,
    val title_icon: String? = null,
    val list: List<HomeFilterOptionConfigModel>? = null
) : Serializable
