/*
 * Shows a bottom sheet where the user picks a range hood speed or a smart-smoke option, then sends
 * that choice to the device through CommonHoodSpeedBlackImpl. Callers pass the levels with
 * setHoodList and the device objects with setDevice before the sheet is shown, because
 * initContentView builds one button per level from data and reads mRangImpl for the hint.
 * setDevice works out minSpeed and hoodCloseable, sets the starting mSmartSmokeSwitchValue, and
 * registers listeners that redraw the buttons and the hint when device values change; onDismiss
 * removes those listeners. A tap sends a switch or speed command, and the sheet closes only when
 * that command succeeds.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.hoodspeed

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.SysPowerImpl
import com.aliyun.iot.ilop.model.HxrHoodListEntity
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.OnHoodSpeedListener
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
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
import kotlin.math.max

/**
 * 选择烟机档位弹窗
 */
class SelectRangeHoodBlackWithFSYDDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>(){

    /**
     * Levels given by setHoodList. Each entry becomes one button, and the entry's code is used
     * both as the button tag and as the speed value that is sent.
     */
    private var data:ArrayList<HxrHoodListEntity>?=null
    /**
     * Code of the last tapped button. It is null when the tapped entry had no code, and
     * sendHoodState then treats it as speed 0.
     */
    var selectItemEntity: Int? = null
    /**
     * Set in setDevice. It supplies the current speed, the minimum speeds, the delay time, the
     * stove state and the device commands. Every use goes through a safe call, so when it is null
     * the buttons and the hint fall back to their defaults.
     */
    private var mRangImpl: CommonHoodSpeedBlackImpl? = null

    private var mTvGoToSmartSetting: TextView? = null
    private var mLayoutLevels: FlowLayout? = null
    private var mHoodHintView: AppCompatTextView? = null
    private var mTvEnsure: TextView? = null


    //油烟机可调最低档位
    private var minSpeed: Int = 0
    //是否允许油烟机关闭
    private var hoodCloseable: Boolean = true
    //油烟机不可调原因
    private var minSpeedTips = ""



    /**
     * While true, the smart-smoke button is highlighted instead of the button for the current fan
     * speed.
     */
    private var mSmartSmokeSwitchValue = false

    private var mSysPowerImpl: SysPowerImpl?=null
    private var mSmartSmokeSwitchImpl: BaseProperty<SwitchEnum>?=null
    /**
     * Level code that stands for smart smoke rather than a fan speed. Tapping the button with this
     * code sends a switch command, not a speed.
     */
    private var mSmartSmokeCode=0


