/*
 * Small LinearLayout page indicator that inflates its own layout and shows the current page over a
 * fixed total.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.torsavio.menu.R

class CookBookPageIndexView : LinearLayout {
    private lateinit var mTvPage: TextView

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        inflate(getContext(), R.layout.view_cookbook_page_index_view, this)
        mTvPage = findViewById(R.id.tv_page)
    }

    /**
     * The total is fixed at 7, so curPage 3 shows "3/7". Values outside 1..7 are shown unchanged.
     */
    fun setData(curPage: Int) {
        mTvPage.text = "$curPage/7"
    }

}
