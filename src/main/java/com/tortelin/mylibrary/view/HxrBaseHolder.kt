/*
 * A bare ViewHolder that HxrQuickAdapter wraps around each item view.
 */
package com.tortelin.mylibrary.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HxrBaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
