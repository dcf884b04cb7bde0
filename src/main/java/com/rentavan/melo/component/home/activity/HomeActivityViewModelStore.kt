/*
 * Returns the activity's ViewModelStore on each call, usable wherever a () -> ViewModelStore is
 * expected.
 */
package com.rentavan.melo.component.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
