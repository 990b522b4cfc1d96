/*
 * Request body for a DashScope completion call, pairing an input with parameters that default to
 * DashScopeParameters().
 */
package com.aliyun.iot.ilop.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DashScopeCompletionBody(
    @SerializedName("input")
    val input: DashScopeInput,

    @SerializedName("parameters")
    val parameters: DashScopeParameters = DashScopeParameters(),
) : Serializable {
    companion object {
        /**
         * Builds a body from a prompt and a list of file URLs, leaving parameters at their
         * default.
         */
        fun create(prompt: String, fileList: List<String>): DashScopeCompletionBody {
            return DashScopeCompletionBody(
                input = DashScopeInput(
                    prompt = prompt,
                    fileList = fileList
                )
            )
        }
    }
}
