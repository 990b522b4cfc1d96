/*
 * Provides one lazily created, thread-safe VIotRetrofitManager for the whole process. It gives
 * BaseRetrofitManager a Gson converter factory and a VIotRestApiInterceptor, so requests built
 * through it are encoded by ViotApi.encode2.
 */
package com.mimemex.iot.http

import com.mimemex.baselib.retrofit.BaseRetrofitManager
import com.mimemex.baselib.retrofit.RestApiInterceptor
import converter.GsonConverterFactory
import kotlin.LazyThreadSafetyMode
import retrofit2.Converter

class VIotRetrofitManager private constructor (): BaseRetrofitManager() {

    companion object {
        private val TAG = javaClass.name

        @JvmStatic
        val instance: VIotRetrofitManager by lazy(mode= LazyThreadSafetyMode.SYNCHRONIZED) {
            VIotRetrofitManager()
        }

    }

    override fun getConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create()
    }

    override fun getInterceptor(): RestApiInterceptor {
        return VIotRestApiInterceptor()
    }


}
