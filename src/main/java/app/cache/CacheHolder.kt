/*
 * Holds one process-wide ICache, built from the app context on the first getInstance call; the
 * synchronized lazy makes concurrent first callers share a single instance.
 */
package app.cache

import com.mt.icache.ICache
import appcontext.AppContext

class CacheHolder {

    companion object {

        private val cache: Lazy<ICache> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createCache()
        }

        private fun createCache(): ICache {
            return ICache(AppContext.getContext())
        }

        fun getInstance(): ICache {
            return cache.value
        }
    }
}
