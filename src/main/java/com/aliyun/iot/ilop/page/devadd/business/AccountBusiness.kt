/*
 * Sends the account-and-device query for one iotId with IoT authentication, through a client from
 * IoTAPIClientFactory. The IoTCallback answer is reduced to success or error on a SimpleObsever. A
 * success carries only a new Any, and no response data is passed on.
 */
package com.aliyun.iot.ilop.page.devadd.business

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder
import com.tortelin.mylibrary.net.scheduler.ApiException
import com.tortelin.mylibrary.page.SimpleObsever

class AccountBusiness {

    companion object {

        //根据iotId查询当前账号与设备的关系
        @JvmStatic
        fun getByAccountAndDev(iotId:String, observer: SimpleObsever<Any>){
            val request = IoTRequestBuilder()
                    .setPath("/uc/getByAccountAndDev")
                    .setApiVersion("1.0.6")
                    .addParam("iotId", iotId)
                    .setAuthType("iotAuth")
                    .build()
            val ioTApiClient = IoTAPIClientFactory().getClient()
            ioTApiClient.send(request, object : IoTCallback {
                override fun onFailure(request: IoTRequest?, e: Exception?) {
                    // The error code comes from the exception's hashCode, and it is 0 with an
                    // empty message when the exception is null.
                    observer.onError(ApiException(e?.hashCode() ?: 0, e?.message ?: ""))
                }

                override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                    // Only code 200 gets the data check. Any other code errors with that code, and
                    // a null response errors with 0.
                    if (response?.code == 200) {
                        val data = response.data
                        // Success needs data whose string form contains "identityId". Data
                        // {"identityId":…} leads to onResponse, while null data or data without
                        // that key errors with code 200.
                        if (data?.toString() == null
                                || data == null
                                || data?.toString()?.contains("identityId") == false) {
                            observer.onError(ApiException(response.code, ""))
                        } else{
                            observer.onResponse(Any())
                        }
                    } else {
                        observer.onError(ApiException(response?.code ?: 0, ""))
                    }
                }

            })
        }
    }

}
