/*
 * Base view for the cook-history entry. Each constructor inflates the same layout into itself,
 * finds layout_content and sends clicks on it through OnMultiClickListener to moreClick, which
 * subclasses override to act on the tap. showStatus lets callers turn that content's clickability
 * on or off.
 */
package com.aliyun.iot.ilop.template.integratedstove.cookhistory

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * 集成 蒸汽炉,烤箱 历史记录
 */
open class CookHistoryBlackView : LinearLayout {
    /**
     * Holds the inflated layout_content; null only if the layout lacks that id.
     */
    private var mLayout: LinearLayout? = null

    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.view_template_cook_history_black, this)
        mLayout = this.findViewById(R.id.layout_content)
        mLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }

        })
    }

    /**
     * Setting a click listener makes the layout clickable, so passing false later is what blocks
     * taps; the listener itself stays attached.
     */
    fun showStatus(show: Boolean) {
        mLayout?.isClickable = show
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.view_template_cook_history_black, this)
        mLayout = this.findViewById(R.id.layout_content)
        mLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        LinearLayout.inflate(context, R.layout.view_template_cook_history_black, this)
        mLayout = this.findViewById(R.id.layout_content)
        mLayout?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                moreClick()
            }

        })
    }

    /**
     * Empty hook; CookHistoryBlackCell overrides it to forward the tap to its service object.
     */
    open fun moreClick() {

    }
}
