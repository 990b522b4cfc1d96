/*
 * Works like the older right-stove timer cell, but adds a mutual-exclusion check before a timer
 * may start. On bind it builds the proxy and listener and draws the state. It then reads a "mutex"
 * JSON array from the cell's extras and fetches the one-key-cooking and auxiliary temperature
 * control property handlers from the device. openSwitch runs checkMutexValid first and asks the
 * proxy to select a timer only when no listed conflicting feature is active. Closing, redrawing
 * and the finish prompt behave as in the older cell.
 */
package com.aliyun.iot.ilop.template.integratedstove.rightstovetimer

import android.content.Context
import android.util.AttributeSet

import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.RAuxiliarySwitchImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 新版右灶定时器
 */
class RightStoveTimerTwoNewCell : StoveTimerView, ITangramViewLifeCycle {
    private var mDevice: CommonMarsDevice? = null
    /**
     * Names of the features that block the timer, taken from the cell extras. It is null when the
     * cell has no such list, and then every start is let through.
     */
    private var mutexArray: JSONArray? = null
    private lateinit var rightStoveTimer: RightStoveTimerProxy
    private var stoveFinishDialog: HxrDialog? = null
    /**
     * Both handlers are assigned at the end of postBindView. checkMutexValid reads each one only
     * when the mutex array lists its feature.
     */
    private lateinit var mROneKeyRecipeStateImpl: ROneKeyRecipeStateImpl//一键烹饪
    private lateinit var mRAuxiliarySwitchImpl: RAuxiliarySwitchImpl//辅助控温

    constructor(context: Context) : super(context) {
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        foreground = resources.getDrawable(R.drawable.template_cell_foreground)
    }

    private fun showLabelColor(rightStoveStatus: Boolean) {
        if (rightStoveStatus) {
            this.setLabelStateColor(context.resources.getColor(R.color.hxr_font_color_3))
        } else {
            this.setLabelStateColor(context.resources.getColor(R.color.color_B2B2B2))
        }
    }

    private fun showStateTime() {
        showTimerText(rightStoveTimer.getTimerText())
        setSwitch(rightStoveTimer.isTimer())
        showLabelColor(rightStoveTimer.getRightStoveStatus())
    }

    override fun openSwitch() {
        // When the check fails it has already shown a toast, and the switch is left untouched.
        if(checkMutexValid()) {
            rightStoveTimer.selectTimer(context) { isOpen, timer ->
                if (isOpen) {
                    setSwitch(isOpen)
                }
            }
        }
    }

    /**
     * 开启定时 判断互斥
     */
    fun checkMutexValid(): Boolean {
        // The checks run in order and stop at the first hit. With mutex ["一键烹饪","辅助控温"] and
        // RecipeSwitch 1, only the one-key cooking toast appears and false is returned, even if
        // auxiliary control is also on.
        if (mutexArray?.contains("一键烹饪") == true) {
            // Any value other than 0 blocks the start, and so does a null state, since null != 0
            // is true.
            if (mROneKeyRecipeStateImpl.getState()?.RecipeSwitch != 0) {
                ToastHelper.toast("请先取消一键烹饪，才可启动右灶定时")
                return false
            }
        }

        if (mutexArray?.contains("辅助控温") == true) {
            // Blocks only when the business value is exactly true, so false or null let the start
            // go ahead.
            if (mRAuxiliarySwitchImpl.getState().businessValue == true) {
                ToastHelper.toast("请先取消辅助控温，才可启动右灶定时")
                return false
            }
        }
        // Reached when the array is null, when it lists neither feature, or when each listed
        // feature is off.
        return true
    }

    override fun closeSwitch() {
        // A successful close clears the switch, and a failed one keeps it on.
        rightStoveTimer.closeTimer { isClose, timer ->
            setSwitch(!isClose)
        }
    }

    override fun cellInited(cell: BaseCell?) {
        initText()
    }

    override fun initText() {
        setLabelText("右灶定时")
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
            // An empty product key is used when the device has none.
            rightStoveTimer = RightStoveTimerProxy(mDevice?.productKey ?: "", mDevice!!)
            rightStoveTimer.registerListener(object : OnStoveTimerChangeListener {
                override fun stoveTimerChange() {
                    showStateTime()
                }

                override fun stoveTimerState(state: Int) {
                    if (state == StoveTimingStateEnum.TIME_SET_FINISH.value) {
                        if (stoveFinishDialog == null) {
                            stoveFinishDialog =
                                HxrDialog.builder(context)
                                    .setTitle("右灶定时结束，请将灶具旋钮复位")
                                    .setLeftTxet("好的")
                                    .setLeftColorRes(
                                        context.resources.getColor(R.color.hxr_font_color_primary)
                                    )
                                    .setLeftClick { dialog, v ->
                                        dialog.dismiss()
                                    }
                                    .show()
                        } else {
                            // The kept dialog is shown again only when it is closed, so repeated
                            // finish events never stack dialogs.
                            if (stoveFinishDialog?.isShowing == false) {
                                stoveFinishDialog?.show()
                            }
                        }
                    }
                }
            })
            // The first draw happens before the mutex data below is loaded.
            showStateTime()
            // Read again on every bind, so a re-bound cell picks up its own list.
            mutexArray = cell.extras?.getJSONArray("mutex")//获取互斥
            mROneKeyRecipeStateImpl = mDevice?.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl//一键烹饪
            mRAuxiliarySwitchImpl = mDevice?.getParamImpl("RAuxiliarySwitch") as RAuxiliarySwitchImpl//辅助控温
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Stops the proxy callbacks once the cell is unbound.
        rightStoveTimer.unRegisterListener()
    }

}
