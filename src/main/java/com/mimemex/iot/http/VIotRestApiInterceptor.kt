/*
 * Plugs request encoding into RestApiInterceptor by passing the request and builder to
 * ViotApi.encode2.
 */
package com.mimemex.iot.http

import com.mimemex.baselib.retrofit.RestApiInterceptor
import okhttp3.Request
import java.io.IOException

class VIotRestApiInterceptor: RestApiInterceptor() {

    @Throws(IOException::class)
    override fun encode(request: Request, builder: Request.Builder) {
        ViotApi.encode2(request, builder)
    }

}
