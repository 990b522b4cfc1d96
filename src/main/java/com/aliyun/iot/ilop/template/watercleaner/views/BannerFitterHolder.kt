/*
 * Holder whose item view must be a FitterCleanInfoView; the cast throws for any other view, and
 * infoView gives binders typed access to it.
 */
package com.aliyun.iot.ilop.template.watercleaner.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.template.watercleaner.FitterCleanInfoView

class BannerFitterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val  infoView:FitterCleanInfoView  = itemView as FitterCleanInfoView
}
