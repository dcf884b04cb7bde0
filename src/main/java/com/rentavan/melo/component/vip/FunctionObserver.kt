/*
 * Wraps a Kotlin lambda as a LiveData Observer that passes each changed value to it, with equality
 * and hash code taken from the wrapped function rather than the wrapper.
 */
package com.rentavan.melo.component.vip

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver<T>(private val function: (t: T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*>
        = function

    override fun onChanged(t: T) {
        function(t)
    }

    /**
     * Any observer that is also a FunctionAdapter with an equal delegate counts as equal, so two
     * wrappers around one lambda match.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is androidx.lifecycle.Observer<*> && other is FunctionAdapter) {
            this.functionDelegate == other.functionDelegate
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
