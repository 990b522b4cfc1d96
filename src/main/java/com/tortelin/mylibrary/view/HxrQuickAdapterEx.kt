/*
 * The same adapter pattern as HxrQuickAdapter, but without addDatas, and populateData also
 * receives the bound position.
 */
package com.tortelin.mylibrary.view

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

abstract class HxrQuickAdapterEx<T, V : View> : RecyclerView.Adapter<HxrBaseHolderEx> {

  /**
   * Kept by reference, so any change to this list needs a matching notify call.
   */
  val mDatas: ArrayList<T>

  constructor(mDatas: ArrayList<T>) {
    this.mDatas = mDatas
  }

  override fun getItemCount(): Int {
    return mDatas.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HxrBaseHolderEx {
    return HxrBaseHolderEx(createItemView())
  }

  override fun onBindViewHolder(holder: HxrBaseHolderEx, position: Int) {
    // The position is the one at bind time and is not refreshed if items shift later without a
    // rebind.
    populateData(holder.itemView, mDatas[position],position)
  }

  abstract fun createItemView(): V

  abstract fun populateData(v: View, t: T,position: Int)

}
