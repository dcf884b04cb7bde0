/*
 * Application-aware ViewModel base exposing a dataLoading LiveData flag to subclasses and
 * observers.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class LoadingViewModel constructor(context: Application) : AndroidViewModel(context) {

    val dataLoading = MutableLiveData<Boolean>()
    private val refreshing = MutableLiveData<Boolean>()

}
