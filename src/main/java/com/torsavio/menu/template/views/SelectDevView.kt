/*
 * Abstract device picker. It inflates a layout with one text view, and a tap on that text calls
 * showSelectDevDialog, which each subclass must supply. setData only changes the displayed device
 * type.
 */
package com.torsavio.menu.template.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.menu.R

/**
 * 选择设备
 */
abstract class SelectDevView : FrameLayout {
    private val mTvSelectDev: TextView by lazy { findViewById<TextView>(R.id.tv_select) }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
        super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Runs after the super call of whichever constructor is used, so all four inflate the layout
     * and attach the click handler.
     */
    init {
        inflate(getContext(), R.layout.view_cookbook_select_dev, this)
        mTvSelectDev.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                showSelectDevDialog();
            }
        })
    }

    /**
     * 点击选择设备弹框
     */
    abstract fun showSelectDevDialog()

    fun setData(devType : String){
        // Updates the label only and does not open the dialog.
        mTvSelectDev.text = devType
    }
}
