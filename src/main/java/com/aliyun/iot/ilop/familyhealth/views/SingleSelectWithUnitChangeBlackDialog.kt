/*
 * Shows a cancelable bottom dialog with one non-cyclic wheel of string options, a title and a unit
 * label that is hidden whenever the last option is selected. showSelect stores the options, title,
 * unit, listener and text sizes in fields, works out the starting index and calls commitShow.
 * initContentView then binds the views from those fields, so they have to be set first. The
 * initial binding and the wheel listener both compare the selection with the last index to toggle
 * the unit. The ensure button passes the chosen string and index to the listener.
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
 * 单项选择弹窗，选中最后一项时隐藏单位
 */
class SingleSelectWithUnitChangeBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * These views are bound in initContentView and stay null until then, hence the safe calls.
     */
    private var mFristWhell: WheelPickerNew? = null
    private var mTvUnit: AppCompatTextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvEnsure: AppCompatTextView? = null
    private var fristDatas: ArrayList<String>? = null
    private var titleName: String = ""
    private var unit: String = ""
    private var listener: OnSelectItemBlackListener? = null
    /**
     * currentSelect is set from defaultValue in showSelect, applied to the wheel in initWheel and
     * replaced by the wheel position on ensure.
     */
    private var currentSelect = 0
    /**
     * These are dimension resource ids that initWheel turns into pixels.
     */
    private var selectTextSize = R.dimen.text_size_30
    private var unSelectTextSize = R.dimen.text_size_21
    /**
     * Needs the views bound and showSelect's fields set. Besides the usual styling, it adds 10 dp
     * of spacing between items.
     */
    private fun initWheel() {
        mFristWhell?.adapter = CustomWheelAdapter(fristDatas ?: ArrayList())
        mFristWhell?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mFristWhell?.textColor = resources.getColor(R.color.color_A5A5A5)
        mFristWhell?.selectedItemTextSize = resources.getDimensionPixelSize(selectTextSize)
        mFristWhell?.textSize = resources.getDimensionPixelSize(unSelectTextSize)
        mFristWhell?.isCyclic = false
        mFristWhell?.halfVisibleItemCount = 2
        mFristWhell?.setItemHeightSpace(SizeUtils.dp2px(10f))
        mFristWhell?.isZoomInSelectedItem = true
        mFristWhell?.isShowCurtain = false
        mFristWhell?.currentPosition = currentSelect
        mFristWhell?.curtainBorderColor = resources.getColor(R.color.transparent)
        mFristWhell?.isShowCurtainBorder = true
        // Hides the unit on the last option and shows it on every other one. With 4 options,
        // position 3 hides it. For an empty list the last index is -1, which no position matches.
        mFristWhell?.onItemSelectedListener =
            WheelPickerNew.OnWheelChangeListener { position ->
                if (position == (fristDatas?.size ?: 0) - 1) {
                    mTvUnit?.visibility = View.GONE
                } else {
                    mTvUnit?.visibility = View.VISIBLE
                }
            }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun getDialogHeight(): Int {
        // Uses 48% of the screen height, so a 2000 px screen gives 960 px.
        return (ScreenUtils.getScreenHeight(context) * 0.48).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_single_select_black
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
            initWheel()
            UIUtils.setText(mTvTitle, titleName)
            if (TextUtils.isEmpty(unit)) {
                mTvUnit?.visibility = View.GONE
            } else {
                // The wheel listener fires only on change, so the starting selection decides the
                // unit's first visibility here.
                mTvUnit?.visibility =
                    if (currentSelect == (fristDatas?.size ?: 0) - 1) View.GONE else View.VISIBLE
                UIUtils.setText(mTvUnit, unit)
                // 单位标签按最长选项的字数向右偏移
                var maxTextLength = 0
                // Finds the longest option's length in characters; "5" and "120" give 3.
                fristDatas?.forEach { value ->
                    if (value.length > maxTextLength)
                        maxTextLength = value.length
                }
                // Only ConstraintLayout params are changed; any other parent leaves the label in
                // place.
                val leftMargin =
                    when (mTvUnit?.layoutParams) {
                        is ConstraintLayout.LayoutParams -> {
                            mTvUnit?.layoutParams as ConstraintLayout.LayoutParams
                        }
                        else -> {
                            null
                        }
                    }
                // Adds 10 dp per character, so a longest option of 3 characters gives 30 dp.
                // Assigning layoutParams again applies the new margin.
                leftMargin?.let { value ->
                    value.leftMargin = SizeUtils.dp2px(10f) * maxTextLength
                    mTvUnit?.layoutParams = value
                }
            }
            mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    // Reads the wheel's position directly, or 0 when the wheel is missing.
                    currentSelect = mFristWhell?.currentPosition ?: 0
                    // An index at or past the option count, which always happens for an empty
                    // list, gets an error toast instead of a callback.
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
     * Stores the arguments and shows the dialog. The views are bound after commitShow, so the
     * fields must be set before it.
     */
    fun showSelect(
        activity: FragmentActivity,
        titleName: String,
        unit: String,
        datas: ArrayList<String>,
        defaultValue: String,
        listener: OnSelectItemBlackListener,
        selectTextSize: Int = R.dimen.text_size_30,
        unSelectTextSize: Int = R.dimen.text_size_21
    ) {
        this.titleName = titleName
        this.unit = unit
        this.fristDatas = datas
        this.listener = listener
        // An empty defaultValue selects 0. Otherwise the last matching option's index wins, and
        // with no match currentSelect keeps its earlier value.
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
     * The ensure button calls this with the chosen string and its index.
     */
    interface OnSelectItemBlackListener {
        fun onSelectTime(value: String, position: Int)
    }
}
