/*
 * Builds one Retrofit instance during construction, on an OkHttp client with 10-second timeouts, a
 * RestApiInterceptor and a body-level logging interceptor. Subclasses shape it through
 * getInterceptor and getConverterFactory. create then hands out service proxies, and
 * addCommonHeaders feeds extra headers to the interceptor kept from construction.
 */
package com.mimemex.baselib.retrofit

import com.mimemex.baselib.constants.DomainConstant
import com.mimemex.baselib.util.VAppLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

abstract class BaseRetrofitManager {
    private lateinit var restApiInterceptor: RestApiInterceptor
    private lateinit var retrofit: Retrofit

    companion object {
        private val TAG = this::class.java.name
        const val DEFAULT_TIME_OUT: Long = 10
    }

    /**
     * Calls the open getInterceptor and getConverterFactory while the base class is still being
     * constructed, so a subclass override runs before that subclass's own property initializers.
     */
    init {
        createRetrofit()
    }

    /**
     * The base URL set here is not final: RestApiInterceptor replaces scheme, host and port on
     * every request. Scalars is registered before the JSON factory, so String and primitive bodies
     * take the scalars converter.
     */
    private fun createRetrofit() {
        val builder = OkHttpClient.Builder()
        builder.run {
            connectTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            writeTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            readTimeout(DEFAULT_TIME_OUT, TimeUnit.SECONDS)
            // Kept in a field so addCommonHeaders can reach it later. It is added before the
            // logger, so the logged request already carries the rewritten URL and headers.
            restApiInterceptor = getInterceptor()
            addInterceptor(restApiInterceptor)
            addInterceptor(HttpLoggingInterceptor {
                it?.let { VAppLog.d(TAG, it) }
            }.setLevel(HttpLoggingInterceptor.Level.BODY))
        }
        //add converterFactory
        retrofit = Retrofit.Builder()
                .client(builder.build())
                .baseUrl(DomainConstant.MS_DOMAIN[0])
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(getConverterFactory())
                .build()
    }

    /**
     * 添加request全局通用headers
     *
     * @param headers 须配合custom-token-config用于取代默认headers
     */
    fun addCommonHeaders(headers: Map<String, String>) {
        // Replaces the whole shared header map rather than merging into it.
        restApiInterceptor.addHeaders(headers)
    }

    fun <T> create(service: Class<T>): T {
        return retrofit.create(service)
    }

    open fun getInterceptor(): RestApiInterceptor {
        return RestApiInterceptor()
    }

    /**
     * 提供不同json转化库，具体实现子类覆写
     */
    open fun getConverterFactory(): Converter.Factory {
        return GsonConverterFactory.create()
    }

}
