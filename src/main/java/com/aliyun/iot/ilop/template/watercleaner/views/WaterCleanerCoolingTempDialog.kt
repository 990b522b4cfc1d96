/*
 * Bottom sheet for picking a cooling temperature from three fixed steps on a wheel, then either
 * starting right away or asking for an appointment. showDialog stores the listener, maps the given
 * temperature to a wheel index and then calls commitShow. initContentView looks up the views,
 * seeds the wheel with that index and wires both buttons. Each button reads the wheel's position,
 * or the stored index if the wheel is missing, and clamps it to the list. It then parses that
 * entry to an Int, dismisses the dialog and passes the value to one of the two listener callbacks.
 */
package com.aliyun.iot.ilop.template.watercleaner.views

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.adapter.CustomWheelAdapter
import com.aliyun.iot.ilop.horizontal_page.views.customWheelview.view.WheelPickerNew
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 * 制冷温感弹窗
 */
class WaterCleanerCoolingTempDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Views are nullable because they are only looked up in initContentView, and only when the
     * content view is non-null; every later use goes through safe calls.
     */
    private var mWheelSurface: WheelPickerNew? = null
    private var mTvStart: AppCompatTextView? = null
    private var mTvAppoint: AppCompatTextView? = null
    private var mTvTitle: AppCompatTextView? = null
    private var mTvUnit: AppCompatTextView? = null

    /**
     * Set in showDialog; receives the parsed temperature from whichever button is clicked.
     */
    private var listener: OnCoolingTempListener? = null

    //档位数据源
    private val tempDatas = arrayListOf<String>("5", "10", "15")
    /**
     * Index into tempDatas used to preselect the wheel; the default 1 selects "10", and showDialog
     * overwrites it before showing.
     */
    private var currentTempIndex: Int = 1

    /**
     * 初始化事件
     */
    private fun initListener() {
        mTvStart?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Prefers the wheel's live position, falls back to the stored index when the wheel
                // was not found, and clamps to 0..2 so a stray position cannot index past the
                // list.
                val index = (mWheelSurface?.currentPosition ?: currentTempIndex)
                    .coerceIn(0, tempDatas.lastIndex)
                // An entry that does not parse as an Int makes the click do nothing and leaves the
                // dialog open.
                val temp = tempDatas[index].toIntOrNull() ?: return
                // Dismissal is requested before the listener is called.
                this@WaterCleanerCoolingTempDialog.dismiss()
                listener?.onStartRun(temp)
            }
        })
        mTvAppoint?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Same selection logic as the start button; only the callback differs.
                val index = (mWheelSurface?.currentPosition ?: currentTempIndex)
                    .coerceIn(0, tempDatas.lastIndex)
                val temp = tempDatas[index].toIntOrNull() ?: return
                this@WaterCleanerCoolingTempDialog.dismiss()
                listener?.onRequestAppoint(temp)
            }
        })
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_watercleaner_cooling_temp
    }

    /**
     * With a null content view no lookup or setup happens, so every field stays null and neither
     * button gets a click handler.
     */
    override fun initContentView(contentView: View?) {
        contentView?.let {
            mWheelSurface = it.findViewById(R.id.frist_wheel)
            mTvTitle = it.findViewById(R.id.tv_title)
            mTvUnit = it.findViewById(R.id.frist_unit)
            mTvAppoint = it.findViewById(R.id.tv_appoint)
            mTvStart = it.findViewById(R.id.tv_start)
            initTempWheel()
            initListener()
        }
    }

    /**
     * 初始化档位
     */
    private fun initTempWheel() {
        mWheelSurface?.adapter = CustomWheelAdapter(tempDatas)
        mWheelSurface?.selectedItemTextColor = resources.getColor(R.color.color_4397FD)
        mWheelSurface?.textColor = resources.getColor(R.color.color_A5A5A5)
        mWheelSurface?.selectedItemTextSize = resources.getDimensionPixelSize(R.dimen.text_size_30)
        mWheelSurface?.textSize = resources.getDimensionPixelSize(R.dimen.text_size_21)
        // The wheel is non-cyclic and shows two items on each side of the selection, with the
        // selected item drawn larger.
        mWheelSurface?.isCyclic = false
        mWheelSurface?.halfVisibleItemCount = 2
        mWheelSurface?.setZoomInSelectedItem(true)
        mWheelSurface?.setShowCurtain(false)
        // Applies the index that showDialog computed, so the wheel opens on the previously chosen
        // step.
        mWheelSurface?.currentPosition = currentTempIndex
        mWheelSurface?.setCurtainBorderColor(resources.getColor(R.color.transparent))
        mWheelSurface?.setShowCurtainBorder(true)
    }

    /**
     * 展示弹窗
     * @param activity Activity
     * @param surfaceTemp 上次选中的档位温度值（未匹配时选中第一档）
     * @param listener OnCoolingTempListener
     */
    fun showDialog(activity: FragmentActivity, surfaceTemp: Int = 10, listener: OnCoolingTempListener) {
        this.listener = listener
        // indexOfFirst gives -1 when no entry equals surfaceTemp, and coerceAtLeast(0) turns that
        // into the first step. For example, 10 maps to index 1, and 12 maps to -1 and then 0.
        val index = tempDatas.indexOfFirst { it.toIntOrNull() == surfaceTemp }
        currentTempIndex = index.coerceAtLeast(0)
        this.commitShow(activity)
    }

    // 弹窗高度
    override fun getDialogHeight(): Int {
        return SizeUtils.dp2px(392F)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter()
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    /**
     * Both callbacks get the temperature already parsed, e.g. 15 when the last step is chosen.
     */
    interface OnCoolingTempListener {
        fun onStartRun(temp: Int)
        fun onRequestAppoint(temp: Int)
    }
}
