/*
 * Sets up the Tangram page framework and registers the view classes used for home template cells.
 * A single init call first initializes Tangram with the application context and an image loader.
 * It then maps each template type key to its view class through the TemplateManager singleton.
 */
package com.tortelin.zalbezo.init

import android.widget.ImageView
import android.widget.TextView
import com.aliyun.iot.ilop.homepage.SmartDeviceCell
import com.aliyun.iot.ilop.homepage.SmartDeviceRunInfoCell
import com.aliyun.iot.ilop.homepage.SmartSceneCell
import com.tortelin.zalbezo.template.HomeHotProductCell
import com.tortelin.zalbezo.template.IntergralTemplateView
import com.tortelin.zalbezo.template.NavigatorTemplateView
import com.tortelin.zalbezo.ui.home.CommonImageView
import com.tortelin.zalbezo.ui.home.SimpleTextView
import com.tortelin.zalbezo.ui.home.TemplateBannerView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.HxrImageUtil
import com.torsavio.library_template.TemplateManager
import com.torsavio.menu.template.homepage.SmartCookCellNew
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.util.IInnerImageSetter

class TemplateInit {

    companion object{
        fun init(){
            Logger.t("Tangram").d("init")
            // Each image URL that Tangram needs loaded is passed to
            // HxrImageUtil.showImageWithDefault with the view's own context, and ImageView is
            // given as the image view class.
            TangramBuilder.init(App.getApplication(), object : IInnerImageSetter {
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                    HxrImageUtil.showImageWithDefault(view.context, view,url)
                }
            }, ImageView::class.java)

            // Each view class is registered under the key string given beside it, and two keys,
            // imageView and common_image_view, map to the same CommonImageView class.
            TemplateManager.getInstance().registMarsCell("textView", TextView::class.java)
            TemplateManager.getInstance().registMarsCell("headerCommen", SimpleTextView::class.java)
            TemplateManager.getInstance().registMarsCell("imageView", CommonImageView::class.java)
            TemplateManager.getInstance().registMarsCell("common_image_view", CommonImageView::class.java)
            TemplateManager.getInstance().registMarsCell("banner", TemplateBannerView::class.java)
            TemplateManager.getInstance().registMarsCell("creditTask",IntergralTemplateView::class.java )
            TemplateManager.getInstance().registMarsCell("Navigator",NavigatorTemplateView::class.java )

            // These keys register cells from the homepage, menu and template packages for
            // cookbook, device control, scene, device run state and hot product entries.
            TemplateManager.getInstance().registMarsCell("CookBookView",SmartCookCellNew::class.java )
            TemplateManager.getInstance().registMarsCell("DeviceControlView",SmartDeviceCell::class.java )
            TemplateManager.getInstance().registMarsCell("DeviceScene",SmartSceneCell::class.java )
            TemplateManager.getInstance().registMarsCell("DeviceRunStateView",SmartDeviceRunInfoCell::class.java )
            TemplateManager.getInstance().registMarsCell("home_hot_product",HomeHotProductCell::class.java )
        }
    }
}
