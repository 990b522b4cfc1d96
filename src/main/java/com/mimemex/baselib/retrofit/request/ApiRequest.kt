/*
 * Wraps a Retrofit-created BaseApi and exposes the area-config request as an Observable, passing
 * it through the scheduler transformer and then the response transformer.
 */
package com.mimemex.baselib.retrofit.request

import com.mimemex.baselib.data.AreaConfigBean
import com.mimemex.baselib.data.MimemexHttpResponse
import com.mimemex.baselib.retrofit.RetrofitManager
import com.mimemex.baselib.retrofit.response.ResponseTransformer
import com.mimemex.baselib.retrofit.schedulers.SchedulerProvider
import io.reactivex.Observable

class ApiRequest{

    /**
     * Created from RetrofitManager once for each ApiRequest instance.
     */
    private val baseApi = RetrofitManager.instance.create(BaseApi::class.java)

    fun getAreaConfigInfo(region:String,language:String):Observable<AreaConfigBean>{
        // Results are unwrapped by handleResult, so callers receive the AreaConfigBean itself
        // rather than the MimemexHttpResponse wrapper.
        return baseApi.getAreaConfigInfo(region,language)
                .compose(SchedulerProvider.SchedulersTransformer1<MimemexHttpResponse<AreaConfigBean>>())
                .compose(ResponseTransformer.handleResult())
    }


}
