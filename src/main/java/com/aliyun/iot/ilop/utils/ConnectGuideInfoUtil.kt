package com.aliyun.iot.ilop.utils

import android.text.SpannableStringBuilder

/**
 * Process-wide holder for connect-guide content. Values set through the put methods stay until
 * they are overwritten, and are read back through the public getters.
 */
class ConnectGuideInfoUtil {

    companion object {
        private var instance: ConnectGuideInfoUtil? = null
            get() {
                if (field == null) {
                    field = ConnectGuideInfoUtil()
                }
                return field
            }

        /**
         * The instance getter creates the object on first access, so the !! here cannot fail.
         */
        fun get(): ConnectGuideInfoUtil {
            return instance!!
        }
    }

    var contentSpan: SpannableStringBuilder? = null
        private set
    var contentStr: String? = null
        private set
    var imgSource: Int? = null
        private set
    var imgStr: String? = null
        private set

    fun putContentSpan(contentSpan: SpannableStringBuilder) {
        this.contentSpan = contentSpan

    }

    fun putContentStr(contentStr: String) {
        this.contentStr = contentStr

    }

    fun putImgSource(resId: Int) {
        this.imgSource = resId

    }

    fun putImgStr(imgStr: String) {
        this.imgStr = imgStr

    }
}