    /**
     * Kept so that onDismiss removes exactly the listener instances that setDevice registered.
     */
    private var onSystemPowerChangeListener:OnParamChangeListener<SwitchEnum>?=null
    private var onSmartSmokeSwitchChangeListener:OnParamChangeListener<SwitchEnum>?=null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_range_hood_select_black
    }


    override fun initContentView(view: View?) {
        mLayoutLevels = findViewById(R.id.layout_levels)
        mLayoutLevels?.verticalSpacing = SizeUtils.dp2px(12f)

        mHoodHintView = findViewById(R.id.tv_hint)

        mTvGoToSmartSetting = findViewById(R.id.tv_go_to_setting)
        mTvGoToSmartSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // If mRangImpl is null, the Kotlin string template puts the text "null" into both
                // query values.
                RouterUtil.excuter(
                    "huofen://iot/template/templatesmartsetting?iotId=${mRangImpl?.mDevice?.iotId}&productKey=${mRangImpl?.mDevice?.productKey}",
                    context
                )
            }

        })

        mTvEnsure = findViewById(R.id.tv_ensure)

        // Buttons are built only if setHoodList ran before the view was created. Calling
        // setHoodList later does not rebuild them.
        data?.let {
            showData(it)
        }

        // Runs right after the buttons are built, so the selection and the level-0 exception in
        // refreshHoodState replace the plain invalid or default state that createItem set.
        showRangeStateAndSmartState()
        // With mRangImpl null this means no delay, an idle stove and a closeable hood, so the hint
        // resolves to NONE and is hidden.
        showHint(mRangImpl?.getHoodDelayTime()?:0,mRangImpl?.getStoveIsWork()?:false,mRangImpl?.isStoveWorkHoodCloseable()?:true)
    }

    override fun getDialogHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun shouldHideNavigationBar(): Boolean {
        return true
    }

    /**
     * One listener instance is shared by all buttons. It finds out which level was tapped only
     * from the tapped view's tag.
     */
    private val selectClickListener = object : OnMultiClickListener() {
        override fun doClick(v: View?) {
            // The tag holds the level code set in createItem. The cast to Int? lets a null tag
            // pass through.
            val code = v?.tag
            selectItemEntity = code as Int?
            sendHoodState(selectItemEntity ?: 0)
        }

    }

    private fun createItem(position: Int, itemData: HxrHoodListEntity): View? {
        val item = context?.let { HoodSpeedBtnBlackView(it,itemData) }
        // Starting state only. For example, with minSpeed 2, codes 0 and 1 start greyed out.
        if ((itemData.code ?: 0) < minSpeed) {
            item?.showInvalid()
        } else {
            item?.showDefault()
        }
        // Four buttons fit in each row: the screen width minus 20dp, divided by four. On a 1080px
        // screen at 3x density this gives (1080 − 60) / 4 = 255px per button.
        val itemWidth = ((context?.let { PhoneUtils.displayWidth(it) } ?: 0) - SizeUtils.dp2px(20f)) / 4

        item?.layoutParams = ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

        item?.tag = itemData.code
        item?.setOnClickListener(selectClickListener)

        return item
    }

    private fun showData(list: ArrayList<HxrHoodListEntity>) {
        // Removes earlier buttons so a repeated call does not add duplicates.
        if (mLayoutLevels?.childCount?:0> 0) {
            mLayoutLevels?.removeAllViews()
        }

        list.forEachIndexed { index: Int, itemData: HxrHoodListEntity ->
            val view = createItem(index, itemData)
            if (view != null) {
                mLayoutLevels?.addView(view)
            }
        }

        // Window attributes are set after the buttons are added because setDefaultHeight sizes the
        // sheet from the current child count.
        dialog!!.window!!.let {
            it.decorView.setPadding(0, 0, 0, 0)
            val attr = it.attributes
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.height = setDefaultHeight()
            attr.gravity = Gravity.BOTTOM
            attr.windowAnimations = com.tortelin.mylibrary.R.style.BottomShootDialogAnimation
            it.attributes = attr
            if (shouldHideNavigationBar()) {
                //在显示对话框的时候隐藏导航栏
                NavigationBarUtil.hideNavigationBar(it)
            }
        }


    }

   fun  showDialog(activity: FragmentActivity){
       commitShow(activity)
   }

    fun setHoodList(subInfo:ArrayList<HxrHoodListEntity>){
        data = subInfo
    }


    /**
     * The command depends on the code. The smart-smoke code sends sendSmartSmokeSwitch, 0 sends
     * speed 0, and any other code sends that speed. The smart-smoke check runs first, so when
     * mSmartSmokeCode is 0, a tap on level 0 sends the switch command.
     */
    private fun  sendHoodState(speed:Int){
        // Nothing is sent when the dialog has no context.
        context?.let {

            if (speed == mSmartSmokeCode){
                mRangImpl?.sendSmartSmokeSwitch(mSmartSmokeCode,it,object :OnDeviceActionListener{
                    // On failure the sheet stays open. It shows the message as a toast and
                    // recomputes the hint from the current device values.
                    override fun onActionFail(code: Int, msg: String) {
                        ToastHelper.toast(msg.toString())

                        //更新烟灶提示
                        showHint(mRangImpl?.getHoodDelayTime()?:0,mRangImpl?.getStoveIsWork()?:false,mRangImpl?.isStoveWorkHoodCloseable()?:true)
                    }

                    // The sheet closes only after the device accepts the command.
                    override fun onActionSuccess() {
                        dismiss()
                    }

                })


            }else if (speed == 0){
                 mRangImpl?.sendSmartSmokeSpeed(0,it,object :OnDeviceActionListener{
                     override fun onActionFail(code: Int, msg: String) {
                         ToastHelper.toast(msg.toString())

                         //更新烟灶提示
                         showHint(mRangImpl?.getHoodDelayTime()?:0,mRangImpl?.getStoveIsWork()?:false,mRangImpl?.isStoveWorkHoodCloseable()?:true)
                     }

                     override fun onActionSuccess() {
                         dismiss()
                     }

                 })
            }else {

                mRangImpl?.sendSmartSmokeSpeed(speed,it,object :OnDeviceActionListener{
                    override fun onActionFail(code: Int, msg: String) {
                        ToastHelper.toast(msg.toString())

                        //更新烟灶提示
                        showHint(mRangImpl?.getHoodDelayTime()?:0,mRangImpl?.getStoveIsWork()?:false,mRangImpl?.isStoveWorkHoodCloseable()?:true)
                    }

                    override fun onActionSuccess() {
                        dismiss()
                    }

                })

            }

        }
    }

    /**
     * 设备控制相关赋值
     * [smartSmokeCode]智能烟控制码
     */
    fun setDevice(
        hoodSpeedRelatedRange: CommonHoodSpeedBlackImpl?,
        sysPowerImpl: SysPowerImpl,
        smartSmokeSwitchImpl: BaseProperty<SwitchEnum>?,
        smartSmokeCode:Int
    ) {
        mSysPowerImpl = sysPowerImpl
        mSmartSmokeSwitchImpl = smartSmokeSwitchImpl
        mSmartSmokeCode = smartSmokeCode
        mRangImpl = hoodSpeedRelatedRange

        // If hoodSpeedRelatedRange is null these values become 0, 0, false and true, which gives
        // minSpeed 0 and a closeable hood.
        val minSpeedWork = hoodSpeedRelatedRange?.getMinRunSpeed() ?: 0
        val stoveWorkMinSpeed = hoodSpeedRelatedRange?.stoveWorkMinSpeed() ?: 0
        val stoveIsWork = hoodSpeedRelatedRange?.getStoveIsWork() ?: false
        val stoveWorkCloseable = hoodSpeedRelatedRange?.isStoveWorkHoodCloseable() ?: true

        //烟机最低可用档位处理
        minSpeed = if (stoveIsWork) {
            max(minSpeedWork, stoveWorkMinSpeed)
        } else {
            minSpeedWork
        }
        //烟灶工作且不允许关闭烟机时，0档不可用
        if (!stoveWorkCloseable && stoveIsWork && minSpeed == 0) {
            minSpeed = 1
        }
        //是否允许烟机关闭
        hoodCloseable = (minSpeedWork <= 0) && (stoveWorkCloseable || !stoveIsWork)

        //服务端烟灶智能烟控制状态
        val smartSmokeIsOn = smartSmokeSwitchImpl?.state?.businessValue ?: false
        //系统电源
        val sysPoweOn = sysPowerImpl.state?.businessValue ?: false

        //系统和智能烟开关状态都开才是开
        mSmartSmokeSwitchValue = sysPoweOn && smartSmokeIsOn


        //设备状态监听
        onSystemPowerChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                showRangeStateAndSmartState()
            }

        }
        sysPowerImpl.addOnParamChangeListener(onSystemPowerChangeListener!!)

        onSmartSmokeSwitchChangeListener = object : OnParamChangeListener<SwitchEnum> {
            override fun onChange(paramName: String, data: SwitchEnum) {
                mSmartSmokeSwitchValue = data.businessValue

                showRangeStateAndSmartState()
            }

        }
        mSmartSmokeSwitchImpl?.addOnParamChangeListener(onSmartSmokeSwitchChangeListener!!)

        // A speed change only redraws the button selection. A property change (below) only
        // recomputes the hint.
        mRangImpl?.listenerHoodSpeed(object : OnHoodSpeedListener {
            override fun onSpeedChange(workType2: Boolean, speedType2: Int) {
                showRangeStateAndSmartState()
            }

        })

        mRangImpl?.listenerOnDeviceChange(object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                showHint(mRangImpl?.getHoodDelayTime() ?: 0, mRangImpl?.getStoveIsWork() ?: false, mRangImpl?.isStoveWorkHoodCloseable() ?: true)
            }
        })

        // Called last, after every listener is attached.
        mRangImpl?.initProxy()

    }


    /**
     * The two param listeners are registered in setDevice, not when the sheet is shown. After
     * dismissal they stay removed until setDevice runs again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mRangImpl?.releaseListener()

        onSystemPowerChangeListener?.let {
            mSysPowerImpl?.removeOnParamChangeListener(it)
        }

        onSmartSmokeSwitchChangeListener?.let {
            mSmartSmokeSwitchImpl?.removeOnParamChangeListener(it)
        }
    }

    /**
     * Chooses one hint by priority. A mode that needs a minimum run speed comes before the delay,
     * the delay comes before the stove state, and an idle stove hides the hint. The
     * minimum-run-speed check reads mRangImpl directly and ignores the arguments.
     */
    fun showHint(delayTime: Int, stoveWorking: Boolean, closeable: Boolean) {
        if (mRangImpl?.getMinRunSpeed()?:0 > 0 ) {
            val speedName = mRangImpl?.getSpeedName(mRangImpl?.getMinRunSpeed() ?: 0)?:""
            val steamRoastMode = mRangImpl?.getMinRunSpeedMode()?.modeName?:""

            //油烟机因波轮蒸煮烤不可用
            val hoodWorkTypeDesc = HoodTipsUtil.getHoodSpeedTips(
                steamRoastMode,
                mRangImpl?.getMinRunSpeed()?:0,
                speedName
            )
            showHint(
                HoodSpeedHintEnum.STEAM_ROAST_WORKING,
                hoodWorkTypeDesc,
                delayTime
            )
        } else {
            // The delay hint appears only when no minimum run speed applies.
            if (delayTime > 0) {
                //油烟机延时
                showHint(HoodSpeedHintEnum.DELAY_TIME,"", delayTime)
            } else {
                //是否有灶具功率
                if (stoveWorking) {
                    //允许关闭
                    if (closeable) {
                        showHint(HoodSpeedHintEnum.STOVE_WORKING, HoodSpeedHintEnum.STOVE_WORKING.desc, delayTime)
                    } else {
                        showHint(HoodSpeedHintEnum.STOVE_WORK_TYPE2, HoodSpeedHintEnum.STOVE_WORK_TYPE2.desc, delayTime)
                    }
                } else {
                    showHint(HoodSpeedHintEnum.NONE,"", delayTime)
                }
            }
        }

    }


    /**
     * Chooses by enum value. STEAM_ROAST_WORKING, STOVE_WORKING and STOVE_WORK_TYPE2 show workTips
     * unchanged. DELAY_TIME ignores workTips and builds its own text. NONE hides the view.
     */
    fun showHint(enum: HoodSpeedHintEnum, workTips:String, delayTime: Int) {
        when (enum.value) {
            HoodSpeedHintEnum.NONE.value -> {
                mHoodHintView?.visibility = View.GONE
            }
            HoodSpeedHintEnum.STEAM_ROAST_WORKING.value -> {
                mHoodHintView?.visibility = View.VISIBLE
                mHoodHintView?.text = workTips
                mHoodHintView?.setTextColor(resources.getColor(R.color.color_4397FD))

            }
            HoodSpeedHintEnum.STOVE_WORKING.value -> {
                mHoodHintView?.visibility = View.VISIBLE
                mHoodHintView?.text = workTips
                mHoodHintView?.setTextColor(resources.getColor(R.color.color_4397FD))
            }
            HoodSpeedHintEnum.DELAY_TIME.value -> {
                mHoodHintView?.visibility = View.VISIBLE
                // With delayTime 5 the text reads "烟机延时运行 5分钟 后关闭".
                mHoodHintView?.text = "烟机延时运行 ${delayTime}分钟 后关闭"
                mHoodHintView?.setTextColor(resources.getColor(R.color.color_4397FD))
            }
            HoodSpeedHintEnum.STOVE_WORK_TYPE2.value -> {
                mHoodHintView?.visibility = View.VISIBLE
                mHoodHintView?.text = workTips
                mHoodHintView?.setTextColor(resources.getColor(R.color.color_4397FD))
            }
        }
    }


    /**
     * 刷新各档位的选中、可用状态
     * 智能烟开时：智能烟档位选中
     * 智能烟关时：当前烟机档位选中
     */
    fun refreshHoodState() {
        mLayoutLevels?.childCount?.let {
            for (index in 0 until it) {
                val child = mLayoutLevels?.getChildAt(index)
                // Every child is cast to HoodSpeedBtnBlackView, the type that createItem adds in
                // showData.
                val itemView: HoodSpeedBtnBlackView = (child as HoodSpeedBtnBlackView)

                // A missing code counts as level 0.
                val currentSpeed = itemView?.getData()?.code?:0

                // When smart smoke is on, the smart-smoke button is selected. When it is off, the
                // button matching getHoodSpeed is selected. The availability check is the same in
                // both branches.
                if (mSmartSmokeSwitchValue) {
                    //智能烟开
                    if (currentSpeed == mSmartSmokeCode){
                        // Selection is checked first, so the selected button is never shown as
                        // invalid, even below minSpeed.
                        itemView?.showSelect()
                    }else if (currentSpeed < minSpeed && !(currentSpeed==0 && hoodCloseable)) {
                        //低于最低可用档位的不可用，允许关闭烟机时0档除外
                        itemView?.showInvalid()
                    } else {
                        itemView?.showDefault()
                    }
                } else {
                    //智能烟关

                    if ((mRangImpl?.getHoodSpeed() ?: 0) == (currentSpeed)) {
                        itemView?.showSelect()
                    } else if (currentSpeed < minSpeed && !(currentSpeed==0 && hoodCloseable)) {
                        //低于最低可用档位的不可用，允许关闭烟机时0档除外
                        itemView?.showInvalid()
                    } else {
                        itemView?.showDefault()
                    }
                }

            }
        }
    }

    /**
     * Single redraw entry used by initContentView and by all three state listeners set in
     * setDevice.
     */
    fun showRangeStateAndSmartState() {
        refreshHoodState()
    }

    /**
     * 按档位数量设置弹窗高度
     */
    fun setDefaultHeight(): Int {
        // Height depends on the number of buttons: up to 4 gives 325dp, 5 to 8 gives 450dp, more
        // gives 565dp. For example, 6 buttons give 450dp, and 0 buttons give 325dp.
        if (mLayoutLevels?.childCount?:0 <= 4) {
            return SizeUtils.dp2px(325f)
        } else if (mLayoutLevels?.childCount?:0 <= 8 && mLayoutLevels?.childCount?:0 > 4) {
            return SizeUtils.dp2px(450f)
        } else {
            return SizeUtils.dp2px(565f)
        }
    }


    interface OnEnsureListener {
        fun onEnsure(selectEntity: HxrHoodListEntity?)
    }
}
