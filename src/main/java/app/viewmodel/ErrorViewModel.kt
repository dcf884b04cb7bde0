/*
 * Application-aware ViewModel base whose only public state is errorMsg, a LiveData carrying an
 * ErrorMsg code and text.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

open class ErrorViewModel constructor(context: Application) : AndroidViewModel(context) {

    private val dataLoading = MutableLiveData<Boolean>()

    private val refreshing = MutableLiveData<Boolean>()

    val errorMsg = MutableLiveData<ErrorMsg>()

}
