/*
 * A bottom bar for a contributed recipe preview that inflates its own layout and passes taps on
 * the modify row and the publish label to whatever bottomClickListener is set. All three
 * constructors repeat the same inflate-then-wire steps, so the taps work whichever constructor
 * creates the view. The listener is read only when a tap arrives, so it can be set or replaced at
 * any time after construction.
 */
package com.torsavio.menu.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R
import com.torsavio.menu.data.CookBookDetailMenuEntity

class CookbookDetailContributePreviewBottomView : ConstraintLayout {


    private var menuInfo: CookBookDetailMenuEntity? = null

    /**
     * The lazy lookups first run inside the constructors, after inflate has added the layout;
     * touching them before inflate would run the lookup too early, with nothing to find, and
     * setOnClickListener would then fail.
     */
    private val mLLModify by lazy { findViewById<LinearLayout>(R.id.ll_modify) }
    private val mTvPublish by lazy { findViewById<TextView>(R.id.tv_publish) }

    /**
     * Each tap goes through a null-safe call, so taps that come before a listener is assigned do
     * nothing.
     */
    var bottomClickListener: OnContributePreviewBottomClickListener? = null

    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_cookbook_detail_contribute_preview_bottom, this)

        mLLModify.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.modify()
            }
        })

        mTvPublish.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.publish()
            }
        })
    }

    /**
     * This is the constructor used when the view is declared in XML; any change to the wiring has
     * to be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_cookbook_detail_contribute_preview_bottom, this)

        mLLModify.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.modify()
            }
        })

        mTvPublish.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.publish()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_cookbook_detail_contribute_preview_bottom, this)

        mLLModify.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.modify()
            }
        })

        mTvPublish.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                bottomClickListener?.publish()
            }
        })
    }
}
