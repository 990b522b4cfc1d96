/*
 * Supplies Tangram with an IInnerImageSetter, its hook for loading a URL into an ImageView.
 */
package com.torsavio.library_template

import android.widget.ImageView
import com.tmall.wireless.tangram3.util.IInnerImageSetter

class ImageImpl:IInnerImageSetter {
    override fun <IMAGE: ImageView> doLoadImageUrl(imageView: IMAGE, url: String?) {
        TODO("Not yet implemented")
    }
}
