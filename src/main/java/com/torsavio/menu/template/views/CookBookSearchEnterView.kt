/*
 * Abstract search-entry bar that inflates its layout, keeps the hint TextView, and sends taps to
 * jumpPage, which each subclass supplies. setHintText changes the hint text through UIUtils at any
 * time after construction.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R

    abstract class CookBookSearchEnterView : LinearLayoutCompat {
    private val hintText: TextView

    constructor(context: Context) : super(context)


    fun setHintText(hint: String) {
        UIUtils.setText(hintText, hint)
    }

    init {
        inflate(context, R.layout.view_cookbook_search_enter, this)
        hintText = findViewById(R.id.search_hint)
        // The listener is set on the whole bar, so a tap anywhere reaches jumpPage through
        // doClick. jumpPage runs only on a click, never while the view is being built.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                jumpPage()
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    abstract fun jumpPage()
}
