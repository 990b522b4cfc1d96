/*
 * Holder that only wraps an already built item view; nothing is bound.
 */
package com.aliyun.iot.ilop.template.views

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ScrollNotScaleHodler(itemView: View) : RecyclerView.ViewHolder(
    itemView
)
