/*
 * Builds a ViewModel from a factory. It first tries the KClass-with-extras create, then the
 * Class-with-extras overload, then the plain Class overload. It falls back to the next one each
 * time the factory lacks the method and throws AbstractMethodError.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import kotlin.reflect.KClass

object ViewModelCreator {

    fun <VM : ViewModel> create(factory: ViewModelProvider.Factory, modelClass: KClass<VM>, extras: CreationExtras) : VM {
        return try {
            factory.create(modelClass, extras)
        } catch (e: AbstractMethodError) {
            try {
                factory.create(modelClass.java, extras)
            } catch (e: AbstractMethodError) {
                factory.create(modelClass.java)
            } as VM
        }
    }
}
