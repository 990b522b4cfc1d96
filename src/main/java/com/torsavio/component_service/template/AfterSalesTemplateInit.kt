/*
 * Sets up the Tangram layout engine with an image loader and registers three cell classes under
 * string type keys with the shared TemplateManager, so init has to run before any Tangram page
 * that uses those keys is built.
 */
package com.torsavio.component_service.template

import android.widget.ImageView

import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.ImageUtils
import com.torsavio.library_template.TemplateManager
import com.tmall.wireless.tangram3.TangramBuilder
import com.tmall.wireless.tangram3.util.IInnerImageSetter

import template.cell.ServiceBottomCell

import view.ClickableImageView
import view.MaintenanceSkillCell

object AfterSalesTemplateInit {
    @JvmStatic
    fun init(){
        Logger.t("Tangram").d("init")
        TangramBuilder.init(
            App.getApplication(),
            object : IInnerImageSetter {
                // Every image Tangram asks for is loaded through ImageUtils.showImageWithDefault,
                // and the url it passes on may be null.
                override fun <IMAGE : ImageView> doLoadImageUrl(view: IMAGE, url: String?) {
                    ImageUtils.showImageWithDefault(view.context, view, url)
                }
            },
            ImageView::class.java
        )
        TemplateManager.getInstance().registMarsCell("aftersales_maintenanceskill", MaintenanceSkillCell::class.java)
        TemplateManager.getInstance().registMarsCell("aftersales_kefuView", ClickableImageView::class.java)
        TemplateManager.getInstance().registMarsCell("service_bottom", ServiceBottomCell::class.java)
    }
}
