package com.rentavan.melo.data.bean.http.init

import java.io.Serializable

/** The home filter dialog's groups that the start data configures. */
data class HomeFilterDialogConfigModel(
    val filter_language: HomeFilterGroupConfigModel? = null
) : Serializable
