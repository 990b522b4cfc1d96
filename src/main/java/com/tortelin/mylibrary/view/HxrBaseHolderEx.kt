/*
 * A bare ViewHolder that HxrQuickAdapterEx wraps around each item view.
 */
package com.tortelin.mylibrary.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class HxrBaseHolderEx(itemView: View) : RecyclerView.ViewHolder(itemView)
