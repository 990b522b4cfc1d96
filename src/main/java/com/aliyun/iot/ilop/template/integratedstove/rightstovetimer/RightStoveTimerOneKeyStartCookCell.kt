/*
 * Shows the one-key cooking card for the right stove and, when tapped, opens the cooking-mode page
 * through a route. Binding reads a route action and a mutex list from the cell extras, and looks
 * up four device properties by name. It also builds a RightStoveTimerProxy and subscribes to both
 * the proxy and the recipe-state property. Every change funnels into showStateTime, which picks
 * the text and colours from the proxy's menu and stove flags. A tap passes two gates before
 * routing: the stove-on check, then the mutex check. Unbinding removes both subscriptions, and
 * binding must come first because the lateinit fields are only set there.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveStatusImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeStateProp
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.aliyun.iot.ilop.template.integratedstove.stovestate.handle.IStoveStateControl
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class RightStoveTimerOneKeyStartCookCell :StoveTimerOneKeyStartCookView,ITangramViewLifeCycle{

    private lateinit var mAction: String
    private lateinit var rightStoveTimer: RightStoveTimerProxy
    private lateinit var rStoveTimingState: RStoveTimingStateImpl
    private lateinit var rStoveStatusImpl: RStoveStatusImpl
    private lateinit var mRAuxiliarySwitchImpl: RAuxiliarySwitchImpl
    /**
     * Kept as a nullable field so that postUnBindView can detach mRecipeStateListener from the
     * same instance it was added to.
     */
    private var mROneKeyRecipeStateImpl: ROneKeyRecipeStateImpl? = null
    /**
     * Names of features that block one-key cooking while active. It stays null until postBindView
     * finishes, so before then checkMutexValid passes every check.
     */
    private var mutexArray: JSONArray? = null


    private var mDevice: CommonMarsDevice? = null

    private var stoveFinishDialog : HxrDialog? = null

    private var mStateControl: IStoveStateControl? = null

    /**
     * Recipe-state changes are not drawn inline; they are handed to MainTaskHandler, which runs
     * the same refresh the proxy listener uses.
     */
    private val mRecipeStateListener: OnParamChangeListener<ROneKeyRecipeStateProp> = object : OnParamChangeListener<ROneKeyRecipeStateProp>{
        override fun onChange(paramName: String, data: ROneKeyRecipeStateProp) {
            MainTaskHandler.post {
                showStateTime()
            }
        }

    }


    constructor(context: Context) : super(context){
        //设置点击效果的foreground
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        //设置点击效果的foreground
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        //设置点击效果的foreground
        foreground = context.resources.getDrawable(R.drawable.template_cell_foreground)
    }

    private fun showLabelColor(rightStoveStatus: Boolean) {
        if(rightStoveStatus) {
            setLabelStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            setLabelStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }

    }

    private fun showStateTime() {
        // Example: with rMenuStatus true the proxy's menu timer text is shown in the active
        // colour; with it false the tap prompt is shown greyed out.
        var text = if(rightStoveTimer.rMenuStatus) {
            rightStoveTimer.rMenuTimerText
        } else{
            "点击设置右灶烹饪模式"
        }
        showTimerText(text)
        showTimerColor(rightStoveTimer.rMenuStatus)
        // 停止就不高亮
        showLabelColor(rightStoveTimer.rightStoveStatus)
    }

    private fun showTimerColor(rMenuStatus: Boolean) {
        if(rMenuStatus) {
            setTimerStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            setTimerStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }
    }

    override fun cellInited(cell: BaseCell?) {
        initText()
    }

    /**
     * A null mutex list returns true. The timer entry is checked first: any timing state other
     * than TIME_SET_STOP shows a toast and returns false before the auxiliary-temperature entry is
     * looked at. For example, the list ["右灶定时"] with a running timer returns false.
     */
    fun checkMutexValid(): Boolean{
        mutexArray?.let {
            if (it.contains("右灶定时")){
                if(rStoveTimingState.state != StoveTimingStateEnum.TIME_SET_STOP){
                    ToastHelper.toast("请先取消右灶定时，才可启动一键烹饪模式")
                    return false
                }
            }
            if (it.contains("辅助控温")){
                if (mRAuxiliarySwitchImpl.state.businessValue){
                    ToastHelper.toast("请先取消辅助控温，才可启动一键烹饪模式")
                    return false
                }
            }
        }
        return true
    }

    override fun clickToSetOneKeyStartCookTimer() {
        // Right stove off: a toast is shown and neither the mutex check nor routing happens.
        if (!rStoveStatusImpl.state.businessValue){
            ToastHelper.toast("右灶未开启，开启后才可启动一键烹饪模式")
        } else {
            if (checkMutexValid()){
                // iotId is appended with "&", so mAction is expected to already carry a query
                // part. A null mDevice makes the string template write "null".
                RouterUtil.excuter("$mAction&iotId=${mDevice?.iotId}", context)
            }
        }

    }

    override fun initText() {
        setLabelText("一键烹饪")
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mAction = it.extras?.getString("action") ?: ""
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            // These are non-null casts, so a missing device or property makes the cast throw
            // instead of leaving the field unset.
            rStoveStatusImpl = mDevice?.getParamImpl("RStoveStatus") as RStoveStatusImpl
            rStoveTimingState = mDevice?.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl
            mRAuxiliarySwitchImpl = mDevice?.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl
            // mDevice!! throws NullPointerException when the cell supplies no CommonMarsDevice
            // service.
            rightStoveTimer = RightStoveTimerProxy(mDevice?.productKey ?: "",mDevice!!)
            rightStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                    if (state == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                        if(stoveFinishDialog == null) {
                            stoveFinishDialog = HxrDialog.builder(context)
                                .setTitle("右灶定时结束，请将灶具旋钮复位")
                                .setLeftTxet("好的")
                                .setLeftColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
                                .setLeftClick { dialog, action -> dialog.dismiss() }
                                .show()
                        } else {
                            // A dialog that is already visible is not shown a second time.
                            if(stoveFinishDialog?.isShowing == false) {
                                stoveFinishDialog?.show()
                            }
                        }
                    }
                }

            })
            // This cast is also non-null and throws when the property is absent, so the safe call
            // on the next line only matters after a successful cast.
            mROneKeyRecipeStateImpl = mDevice?.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
            mROneKeyRecipeStateImpl?.addOnParamChangeListener(mRecipeStateListener)
            showStateTime()
            // Read after the first refresh. This does not affect the refresh, because
            // showStateTime never uses the mutex list.
            mutexArray = cell.extras?.getJSONArray("mutex")
        }
    }



    /**
     * Both subscriptions are removed here, so a rebound cell does not keep refreshing from the
     * listeners of an earlier bind.
     */
    override fun postUnBindView(cell: BaseCell?) {
        rightStoveTimer.unRegisterListener()
        mROneKeyRecipeStateImpl?.removeOnParamChangeListener(mRecipeStateListener)
    }

}
