/*
 * Works like the plain right-burner assisted temperature cell, but adds a check that can stop the
 * temperature-control page from opening. During cellInited it also reads a "mutex" list from the
 * cell extras and fetches the device's right-burner timing and one-key recipe state objects. A tap
 * first calls checkMutexValid, which compares the listed features with those states. If one of
 * them is active it shows a toast and returns false. Only on true does the cell route to the page
 * with the saved product key and iot id.
 */
package com.aliyun.iot.ilop.template.integratedstove.tempcontrol

import android.content.Context
import android.util.AttributeSet

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.integratedstove.StoveTimingStateEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.RStoveTimingStateImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.DefaultTempControlImpl
import com.aliyun.iot.ilop.template.page.stoveCommonPage.tempControl.ITempControl
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 辅助控温cell new
 * */
class AssistTempControlNewCell : AssistTempControlView, ITangramViewLifeCycle {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)


    private var mAssistTempControl: ITempControl? = null
    private var mProductKey: String? = null
    private var mIotId: String? = null
    /**
     * Both lateinit state objects are set only in cellInited, so checkMutexValid must not run
     * before it. Reading them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mROneKeyRecipeStateImpl: ROneKeyRecipeStateImpl
    private lateinit var rStoveTimingState: RStoveTimingStateImpl
    /**
     * Names of the features that block assisted temperature control. It is null when the extras
     * have no "mutex" array, and then every tap is let through.
     */
    private var mutexArray: JSONArray? = null


    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            val content = cell?.extras?.getString("content") ?: "点击设置右灶烹饪温度"
            val title = cell?.extras?.getString("title") ?: "辅助控温"

            val device = cell?.serviceManager?.getService(CommonMarsDevice::class.java)
            mProductKey = device?.productKey ?: ""
            device?.apply {
                mAssistTempControl = DefaultTempControlImpl(mProductKey!!, device)
                mIotId = device.iotId
            }

            mAssistTempControl?.listenerRightAssistTemp(object : OnAssistTempListener {
                override fun onTempStateChange(isOn: Boolean, temp: Int) {
                    showTempText(isOn, temp, "右灶", content)
                }

            })

            showTitle(title)
            showTempText(mAssistTempControl?.tempControlSwitchState ?: false, mAssistTempControl?.temp
                    ?: 0, "右灶", content)

            mutexArray = cell.extras?.getJSONArray("mutex")

            mROneKeyRecipeStateImpl = device?.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl

            rStoveTimingState = device?.getParamImpl("RStoveTimingState") as RStoveTimingStateImpl

        }
    }

    /**
     * Returns true unless a listed feature is active. Timing is checked before the one-key recipe,
     * and the first block returns at once, so at most one toast appears. Example: with mutex
     * ["右灶定时"] and timing state TIME_SET_STOP it returns true; any other timing state returns
     * false.
     */
    fun checkMutexValid(): Boolean {
        var ret = true
        // 检测是否和右灶定时互斥
        mutexArray?.let { mutexArray ->
            if (mutexArray.contains("右灶定时")) {
                val state = rStoveTimingState.state
                if (state != StoveTimingStateEnum.TIME_SET_STOP) {
                    ToastHelper.toast("请先取消右灶定时，才可启动辅助控温")
                    ret = false
                    return ret
                }
            }

            if (mutexArray.contains("一键烹饪")) {
                // 如果开启了一键烹饪，不能使用辅助控温
                val state = mROneKeyRecipeStateImpl.state
                val recipeSwitch = state?.RecipeSwitch
                // Any value other than 0 blocks, including null when the recipe state itself is
                // null.
                if (recipeSwitch != 0) {
                    ToastHelper.toast("请先取消一键烹饪，才可启动辅助控温")
                    ret = false
                    return ret
                }

            }

        }

        return ret
    }

    /**
     * Routing happens only when checkMutexValid allows it; a blocked tap ends after its toast.
     */
    override fun toSetTempControl() {
        if (checkMutexValid()) {
            ARouter.getInstance().build("/iot/template/tempcontrol").withString("productKey", mProductKey).withString("iotId", mIotId).navigation()
        }
    }

    override fun postBindView(cell: BaseCell?) {
    }

    override fun postUnBindView(cell: BaseCell?) {
    }


}
