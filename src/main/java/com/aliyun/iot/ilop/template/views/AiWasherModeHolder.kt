/*
 * Wraps one supplied item view for the mode adapter.
 */
package com.aliyun.iot.ilop.template.views

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class AiWasherModeHolder : RecyclerView.ViewHolder{
    constructor(itemView: View) : super(itemView){

    }
}
