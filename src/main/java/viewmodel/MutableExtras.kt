/*
 * Writable CreationExtras. It copies the entries of another extras object or a map into the
 * inherited map, then lets callers read and set values by typed key.
 */
package viewmodel

class MutableExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    constructor(initialExtras: Map<CreationExtras.Key<*>, Any?>) : this() {
        this.map.putAll(initialExtras)
    }

    override fun <T> get(key: CreationExtras.Key<T>): T? {
        return map.get(key) as T?
    }

    fun <T> set(key: CreationExtras.Key<T>, t: T) {
        map.put(key, t)
    }
}
