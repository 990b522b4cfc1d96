/*
 * Plain holder for a DeviceRunInfoItemView; the adapter casts itemView back to that type.
 */
package com.aliyun.iot.ilop.homepage

import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.homepage.view.DeviceRunInfoItemView

class InnerHodler(itemView: DeviceRunInfoItemView): RecyclerView.ViewHolder(itemView) {

}
