/*
 * Shows a bottom sheet where the user picks one sub-item of a SubModeLevelEntity, then reports
 * that choice. showDialog stores the entity before commitShow, and initContentView later builds
 * one equal-width selectable box per sub-item in the FlowLayout. createItem and the click listener
 * share selectItemEntity and lastSelectView, so at most one box is tracked as selected and the tip
 * text follows it. The confirm button hands the chosen value and label to onEnsureListener and
 * closes the sheet.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeItemEntity
import com.aliyun.iot.ilop.device.model.integratedstove.SubModeLevelEntity
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

/**
 * @desc : 集成灶 选择子模式
 */
class SelectSubModeDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    interface OnEnsureListener {
        fun onEnsure(value: Int, text: String)
    }

    /**
     * Set only by showDialog before the dialog is committed. initContentView reads it, so if it is
     * null the list stays empty.
     */
    private var data: SubModeLevelEntity? = null
    private var mFlowLayout: FlowLayout? = null
    private var mTvTips: TextView? = null
    private var lastSelectView: View? = null
    private var mTvEnsure: TextView? = null
    /**
     * Stays null until an item is preselected or tapped; the confirm button checks it before
     * reporting.
     */
    var selectItemEntity: SubModeItemEntity? = null
    var onEnsureListener: OnEnsureListener? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        return Utils.dp2px(367f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_submode_select
    }

    override fun initContentView(view: View?) {
        mFlowLayout = findViewById(R.id.layout_levels)
        mTvTips = findViewById(R.id.tv_tips)
        mTvEnsure = findViewById(R.id.tv_ensure)
        data?.let { showData(it) }
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // With nothing selected, a toast is shown and the dialog stays open. Otherwise the
                // reported text is the item's showText followed by the level title.
                if (selectItemEntity == null) ToastHelper.toast("请选择档位") else {
                    onEnsureListener?.onEnsure(
                        selectItemEntity?.value!!,
                        selectItemEntity?.showText + data?.title
                    )
                    dismiss()
                }
            }
        })
    }

    private fun showData(entity: SubModeLevelEntity) {
        //每行三个平分宽度
        val itemWidth = (PhoneUtils.displayWidth(context) - SizeUtils.dp2px(29f) * 4) / 3
        mFlowLayout?.setPadding(SizeUtils.dp2px(29f), 0, SizeUtils.dp2px(29f), 0)
        mFlowLayout?.setHorizontalSpacing(SizeUtils.dp2px(29f))
        mFlowLayout?.setVerticalSpacing(SizeUtils.dp2px(10f))
        // Clears boxes from an earlier build so that showing the data again does not add
        // duplicates.
        if ((mFlowLayout?.childCount ?: 0) > 0) mFlowLayout?.removeAllViews()
        entity.subItems.forEach {
            createItem(it, itemWidth)?.let { view -> mFlowLayout?.addView(view) }
        }
        // Runs after the loop because createItem records the preselected item that supplies this
        // tip.
        UIUtils.setText(mTvTips, selectItemEntity?.desc)
    }

    /**
     * Returns null when the dialog has no context, and the caller then skips that item. An item
     * flagged isSelect becomes the tracked selection with white text. The entity is kept in the
     * view tag for the click listener.
     */
    private fun createItem(selectItemEntity: SubModeItemEntity, width: Int): View? {
        context?.let {
            val tv1 = TextView(it)
            tv1.layoutParams =
                ViewGroup.LayoutParams(width, SizeUtils.dp2px(37f))
            tv1.setBackgroundResource(R.drawable.base_selector_bg_primary_border_slide)
            tv1.textSize = 15f
            tv1.gravity = Gravity.CENTER
            tv1.text = selectItemEntity.showText
            tv1.isSelected = selectItemEntity.isSelect
            tv1.tag = selectItemEntity
            if (selectItemEntity.isSelect) {
                this.selectItemEntity = selectItemEntity
                this.lastSelectView = tv1
                tv1.setTextColor(it.resources.getColor(R.color.hxr_font_color_white))
            } else {
                tv1.setTextColor(it.resources.getColor(R.color.hxr_color_primary))
            }
            tv1.setOnClickListener(selectClickListener)
            return tv1
        }
        return null
    }

    //子模式选择列表点击监听
    private val selectClickListener: OnMultiClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            // Tapping the box that is already selected changes nothing. Otherwise the previous box
            // is reset to primary-colored text before the new one is highlighted.
            if (v == null || v.isSelected) return
            lastSelectView?.isSelected = false
            (lastSelectView as TextView?)?.setTextColor(context?.resources!!.getColor(R.color.hxr_color_primary))
            v.isSelected = true;
            (v as TextView).setTextColor(context?.resources!!.getColor(R.color.hxr_font_color_white))
            lastSelectView = v
            // Reads back the entity stored as the tag in createItem.
            selectItemEntity = v.tag as SubModeItemEntity
            UIUtils.setText(mTvTips, selectItemEntity?.desc)
        }
    }

    fun showDialog(activity: FragmentActivity, subInfo: SubModeLevelEntity) {
        this.data = subInfo
        commitShow(activity)
    }

}
