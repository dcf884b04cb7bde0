/*
 * Returns the activity's default ViewModel factory, read again each time the function is invoked.
 */
package com.rentavan.melo.component.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeActivityDefaultFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
