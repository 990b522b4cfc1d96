/*
 * Implements Tangram's image-setter interface with a loader that does nothing, so views keep
 * whatever image they already have.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.widget.ImageView

import com.tmall.wireless.tangram3.util.IInnerImageSetter

class TangramImageSetter:IInnerImageSetter {
    override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
    }
}
