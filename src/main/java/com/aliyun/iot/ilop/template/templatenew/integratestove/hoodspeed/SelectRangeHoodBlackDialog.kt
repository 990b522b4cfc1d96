/*
 * Shows a bottom dialog of hood-speed buttons, greys out speeds below a computed minimum and sends
 * the tapped speed to the device through CommonHoodSpeedBlackImpl. setDevice computes minSpeed and
 * hoodCloseable and registers the live-speed and property listeners. setHoodList stores the
 * entries. initContentView then builds the buttons, highlights the current speed and picks the
 * hint, so both setters belong before showDialog. Live speed changes re-run refreshHoodState and
 * property changes re-run showHint. A successful send dismisses the dialog, and onDismiss releases
 * the listeners.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.NavigationBarUtil
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.FlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils

//选择火速弹窗
class SelectRangeHoodBlackDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {
    //单选的数据
    var selectItemEntity : Int? = null
    /**
     * Holds one HoodSpeedBtnBlackView per list entry; refreshHoodState casts every child to that
     * type, so no other view may be added here.
     */
    private var mLayoutLevels : FlowLayout? = null
    private var mTvEnsure : TextView? = null
    private var mTvGoToSmartSetting : TextView? = null
    private var data : ArrayList<HxrHoodListEntity>? = null
    /**
     * Any button whose code is below this value is drawn invalid; it is set in setDevice, which
     * must run before createItem reads it.
     */
    private var minSpeed = 0//最小速度
    //强制成关闭状态
    private var hoodCloseable = true//烟机可以关闭 低于该速度的 状态可点击
    private var mRangImpl : CommonHoodSpeedBlackImpl? = null
    private var minSpeedTips = ""//因为开启了氧气其他非氧气级别最低运行速度提示文案
    //提示
    private var mHoodHintView : AppCompatTextView? = null
    /**
     * The tag is the entry code stored in createItem; a null tag is sent as speed 0.
     */
    private var selectClickListener: OnMultiClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            selectItemEntity = v?.tag as Int?
            sendHoodState(selectItemEntity ?: 0)
        }
    }

    override fun getDialogHeight(): Int  = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun shouldHideNavigationBar(): Boolean = true

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return com.aliyun.iot.ilop.R.layout.dialog_device_range_hood_select_black
    }

    /**
     * Reads data and mRangImpl, so setHoodList and setDevice must already have been called or the
     * grid stays empty and every device value uses its fallback.
     */
    override fun initContentView(view: View?) {

        mLayoutLevels = findViewById(com.aliyun.iot.ilop.R.id.layout_levels)
        mLayoutLevels?.verticalSpacing = SizeUtils.dp2px(12f)
        mHoodHintView = findViewById(com.aliyun.iot.ilop.R.id.tv_hint)
        //跳转智能设置页
        mTvGoToSmartSetting = findViewById(com.aliyun.iot.ilop.R.id.tv_go_to_setting)
        mTvGoToSmartSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The route carries the current device's iotId and productKey into the
                // smart-setting page.
                RouterUtil.excuter("huofen://iot/template/templatesmartsetting?iotId=" + mRangImpl?.mDevice?.iotId + "&productKey=" + mRangImpl?.mDevice?.productKey, context)
            }
        })
        mTvEnsure = findViewById(com.aliyun.iot.ilop.R.id.tv_ensure)

        // With no list, showData is skipped, so neither the buttons nor the window attributes
        // below are applied.
        data?.let { showData(it) }

        //设置当前选中的 范围机速度
        showRangeStateAndSmartState(mRangImpl?.getHoodSpeed() ?: 0)
        // Without a device the hint falls back to no delay, stove idle and hood closeable.
        showHint(mRangImpl?.getHoodDelayTime() ?: 0,mRangImpl?.getStoveIsWork() ?: false,mRangImpl?.isStoveWorkHoodCloseable() ?: true)
    }

    private fun showData(list: ArrayList<HxrHoodListEntity>) {
        // Clears earlier buttons so that a repeated call does not duplicate them.
        if ((mLayoutLevels?.childCount ?: 0) > 0 ){
            mLayoutLevels?.removeAllViews()
        }

        list.forEachIndexed { index, hxrHoodListEntity ->
            var view = createItem(index, hxrHoodListEntity)
            view?.let {
                mLayoutLevels?.addView(it)
            }
        }

        //设置 window window属性设置
        dialog!!.run {
            window!!.run {
                decorView.setPadding(0, 0, 0, 0)
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = setDefaultHeight()
                    gravity = Gravity.BOTTOM
                    windowAnimations = R.style.BottomShootDialogAnimation
                }
            }
        }
        //设置后处理naviagtorBar
        if (shouldHideNavigationBar()) {
            NavigationBarUtil.hideNavigationBar(dialog!!.window!!)
        }
    }

    /**
     * Returns null when the fragment has no context, so that entry is skipped. Each button is a
     * quarter of the screen width minus 20dp; e.g. 1080px wide at 3x density gives (1080 - 60) / 4
     * = 255px, four per row.
     */
    private fun createItem(index: Int,item: HxrHoodListEntity): HoodSpeedBtnBlackView?{
        context?.let {
            var view = HoodSpeedBtnBlackView(it, item)
            if((item.code ?: 0) < minSpeed){
                view.showInvalid()
            }else{
                view.showDefault()
            }
            //宽度控制
            var layoutParams = ViewGroup.LayoutParams(
                    (PhoneUtils.displayWidth(context) - SizeUtils.dp2px(20f) ) / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = layoutParams
            view.setTag(item.code)
            view.setOnClickListener(selectClickListener)
            return view
        }
        return null
    }

    /**
     * Sizes the window by number of buttons (four per row): up to 4 gives 325dp, 5 to 8 gives
     * 450dp, more gives 565dp; e.g. 6 buttons give 450dp.
     */
    fun setDefaultHeight():Int{
        return if ((mLayoutLevels?.childCount ?: 0) <= 4){
            SizeUtils.dp2px(325f)
        }else if ((mLayoutLevels?.childCount ?: 0) > 4 && (mLayoutLevels?.childCount ?: 0) <= 8){
            SizeUtils.dp2px(450f)
        }else{
            SizeUtils.dp2px(565f)
        }

    }

    /**
     * 刷新选择的烟机速度 alpha状态
     */
    fun refreshHoodState(item: Int){
        // The button whose code equals item is selected. Any other button below minSpeed is
        // invalid, except code 0 while hoodCloseable, which stays default. E.g. minSpeed 2,
        // hoodCloseable true, item 3: code 0 default, 1 invalid, 2 default, 3 selected. Null codes
        // count as 0.
        mLayoutLevels?.let {
            var child = it.childCount

            for (index in 0..child - 1){
                var childView = it.getChildAt(index) as HoodSpeedBtnBlackView
                if(item == (childView as HoodSpeedBtnBlackView).getData().code ?: 0){
                    (childView as HoodSpeedBtnBlackView).showSelect()
                }else{
                    if(((childView as HoodSpeedBtnBlackView).getData().code ?: 0)  < minSpeed
                            && ((childView as HoodSpeedBtnBlackView).getData().code ?: 0) ==0 && hoodCloseable
                    ){
                        (childView as HoodSpeedBtnBlackView).showDefault()
                    }else{
                        //不可以用
                        if(((childView as HoodSpeedBtnBlackView).getData().code ?: 0) < minSpeed){
                            (childView as HoodSpeedBtnBlackView).showInvalid()
                        }else{
                            (childView as HoodSpeedBtnBlackView).showDefault()
                        }
                    }

                }
            }

        }
    }

    /**
     * 发送点击的速度
     */
    private fun sendHoodState(item: Int){
        // Does nothing when the fragment is detached.
        context?.let {
            mRangImpl?.sendSpeed(item,it, object : OnDeviceActionListener{
                override fun onActionFail(code: Int, msg: String) {
                    ToastHelper.toast(msg.toString())
                    // On failure the dialog stays open and the hint is rebuilt from the device's
                    // latest state.
                    showHint(mRangImpl?.getHoodDelayTime() ?: 0,mRangImpl?.getStoveIsWork() ?: false,mRangImpl?.isStoveWorkHoodCloseable() ?: true)
                }

                override fun onActionSuccess() {
                    // Dismissing triggers onDismiss, which releases the device listeners.
                    dismiss()
                }

            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Releases the listeners registered in setDevice.
        mRangImpl?.releaseListener()
    }


    /**
     * minSpeed is the steam/oxygen-mode minimum, raised to the stove minimum while the stove
     * works. A working stove whose hood may not close forces at least 1. E.g. mode 0, stove
     * working, stove minimum 0, not closeable: minSpeed 1 and hoodCloseable false. E.g. mode 2,
     * stove idle: minSpeed 2 and hoodCloseable false.
     */
    fun setDevice(rangeImpl: CommonHoodSpeedBlackImpl?){
        mRangImpl = rangeImpl
        //1.考虑氧气档的因素
        var minRunSpeed = rangeImpl?.getMinRunSpeedMode()?.minHoodSpeed ?: 0
        //2.特殊情况 灶具烹饪时，烟机需运行大于强风中风类型的,烟机档位一定有值
        var minRunSpeedStove = rangeImpl?.stoveWorkMinSpeed() ?: 0
        var stoveIsNowWork = rangeImpl?.getStoveIsWork() ?: false
        var stoveWorkInMinSpeedAndCloseable = rangeImpl?.isStoveWorkHoodCloseable() ?: true//烟机检测 true：还是需要启动，但是最小值小于最小运行条件
        var minSpeedResult = if(stoveIsNowWork) Math.max(minRunSpeed, minRunSpeedStove) else minRunSpeed
        if(!stoveWorkInMinSpeedAndCloseable && stoveIsNowWork && minSpeedResult == 0){
            minSpeedResult = 1
        }
        minSpeed = minSpeedResult
        //3.烟机是否可以关闭
        hoodCloseable = (minRunSpeed <= 0) && (stoveWorkInMinSpeedAndCloseable || !stoveIsNowWork)
        //烟机速度实时变化
        rangeImpl?.listenerHoodSpeed(object : OnHoodSpeedListener{
            // Only the speed is used; the stove flag passed in is ignored.
            override fun onSpeedChange(stoveIsNowWork: Boolean, speed: Int) {
                showRangeStateAndSmartState(speed)
            }
        })
        rangeImpl?.listenerOnDeviceChange(object : OnDevicePropertiesChangeListener{
            override fun onChange() {
                showHint(mRangImpl?.getHoodDelayTime() ?: 0,mRangImpl?.getStoveIsWork() ?: false,mRangImpl?.isStoveWorkHoodCloseable() ?: true)
            }
        })
        //设置完才初始化 防止刷新数据丢失
        rangeImpl?.initProxy()
    }

    /**
     * Stores the list by reference; it is read only in initContentView, so calling this after the
     * dialog is shown does not rebuild the buttons.
     */
    fun setHoodList(subInfo : ArrayList<HxrHoodListEntity>){
        this.data = subInfo
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    interface OnEnsureListener{
        fun onEnsure(entity: HxrHoodListEntity?)
    }

    /**
     * Priority: a mode minimum speed, then a running delay, then a working stove (closeable or
     * not), otherwise no hint. The hoodCloseable parameter is the device's flag, not the field
     * computed in setDevice.
     */
    fun showHint(hoodDelayTime:Int,stoveIsWork : Boolean,hoodCloseable : Boolean){
       var speed = mRangImpl?.getMinRunSpeedMode()?.minHoodSpeed ?: 0
        var tips = ""
        if(speed > 0){
           // The speed's display name is passed to HoodTipsUtil to build the mode tip.
           tips = mRangImpl?.getSpeedName(speed) ?: ""
           tips = HoodTipsUtil.getHoodSpeedTips(mRangImpl?.getMinRunSpeedMode(),tips)
            showHint(HoodSpeedHintEnum.STEAM_ROAST_WORKING,tips,hoodDelayTime)
       }else if(hoodDelayTime > 0){
            showHint(HoodSpeedHintEnum.DELAY_TIME,"",hoodDelayTime)
       }else if(stoveIsWork){
            if(hoodCloseable){
                //烟机可关闭
                showHint(HoodSpeedHintEnum.STOVE_WORKING,HoodSpeedHintEnum.STOVE_WORKING.desc,hoodDelayTime)
            }else{
                showHint(HoodSpeedHintEnum.STOVE_WORK_TYPE2,HoodSpeedHintEnum.STOVE_WORK_TYPE2.desc,hoodDelayTime)
            }
       }else{
           showHint(HoodSpeedHintEnum.NONE,"",hoodDelayTime)
       }
    }


    /**
     * Matches the state by value. DELAY_TIME builds its text from delayTime in minutes and ignores
     * workTips. Each visible state uses the same color, and any unlisted state leaves the hint
     * view unchanged.
     */
    @SuppressLint("ResourceAsColor")
    fun showHint(hshe: HoodSpeedHintEnum,workTips : String, delayTime: Int){
        if(hshe.value == HoodSpeedHintEnum.NONE.value){
            mHoodHintView?.visibility = View.GONE
        }else if(hshe.value == HoodSpeedHintEnum.STEAM_ROAST_WORKING.value){
            mHoodHintView?.visibility = View.VISIBLE
            mHoodHintView?.text = workTips
            mHoodHintView?.setTextColor(resources.getColor(com.aliyun.iot.ilop.R.color.color_4397FD))
        }else if(hshe.value == HoodSpeedHintEnum.STOVE_WORKING.value){
            mHoodHintView?.visibility = View.VISIBLE
            mHoodHintView?.text = workTips
            mHoodHintView?.setTextColor(resources.getColor(com.aliyun.iot.ilop.R.color.color_4397FD))
        }else if(hshe.value == HoodSpeedHintEnum.DELAY_TIME.value){
            mHoodHintView?.visibility = View.VISIBLE
            mHoodHintView?.text = "烟机延时运行 ${delayTime}分钟 后关闭"
            mHoodHintView?.setTextColor(resources.getColor(com.aliyun.iot.ilop.R.color.color_4397FD))
        }else if(hshe.value == HoodSpeedHintEnum.STOVE_WORK_TYPE2.value){
            mHoodHintView?.visibility = View.VISIBLE
            mHoodHintView?.text = workTips
            mHoodHintView?.setTextColor(resources.getColor(com.aliyun.iot.ilop.R.color.color_4397FD))
        }
    }

    /**
     * Only refreshes the button highlights; the hint is updated separately through showHint.
     */
    fun showRangeStateAndSmartState(rangeState : Int){
        refreshHoodState(rangeState)
    }

}
