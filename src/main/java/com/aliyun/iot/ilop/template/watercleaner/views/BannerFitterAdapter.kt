/*
 * Banner adapter base that builds each page as a FitterCleanInfoView wrapped in a
 * BannerFitterHolder, and leaves the binding of data to subclasses through onBindView.
 */
package com.aliyun.iot.ilop.template.watercleaner.views

import android.view.ViewGroup

import com.aliyun.iot.ilop.template.watercleaner.FitterCleanInfoView
import com.youth.banner.adapter.BannerAdapter

abstract class BannerFitterAdapter<T>(datas: List<T>?) :
    BannerAdapter<T, BannerFitterHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerFitterHolder {
        // The parent must be non-null, because a null parent throws here.
        val  view =  FitterCleanInfoView(parent!!.context)
        val  holder = BannerFitterHolder(view)
        return  holder
    }

}
