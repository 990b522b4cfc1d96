/*
 * A bottom-sheet dialog that lets the user pick one string from a wheel picker. The caller uses
 * showSelect, which stores the title, unit, options and listener and resolves the starting index
 * before commitShow. initContentView then reads those fields to bind the views and set up the
 * wheel, so they must be set before the content view is built. When the ensure button is clicked,
 * the wheel's current position is read and the listener receives the option text and its index. If
 * that position has no matching option, a toast is shown instead.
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

import java.util.ArrayList

class SingleSelectBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private var titleName: String = ""
    private var unit: String = ""
    /**
     * Stays null until showSelect runs; every reader treats null as an empty list.
     */
    private var fristDatas: ArrayList<String>? = null

    private var mFristWhell: WheelPickerNew? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvUnit:AppCompatTextView? = null
    private var mTvEnsure: AppCompatTextView? = null


    private var listener: OnSelectItemBlackListener? = null


    /**
     * Holds the starting wheel position from showSelect and is overwritten with the wheel's
     * position on each confirm.
     */
    private var currentSelect: Int = 0

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    override fun getDialogHeight(): Int {
        // The height is a share of the screen height, so a 2000 px screen gives a 960 px dialog.
        return (ScreenUtils.getScreenHeight(context) * 0.48).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_single_select_black
    }

    /**
     * These hold dimension resource ids, not pixel sizes; initWheel resolves them into pixels.
     */
    private var selectTextSize = R.dimen.text_size_30
    private var unSelectTextSize = R.dimen.text_size_21

    override fun initContentView(view: View?) {
        if (view == null) return
        mFristWhell = view.findViewById(R.id.frist_wheel)
        mTvTitle = view.findViewById(R.id.tv_title)
        mTvUnit = view.findViewById(R.id.frist_unit)
        mTvEnsure = view.findViewById(R.id.tv_ensure)

        initWheel()
        UIUtils.setText(mTvTitle, titleName)
        // With an empty unit the label is hidden and no margin is computed.
        if (TextUtils.isEmpty(unit)) {
            mTvUnit?.visibility=View.GONE
        } else {
            mTvUnit?.visibility=View.VISIBLE
            UIUtils.setText(mTvUnit, unit)
            // 按最长选项的字符数偏移单位文字
            var maxUnit = 0
            // The unit's left margin is 10 dp per character of the longest option, so a longest
            // option of "120" gives 30 dp, which roughly pushes the unit past the widest wheel
            // text.
            fristDatas?.forEach {
                if (it.length > maxUnit) {
                    maxUnit = it.length
                }
            }
            val layoutParams = mTvUnit?.layoutParams as? ConstraintLayout.LayoutParams
            layoutParams?.let {
                it.leftMargin = SizeUtils.dp2px(10f) * maxUnit
                mTvUnit?.layoutParams = it
            }

        }
        mTvEnsure?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The position is read when the click happens, so it reflects wherever the user
                // scrolled; a missing wheel falls back to 0.
                currentSelect = mFristWhell?.currentPosition ?: 0

                // This guards against a position past the end of the list; with a null list the
                // size is 0, so every click shows the error toast.
                if (currentSelect < fristDatas?.size ?: 0) {
                    listener?.onSelectTime(fristDatas?.get(currentSelect)?:"", currentSelect)
                } else {
                    ToastHelper.toast("数据错误")
                }

            }
        })
    }

    private fun initWheel() {
        // A null option list gives an empty adapter instead of failing.
        mFristWhell?.adapter = CustomWheelAdapter(fristDatas?:arrayListOf())
        mFristWhell?.setSelectedItemTextColor(resources.getColor(R.color.color_4397FD))
        mFristWhell?.setTextColor(resources.getColor(R.color.color_A5A5A5))
        mFristWhell?.setSelectedItemTextSize(resources.getDimensionPixelSize(selectTextSize))
        mFristWhell?.setTextSize(resources.getDimensionPixelSize(unSelectTextSize))
        mFristWhell?.setCyclic(false)
        mFristWhell?.setHalfVisibleItemCount(2)
        mFristWhell?.setZoomInSelectedItem(true)
        mFristWhell?.setShowCurtain(false)
        // Applies the index that showSelect resolved, so the wheel opens on the default value.
        mFristWhell?.setCurrentPosition(currentSelect)

        mFristWhell?.setCurtainBorderColor(resources.getColor(R.color.transparent))
        mFristWhell?.setShowCurtainBorder(true)

    }

    fun showSelect(
        activity: FragmentActivity,
        titleName: String, unit: String,
        datas: ArrayList<String>,
        defaultValue: String,
        listener: OnSelectItemBlackListener,selectTextSize: Int = R.dimen.text_size_30,unSelectTextSize: Int = R.dimen.text_size_21
    ) {
        this.titleName = titleName
        this.unit = unit
        this.fristDatas = datas
        this.listener = listener
        // An empty default selects the first item. Otherwise the loop does not stop early, so the
        // last match wins: with ["a","b","a"] and default "a" the index is 2. With no match,
        // currentSelect keeps its previous value.
        if (defaultValue == "") {
            currentSelect = 0
        } else {
            datas.forEachIndexed { index, s ->
                if (s == defaultValue) {
                    currentSelect = index
                }
            }
        }
        // These override the text sizes that initWheel resolves, so they must be set before the
        // dialog shows.
        this.selectTextSize = selectTextSize
        this.unSelectTextSize= unSelectTextSize
        // Called last, after every field that initContentView and initWheel read has been set.
        commitShow(activity)
    }


    /**
     * Receives the chosen option text and its index in the list passed to showSelect.
     */
    interface OnSelectItemBlackListener {
        fun onSelectTime(text: String, index: Int)
    }
}
