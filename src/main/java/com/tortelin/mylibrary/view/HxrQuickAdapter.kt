/*
 * A RecyclerView adapter base over a caller-supplied list, where subclasses build each item view
 * and fill it from the element at the bound position, and addDatas appends while notifying only
 * the inserted range.
 */
package com.tortelin.mylibrary.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class HxrQuickAdapter<T, V : View> : RecyclerView.Adapter<HxrBaseHolder> {

  /**
   * The list passed in is kept by reference, so outside changes to it need their own notify calls.
   */
  val mDatas: ArrayList<T>


  constructor(mDatas: ArrayList<T>) {
    this.mDatas = mDatas
  }

  fun addDatas(datas: ArrayList<T>) {
    this.mDatas.addAll(datas)
    // The start index is the old size, so 5 items plus 3 added gives size 8 and notifies positions
    // 5 to 7.
    notifyItemRangeInserted(mDatas.size - datas.size, datas.size)
  }

  override fun getItemCount(): Int {
    return mDatas.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HxrBaseHolder {
    return HxrBaseHolder(createItemView())
  }

  override fun onBindViewHolder(holder: HxrBaseHolder, position: Int) {
    populateData(holder.itemView, mDatas[position])
  }

  abstract fun createItemView(): V

  abstract fun populateData(v: View, t: T)

}
