/*
 * Returns the ViewModel stored under a key, or creates one through ViewModelCreator and stores it
 * when the entry is missing or of another type. Each lookup is synchronized on the provider's
 * lock, so two concurrent calls cannot both create a model for the same key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import kotlin.reflect.KClass

import q1.f_2
import q1.j_2

class ViewModelProviderImpl(private  val store: ViewModelStore, private val factory: ViewModelProvider.Factory, private val defaultExtras: CreationExtras) {

    private val lock = f_2()

    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = j_2.a.c(modelClass)): T {
        synchronized(lock) {
            val viewModel = store.get(key)
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel!!)
                }
                return viewModel as T
            } else {
                // Each new model gets its own copy of the default extras, with the store key added
                // under VIEW_MODEL_KEY.
                val extras = MutableExtras(defaultExtras)
                extras.set(ViewModelProvider.VIEW_MODEL_KEY, key)
                val vm : T= ViewModelCreator.create(factory, modelClass, extras)
                store.put(key, vm)
                return vm
            }
        }
    }


}
