/*
 * Holds two observable flags a screen can watch: one to show a loading indicator and one to show
 * an empty view.
 */
package com.mt.sdk.core.base.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class BaseViewModel(context: Application): AndroidViewModel(context) {
    /**
     * 界面加载框
     */
    val dataLoading = MutableLiveData<Boolean>()

    //是否展示EmptyView
    val empty = MutableLiveData<Boolean>()
}
