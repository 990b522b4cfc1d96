/*
 * Sets up Tangram with an image loader and maps template type names to the cell views that render
 * them. Each string passed to registMarsCell is the type name that layout data must use to get
 * that class. The class for the last entry comes from the device module at run time.
 */
package com.torsavio.menu.template

import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.service.device.IDeviceProvider
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.library_template.TemplateManager
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.util.IInnerImageSetter

import kotlin.jvm.JvmStatic

object CookBookTemplateInit {
    @JvmStatic
    fun init() {
        Logger.t("Tangram").d("init")
        TangramBuilder.init(App.getApplication(),
            object : IInnerImageSetter {
                // Tangram loads every image through ImageUtils.showImageWithDefault with the
                // view's own context.
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                    ImageUtils.showImageWithDefault(view.context, view, url)
                }
            }, ImageView::class.java)

        TemplateManager.getInstance().registMarsCell(
            "cookbook_search",
            CookBookSearchCell::class.java
        )
        TemplateManager.getInstance().registMarsCell(
            "cookbook_modelSelectView",
            SelectDevCell::class.java
        )
        TemplateManager.getInstance().registMarsCell(
            "cookbook_topView",
            FoodRankingListCell::class.java
        )
        TemplateManager.getInstance().registMarsCell(
            "cookbook_recommend",
            DevAndRecommendCookBookCell::class.java
        )
        TemplateManager.getInstance().registMarsCell(
            "cookbook_topic",
            CookBookTopicCell::class.java
        )
        //首页顶部引导View
        TemplateManager.getInstance().registMarsCell(
            "CommonCookBookGuide",
            CommonCookBookGuideCell::class.java
        )

        // The "/device/deviceInfo" route must resolve to an IDeviceProvider; otherwise the cast
        // throws and the runstatusInfoView cell is never registered.
        val provider =
            ARouter.getInstance().build("/device/deviceInfo").navigation() as IDeviceProvider
        TemplateManager.getInstance().registMarsCell(
            "runstatusInfoView",
            provider.receiveCurrentSelectDeviceClass()
        )
    }
}
