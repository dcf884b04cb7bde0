/*
 * Base ViewModel giving subclasses one-shot loading and message events for observers.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {

    val loading = SingleLiveEvent<Boolean>()

    val message = SingleLiveEvent<String>()

    private val finished = SingleLiveEvent<Boolean>()


}
