/*
 * A SmartRefreshLayout that inflates a fixed layout into itself in each constructor and keeps
 * references to that layout's list view and state view.
 */
package com.tortelin.mylibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HxrSmartListLayout : SmartRefreshLayout {

  private val mRvList: RecyclerView
  private val mStateView: View

  constructor(context: Context?) : super(context) {
    // Inflating with this as the root attaches the layout's views as children, which is why the
    // findViewById lookups that follow can find them.
    View.inflate(this.context, R.layout.base_hxr_smartlistlayout, this)
    mRvList = findViewById(R.id.rv_list)
    mStateView = findViewById(R.id.state_view)
  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    View.inflate(this.context, R.layout.base_hxr_smartlistlayout, this)
    mRvList = findViewById(R.id.rv_list)
    mStateView = findViewById(R.id.state_view)
  }

  fun showState() {

  }
}
