/*
 * Gives Tangram an image setter whose load method leaves the view unchanged and ignores the URL.
 */
package com.aliyun.iot.ilop.template.templatenew

import android.widget.ImageView
import com.tmall.wireless.tangram3.util.IInnerImageSetter

class InitTangramImageSetter : IInnerImageSetter {
    override fun <IMAGE : ImageView> doLoadImageUrl(
        ivImageView: IMAGE,
        url: String?
    ) {
    }

}
