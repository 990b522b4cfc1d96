/*
 * A bottom-sheet dialog lets the user pick a range hood fan level and sends the choice to the
 * device through CommonHoodSpeedImpl. Callers pass the level list with setHoodList and the device
 * with setDevice before showing the dialog. setDevice works out the lowest usable level and
 * registers listeners for speed and property changes. initContentView then builds one button per
 * level, marks the current speed and shows a hint. A tap sends that level at once, closing the
 * dialog on success or refreshing the hint on failure, and onDismiss releases the device
 * listeners.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.horizontal_page.views.HorizonHoodHintView
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList
import kotlin.math.max

class SelectRangeHoodDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    // 吸油烟机当前选中的档位entity
    var selectItemEntity: Int? = null

    // 初始化的时候设置进来的吸油烟机档位列表
    private var data: ArrayList<HxrHoodListEntity>? = null
    private var mLayoutLevels: FlowLayout? = null

    /**
     * Levels below this value are greyed out; it is set in setDevice, so setDevice must run before
     * the content view is built.
     */
    private var minSpeed: Int = 0       // 最小档位
    /**
     * True only when the hood's own minimum is 0 and either the stove is idle or it allows the
     * hood to close; it decides whether level 0 stays selectable.
     */
    private var hoodCloseable: Boolean = true
    private var mTvEnsure: TextView? = null

    private var mTvGoToSmartSetting: TextView? = null
    private var mRangImpl: CommonHoodSpeedImpl? = null

    private var mHoodHintView : HorizonHoodHintView ? = null

    private var minSpeedTips = ""

    /**
     * All level buttons share this listener, and there is no separate confirm step: a tap sends
     * its level right away, and a missing tag sends 0.
     */
    private val selectClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            selectItemEntity = v?.tag as? Int
            sendHoodState(selectItemEntity ?: 0)
        }
    }

    /**
     * 创建吸油烟机选择档位item view
     *
     * @param position 当前item位置
     * @param entity 当前item的对应的entity
     */
    private fun createItem(position: Int, entity: HxrHoodListEntity): HoodSpeedBtnView? {
        val context = context ?: return null
        val view = HoodSpeedBtnView(context,entity)
        // This is only the first look, because initContentView calls refreshHoodState right after
        // building the buttons, and that method also handles the closeable level 0 case.
        if((entity.code?:0) < minSpeed){
            view.showInvalid()
        }else{
            view.showDefault()
        }
        // Each button is a quarter of the screen width minus 10 px, so about four fit per
        // FlowLayout row; for example, a 1080 px screen gives 260 px buttons.
        val params = ViewGroup.LayoutParams(PhoneUtils.displayWidth(context) / 4 - 10, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.layoutParams = params
        // The tag holds the level code that selectClickListener reads back.
        view.tag = entity.code
        view.setOnClickListener(selectClickListener)
        return view
    }

    /**
     * 显示吸油烟机档位列表
     *
     * @param list 档位列表
     */
    private fun showData(list: ArrayList<HxrHoodListEntity>) {
        // Clearing old buttons first keeps repeated calls from adding the same levels twice.
        if ((mLayoutLevels?.childCount ?: 0) > 0) {
            mLayoutLevels?.removeAllViews()
        }
        list.forEachIndexed { index, entity ->
            createItem(index, entity)?.let {
                mLayoutLevels?.addView(it)
            }
        }
    }

    /**
     * 给吸油烟幾發送檔位，並關閉dialog
     */
    private fun sendHoodState(code: Int) {
        val context = context ?: return
        mRangImpl?.sendSpeed(code,context,object : OnDeviceActionListener{
            override fun onActionFail(iErrorCode: Int, strErrorMessage: String) {
                ToastHelper.toast(strErrorMessage)
                // On failure, the hint is rebuilt from the device's current state, with the same
                // defaults used elsewhere: 0, false and true.
                val delayTime = mRangImpl?.getHoodDelayTime() ?: 0
                val isWork = mRangImpl?.getStoveIsWork() ?:false
                val closeable= mRangImpl?.isStoveWorkHoodCloseable() ?: true
                showHint(delayTime,isWork,closeable)
            }

            override fun onActionSuccess() {
                // Dismissing also runs onDismiss, which releases the device listeners.
                this@SelectRangeHoodDialog.dismiss()
            }
        })
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_range_hood_select
    }

    override fun initContentView(view: View?) {
        mLayoutLevels = findViewById(R.id.layout_levels)
        mLayoutLevels?.setVerticalSpacing(SizeUtils.dp2px(12f))
        mHoodHintView = findViewById(R.id.hood_hint_view)
        // The list must have been set with setHoodList by now, or no buttons are built.
        data?.let {
            showData(it)
        }
        // The tv_ensure view opens the smart setting route, built from the device's iotId and
        // productKey.
        mTvGoToSmartSetting = findViewById(R.id.tv_ensure)
        mTvGoToSmartSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.excuter("huofen://iot/template/templatesmartsetting?iotId=${mRangImpl?.mDevice?.iotId}&productKey=${mRangImpl?.mDevice?.productKey}", context)
            }
        })
        // Marks the device's current speed, or level 0 when there is no device.
        showRangeStateAndSmartState(mRangImpl?.getHoodSpeed() ?:0)
        val delayTime = mRangImpl?.getHoodDelayTime() ?: 0
        val isWork = mRangImpl?.getStoveIsWork() ?:false
        val closeable= mRangImpl?.isStoveWorkHoodCloseable() ?: true
        showHint(delayTime,isWork,closeable)
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter<BaseView, BaseModel>(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Removes the listeners that setDevice registered.
        mRangImpl?.releaseListener()
    }

    fun refreshHoodState(speed:Int){
        // Returns early if the layout has not been built yet.
        val childCount = mLayoutLevels?.childCount ?: return
        for (index in 0 until childCount) {
            val childAt = mLayoutLevels?.getChildAt(index)
            // Every child must be a HoodSpeedBtnView for this cast to succeed.
            val hoodSpeedBtnView = childAt as HoodSpeedBtnView
            val code = hoodSpeedBtnView.getData().code ?:0
            // The current speed is highlighted even when it is below minSpeed. For example, with
            // minSpeed 2 and hoodCloseable true, code 0 looks normal, code 1 is greyed and code 2
            // looks normal.
            if(speed == code){
                hoodSpeedBtnView.showSelect()
            }else if(code < minSpeed && (code != 0 || !hoodCloseable)){
                // 吸油烟机可关闭的时候 0档位不置灰
                hoodSpeedBtnView.showInvalid()
            }else{
                hoodSpeedBtnView.showDefault()
            }
        }
    }

    fun setDevice(device: CommonHoodSpeedImpl?) {
        mRangImpl = device
        val mMinSpeed = mRangImpl?.getMinRunSpeedMode()?.minHoodSpeed ?:0
        val warkStoveSpeed = mRangImpl?.stoveWorkMinSpeed() ?:0
        val stoveIsWork = mRangImpl?.getStoveIsWork() ?:false
        val stoveWorkHoodCloseable= mRangImpl?.isStoveWorkHoodCloseable() ?: true
        /**
         * 灶具工作时，最小档位取吸油烟机最小工作档位和灶具工作最小档位中的较大值
         * stoveWorkHoodCloseable = false stoveIsWork = true 时最小档位至少为 1
         */
        minSpeed = if (stoveIsWork) {
            // For example, a hood minimum of 1 and a stove minimum of 3 give minSpeed 3.
            max(mMinSpeed, warkStoveSpeed)
        }else{
            mMinSpeed
        }
        // When the stove is working, the hood may not close and both minimums are 0, level 0 is
        // greyed by raising the floor to 1.
        if(!stoveWorkHoodCloseable && stoveIsWork && minSpeed == 0){
            minSpeed = 1
        }
        // 吸油烟机是否可关闭（0档位是否可选）
        hoodCloseable = mMinSpeed <= 0 && (stoveWorkHoodCloseable || !stoveIsWork)
        // Each speed report redraws the buttons; openStatus is not used.
        mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
            override fun onSpeedChange(openStatus: Boolean, speed: Int) {
                showRangeStateAndSmartState(speed)
            }
        })
        /**
         * 监听设备要显示的提示信息
         */
        mRangImpl?.listenerOnDeviceChange(object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                val delayTime = mRangImpl?.getHoodDelayTime() ?: 0
                val isWork = mRangImpl?.getStoveIsWork() ?:false
                val closeable= mRangImpl?.isStoveWorkHoodCloseable() ?: true
                showHint(delayTime,isWork,closeable)
            }
        })
        // Called after both listeners have been registered.
        mRangImpl?.initProxy()
    }

    fun setHoodList(subInfo : ArrayList<HxrHoodListEntity>){
        // Only stores the list; the buttons are built later in initContentView.
        this.data = subInfo
    }

    /**
     * 展示吸油烟机当前工作档位和状态
     */
     fun showRangeStateAndSmartState(speed: Int){
        refreshHoodState(speed)
    }

    fun showHint(delayTime : Int , stoveIsWork : Boolean , stoveWorkHoodCloseable : Boolean){
        // Hints are chosen in priority order: the hood's minimum run mode, then the delay time,
        // then the stove working state (split by whether the hood may close), and otherwise none.
        val hoodMinSpeed = mRangImpl?.getMinRunSpeedMode()?.minHoodSpeed ?: 0
        if(hoodMinSpeed > 0){
            val name = mRangImpl?.getSpeedName(hoodMinSpeed) ?:""
            val tips = HoodTipsUtil.getHoodSpeedTips(mRangImpl?.getMinRunSpeedMode(),name)
            mHoodHintView?.showHint(HoodSpeedHintEnum.STEAM_ROAST_WORKING,tips,delayTime)
        }else if(delayTime > 0){
            mHoodHintView?.showHint(HoodSpeedHintEnum.DELAY_TIME,"",delayTime)
        }else if(stoveIsWork){
            if(stoveWorkHoodCloseable){
                mHoodHintView?.showHint(HoodSpeedHintEnum.STOVE_WORKING,HoodSpeedHintEnum.STOVE_WORKING.desc,delayTime)
            }else{
                mHoodHintView?.showHint(HoodSpeedHintEnum.STOVE_WORK_TYPE2,HoodSpeedHintEnum.STOVE_WORK_TYPE2.desc,delayTime)
            }
        }else{
            mHoodHintView?.showHint(HoodSpeedHintEnum.NONE,"",delayTime)
        }
    }

    fun showDialog(activity : FragmentActivity){
        // Shows the dialog through BottomDialog's commitShow on the given activity.
        commitShow(activity)
    }

    interface OnEnsureListener {
        fun onEnsure(entity: HxrHoodListEntity?)
    }
}
