/*
 * Tangram image setter whose load method is empty, so any URL passed in is ignored.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.widget.ImageView

import com.tmall.wireless.tangram3.util.IInnerImageSetter

class YunMiTemplateImageSetter : IInnerImageSetter {
    override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
    }

}
