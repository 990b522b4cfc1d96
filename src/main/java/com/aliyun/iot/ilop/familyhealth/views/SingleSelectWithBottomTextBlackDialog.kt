/*
 * Shows a cancelable bottom dialog with one non-cyclic wheel of string options, a title, an
 * optional unit label and a tip line that follows the current selection. Callers use showSelect,
 * which stores the title, options, tips, listener and text sizes in fields, works out the starting
 * index and then calls commitShow. initContentView later reads those fields to bind the views, so
 * they must be set before the dialog is shown. Scrolling the wheel rewrites the tip through
 * updateTipsForPosition, and the ensure button passes the chosen string and its index to the
 * listener.
 */
package com.aliyun.iot.ilop.familyhealth.views

import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.ScreenUtils
import com.renlano.huofen.util.SizeUtils

/**
 * 单项选择弹窗，底部显示随选中项变化的提示文字
 */
class SingleSelectWithBottomTextBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {


    /**
     * These views are bound in initContentView and stay null until the content layout is inflated,
     * which is why every use is a safe call.
     */
    private var mFristWhell: WheelPickerNew? = null
    private var mTvUnit: AppCompatTextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvEnsure: AppCompatTextView? = null
    private var mTvTip: AppCompatTextView? = null
    /**
     * These option strings feed the wheel adapter, bound the index sent to the listener and set
     * the unit label's offset.
     */
    private var fristDatas: ArrayList<String>? = null
    private var titleName: String = ""
    private var unit: String = ""
    private var tips: String = ""
    /**
     * Tips for each position. Where this list is missing or shorter than the options, the single
     * tips string is shown instead.
     */
    private var tipsList: List<String>? = null
    private var listener: OnSelectItemBlackListener? = null
    /**
     * currentSelect is set from defaultValue in showSelect and applied to the wheel in initWheel.
     * On ensure it is overwritten with the wheel's position.
     */
    private var currentSelect = 0
    /**
     * These hold dimension resource ids, not pixel sizes; initWheel resolves them with
     * getDimensionPixelSize.
     */
    private var selectTextSize = R.dimen.text_size_30
    private var unSelectTextSize = R.dimen.text_size_21
    /**
     * Needs mFristWhell bound and the fields from showSelect already set. A null option list
     * becomes an empty adapter, and two items show on each side of the selected one.
     */
    private fun initWheel() {
        mFristWhell?.adapter = CustomWheelAdapter(fristDatas ?: ArrayList())
        mFristWhell?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mFristWhell?.textColor = resources.getColor(R.color.color_A5A5A5)
        mFristWhell?.selectedItemTextSize = resources.getDimensionPixelSize(selectTextSize)
        mFristWhell?.textSize = resources.getDimensionPixelSize(unSelectTextSize)
        mFristWhell?.isCyclic = false
        mFristWhell?.halfVisibleItemCount = 2
        mFristWhell?.isZoomInSelectedItem = true
        mFristWhell?.isShowCurtain = false
        mFristWhell?.currentPosition = currentSelect
        mFristWhell?.curtainBorderColor = resources.getColor(R.color.transparent)
        mFristWhell?.isShowCurtainBorder = true
        // Each newly selected position updates the tip, so tipsList entry i pairs with option i.
        mFristWhell?.onItemSelectedListener = object : WheelPickerNew.OnWheelChangeListener {
            override fun onItemSelected(position: Int) {
                updateTipsForPosition(position)
            }
        }
        // Sets the tip for the starting position, because the listener fires only when the wheel
        // moves.
        updateTipsForPosition(currentSelect)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getDialogHeight(): Int {
        // Uses 48% of the screen height, so a 2000 px screen gives 960 px.
        return (ScreenUtils.getScreenHeight(context) * 0.48).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_single_select_black_with_bottom_text
    }

    override fun isCancelable(): Boolean {
        return true
    }

    override fun initContentView(view: View?) {
        view?.let {
            mFristWhell = it.findViewById(R.id.frist_wheel)
            mTvTitle = it.findViewById(R.id.tv_title)
            mTvUnit = it.findViewById(R.id.frist_unit)
            mTvEnsure = it.findViewById(R.id.tv_ensure)
            mTvTip = it.findViewById(R.id.tv_text_tip)
            initWheel()
            UIUtils.setText(mTvTitle, titleName)
            updateTipsForPosition(currentSelect)
            if (TextUtils.isEmpty(unit)) {
                mTvUnit?.visibility = View.GONE
            } else {
                mTvUnit?.visibility = View.VISIBLE
                UIUtils.setText(mTvUnit, unit)
                // 单位标签按最长选项的字数向右偏移
                var maxTextLength = 0
                // Finds the length in characters of the longest option. For example, options "5"
                // and "120" give 3.
                fristDatas?.forEach { value ->
                    if (value.length > maxTextLength)
                        maxTextLength = value.length
                }
                // Only ConstraintLayout params are changed; under any other parent the label keeps
                // its layout position.
                val leftMargin =
                    when (mTvUnit?.layoutParams) {
                        is ConstraintLayout.LayoutParams -> {
                            mTvUnit?.layoutParams as ConstraintLayout.LayoutParams
                        }
                        else -> {
                            null
                        }
                    }
                // Adds 10 dp per character, so a 3-character longest option moves the label 30 dp.
                // Assigning layoutParams again makes the view apply the new margin.
                leftMargin?.let { value ->
                    value.leftMargin = SizeUtils.dp2px(10f) * maxTextLength
                    mTvUnit?.layoutParams = value
                }
            }

            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Reads the wheel's own position, falling back to 0 when the wheel is missing.
                    currentSelect = mFristWhell?.currentPosition ?: 0
                    // The index must be below the option count. Otherwise no callback is made and
                    // an error toast shows, which is always the case for an empty list.
                    if (currentSelect < (fristDatas?.size ?: 0)) {
                        listener?.onSelectTime(
                            fristDatas?.get(currentSelect) ?: "",
                            currentSelect
                        )
                    } else {
                        ToastHelper.toast("数据错误")
                    }
                }
            })
        }
    }

    /**
     * Stores the arguments and shows the dialog on the activity. Views are bound only after
     * commitShow, so all fields have to be set before it.
     */
    fun showSelect(
        activity: FragmentActivity,
        titleName: String,
        unit: String,
        tips: String,
        datas: ArrayList<String>,
        defaultValue: String,
        listener: OnSelectItemBlackListener,
        tipsList: List<String>? = null,
        selectTextSize: Int = R.dimen.text_size_30,
        unSelectTextSize: Int = R.dimen.text_size_21
    ) {
        this.titleName = titleName
        this.unit = unit
        this.tips = tips
        this.tipsList = tipsList
        this.fristDatas = datas
        this.listener = listener
        // An empty defaultValue selects index 0. Otherwise every match overwrites currentSelect,
        // so the last match wins: ["1","2","2"] with "2" gives 2. With no match, the field keeps
        // its earlier value.
        this.currentSelect = if (defaultValue == "") {
            0
        } else {
            datas.forEachIndexed { index, values ->
                if (values == defaultValue) {
                    currentSelect = index
                }
            }
            currentSelect
        }
        this.selectTextSize = selectTextSize
        this.unSelectTextSize = unSelectTextSize
        commitShow(activity)
    }

    /**
     * The ensure button calls this with the chosen string and its index in the options.
     */
    interface OnSelectItemBlackListener {
        fun onSelectTime(value: String, position: Int)
    }

    /**
     * Shows tipsList[position] when that index exists and the shared tips text otherwise. For
     * example, three tips and position 4 fall back to tips.
     */
    private fun updateTipsForPosition(position: Int) {
        if (tipsList != null && position >= 0 && position < tipsList!!.size) {
            UIUtils.setText(mTvTip, tipsList!![position])
        } else {
            UIUtils.setText(mTvTip, tips)
        }
    }
}
