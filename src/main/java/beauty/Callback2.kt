/*
 * Generic single-method callback that receives one value of type T.
 */
package beauty

interface Callback2<T> {
    fun accept(t: T)
}
