/*
 * Exposes the base manager as a lazily created, synchronized singleton, so all callers share one
 * Retrofit client.
 */
package com.mimemex.baselib.retrofit

open class RetrofitManager private constructor() : BaseRetrofitManager() {

    companion object {
        private val TAG = this::class.java.name

        /**
         * get [RetrofitManager] singleton
         */
        @JvmStatic
        val instance: RetrofitManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitManager()
        }
    }

}
