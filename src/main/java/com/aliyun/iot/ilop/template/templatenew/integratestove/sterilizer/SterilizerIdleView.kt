/*
 * Shows the sterilizer's idle card: each constructor inflates the same layout, looks up the
 * clickable container and the more-icon, and wires a container click to the host's listener. Hosts
 * call setListener to receive showModeDialog, and showStatus to turn that click on or off. setData
 * keeps a list of quick-menu entries and hands it to the adapter.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.sterilizer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

open class SterilizerIdleView : ConstraintLayout {

    /**
     * Root container of the inflated layout; it is the only view here that forwards clicks,
     * through mListener.
     */
    private lateinit var mCllayout: ConstraintLayout
    private val mIvMore: ImageView
    private var mAdapter: BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>? = null
    /**
     * Stays null until setListener is called, so clicks before then do nothing.
     */
    private var mListener : onShowDialogListener? = null

    private var mDatas = arrayListOf<QuickMenuEntity>()

    /**
     * Always replaces the stored list, but the adapter gets it only when it is non-empty, so an
     * empty list leaves earlier adapter rows in place.
     */
    fun setData(datas: ArrayList<QuickMenuEntity>){
        mDatas = datas
        if (mDatas.size > 0){
            mAdapter?.setNewData(mDatas)
        }
    }

    fun setListener(listener : onShowDialogListener){
        mListener = listener
    }

    /**
     * setOnClickListener in the constructors already made the container clickable; passing false
     * here stops showModeDialog from being reached until true is passed again.
     */
    fun showStatus(status : Boolean){
        mCllayout.isClickable = status
    }





    /**
     * All four constructors repeat the same steps, because mIvMore is a val with no initializer
     * and each constructor must assign it.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.layout_sterilizer_mode_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mIvMore = findViewById(R.id.iv_more)
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.showModeDialog()
            }
        })

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.layout_sterilizer_mode_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mIvMore = findViewById(R.id.iv_more)
        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.showModeDialog()
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.layout_sterilizer_mode_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mIvMore = findViewById(R.id.iv_more)

        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.showModeDialog()
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes){
        inflate(context, R.layout.layout_sterilizer_mode_box_black_view, this)
        mCllayout = findViewById(R.id.cl_layout)
        mIvMore = findViewById(R.id.iv_more)

        mCllayout.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                mListener?.showModeDialog()
            }
        })
    }

}
