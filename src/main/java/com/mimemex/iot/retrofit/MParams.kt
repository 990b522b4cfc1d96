package com.mimemex.iot.retrofit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The parameters of one SDK request or event, added one by one; sent as a JSON body or kept as JSON.
 */
class MParams {
    private val json = JSONObject()

    fun add(key: String, value: Any?): MParams {
        json.put(key, value ?: JSONObject.NULL)
        return this
    }

    fun getJsonObject(): JSONObject = json

    fun getJson(): String = json.toString()

    fun getJsonRequestBody(): RequestBody = getJson().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
}
