/*
 * Shows a horizontally scrolling row of quick-menu entries, each with a name and a circular image,
 * plus a "more" text, and passes taps to an OnClickListener. Each of the three constructors
 * inflates the same layout and repeats the same setup of the adapter, layout manager, spacing
 * decoration and click handlers, so a change to that setup must be made in all three. Entries come
 * in through setData, which hands the list to the adapter. Item taps look up the entry by position
 * in the adapter's current data. setClickListener must be called before the first tap, because
 * mListener is lateinit and is read without a check.
 */
package com.aliyun.iot.ilop.horizontal_page.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

open class ConvenientMenuDialogView : ConstraintLayout {

    /**
     * Set only through setClickListener; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnClickListener
    private  var mTvTitle : TextView? = null
    /**
     * Empty starting list handed to the adapter; setData replaces the adapter's data instead of
     * filling this list.
     */
    private var mDatas: ArrayList<QuickMenuEntity> = ArrayList()
    private   var mTvMore : TextView ?= null
    private   var mRvContent : RecyclerView?  = null
    private   var mDeviceEmptyTv : TextView? = null
    private var mAdapter : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder> ?= null

    interface OnClickListener{
        fun onItemClick(position : Int,entity : QuickMenuEntity?)
        fun onMoreClick()
    }

    constructor(context: Context) : super(context){

       ViewGroup.inflate(getContext(), R.layout.view_template_dialog_convenient_menu,this)

        mTvMore =  findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById<TextView>(R.id.device_empty_tv)
        // Binds each entry: menuName goes to tv_type, and icon is loaded as a circular image into
        // iv_img with hxr_img_placeholder_common as the placeholder; a null item passes null for
        // both.
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>( R.layout.item_convenient_out_cook_round,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity?) {
                helper.getView<TextView>(R.id.tv_type)?.setText(item?.menuName)
                ImageUtils.showImageWithCycle(this@ConvenientMenuDialogView.context,  helper.getView<ImageView>(R.id.iv_img), item?.icon,R.drawable.hxr_img_placeholder_common)
            }
        }

        // Horizontal and not reversed, so entries run left to right in list order.
        val linearLayoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        //可以自动
        linearLayoutManager.isAutoMeasureEnabled = true

        // Item decoration built from 0, 20dp in pixels and the transparent color, so items are
        // separated by invisible space rather than by a visible line.
        val itemDecorationWidth = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(20F), R.color.transparent)
        mRvContent?.addItemDecoration(itemDecorationWidth)
        mRvContent?.layoutManager = linearLayoutManager
        mRvContent?.adapter = mAdapter

        // Reads the entry from the adapter's current data, so after setData the position indexes
        // the new list; for example, tapping the third item passes position 2 and element 2 of
        // that list.
        mAdapter?.setOnItemClickListener{adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            mListener.onItemClick(position,mAdapter!!.getData().get(position))
        }
        // The !! throws if the inflated layout has no tv_more.
        mTvMore!!.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onMoreClick()
            }
        })

    }

    /**
     * Must run before any item or "more" tap reaches the handlers that the constructor sets up.
     */
    fun setClickListener(listener: OnClickListener){
        this.mListener = listener
    }

    /**
     * Used when the view is inflated from XML; it repeats the setup of the one-argument
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){

       ViewGroup.inflate(getContext(), R.layout.view_template_dialog_convenient_menu,this)

        mTvMore =  findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById<TextView>(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>( R.layout.item_convenient_out_cook_round,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity?) {
                helper.getView<TextView>(R.id.tv_type)?.setText(item?.menuName)
                ImageUtils.showImageWithCycle(this@ConvenientMenuDialogView.context,  helper.getView<ImageView>(R.id.iv_img), item?.icon,R.drawable.hxr_img_placeholder_common)
            }
        }

        val linearLayoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        //可以自动
        linearLayoutManager.isAutoMeasureEnabled = true

        val itemDecorationWidth = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(20F), R.color.transparent)
        mRvContent?.addItemDecoration(itemDecorationWidth)
        mRvContent?.layoutManager = linearLayoutManager
        mRvContent?.adapter = mAdapter

        mAdapter?.setOnItemClickListener{adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            mListener.onItemClick(position,mAdapter!!.getData().get(position))
        }
        mTvMore!!.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onMoreClick()
            }
        })

    }


    /**
     * Replaces the shown entries with list and refreshes the row; the ?. call never skips, because
     * every constructor sets mAdapter.
     */
    fun setData(list: ArrayList<QuickMenuEntity>){

        mAdapter?.setNewData(list)
    }


    /**
     * Constructor with a default style attribute; it repeats the same inflation and wiring, so it
     * must be kept in step with the other two.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        ViewGroup.inflate(getContext(), R.layout.view_template_dialog_convenient_menu,this)

        mTvMore =  findViewById(R.id.tv_more)
        mRvContent = findViewById(R.id.rv_content)
        mDeviceEmptyTv = findViewById<TextView>(R.id.device_empty_tv)
        mAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>( R.layout.item_convenient_out_cook_round,mDatas){
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity?) {
                helper.getView<TextView>(R.id.tv_type)?.setText(item?.menuName)
                ImageUtils.showImageWithCycle(this@ConvenientMenuDialogView.context,  helper.getView<ImageView>(R.id.iv_img), item?.icon,R.drawable.hxr_img_placeholder_common)
            }
        }

        val linearLayoutManager = LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false)
        //可以自动
        linearLayoutManager.isAutoMeasureEnabled = true

        val itemDecorationWidth = DividerItemWidthDecoration(getContext(), 0, SizeUtils.dp2px(20F), R.color.transparent)
        mRvContent?.addItemDecoration(itemDecorationWidth)
        mRvContent?.layoutManager = linearLayoutManager
        mRvContent?.adapter = mAdapter

        mAdapter?.setOnItemClickListener{adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            mListener.onItemClick(position,mAdapter!!.getData().get(position))
        }
        mTvMore!!.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(view: View) {
                mListener.onMoreClick()
            }
        })
    }
}
