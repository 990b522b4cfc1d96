/*
 * Binds a title, a tip line and a switch in a Tangram cell to the device's "HoodLightLink"
 * property. On bind, the title and tip come from the cell's extras. If a CommonMarsDevice is
 * available, a listener keeps the switch in step with the property, and a click handler sends ON
 * or OFF while the device status is enabled. When the status is not enabled, a tap shows a toast
 * and restores the switch from the stored state. Unbinding removes the listener.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.SwitchEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodLightLinkImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Desc:油烟机照明联动
 */
class HoodLightLinkStateCell : FrameLayout, ITangramViewLifeCycle {

  private val mTitle: AppCompatTextView
  private val mContent: AppCompatTextView
  private val mSwitch: Switch
  /**
   * Kept from the last bind so that postUnBindView can detach mLightLinkListener.
   */
  private var mLightLinkImpl: HoodLightLinkImpl? = null
  private var mLightLinkListener: OnParamChangeListener<Int>? = null

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  )

  constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
  ) : super(context, attrs, defStyleAttr, defStyleRes)

  init {
    FrameLayout.inflate(context, R.layout.view_template_smartsetting_common_switch, this)
    mTitle = findViewById(R.id.tv_cell_title)
    mContent = findViewById(R.id.tv_cell_tips)
    mSwitch = findViewById(R.id.switch_btn)
  }


  override fun postBindView(cell: BaseCell?) {
    cell?.let {
      val device = it.serviceManager?.getService(CommonMarsDevice::class.java)
      // Missing extras pass null to UIUtils.setText.
      val title = it.extras?.getString("title")
      val content = it.extras?.getString("content")
      UIUtils.setText(mTitle, title)
      UIUtils.setText(mContent, content)

      // Without a device, only the two texts are set. No listener or click handler is added.
      if (device == null) return@let
      val lightLinkImpl = device.getParamImpl("HoodLightLink") as HoodLightLinkImpl
      mLightLinkListener = object : OnParamChangeListener<Int> {
        override fun onChange(paramName: String, value: Int) {
          // The switch update is posted through MainTaskHandler rather than set inside the
          // callback.
          MainTaskHandler.post {
            // Only 1 means checked. Any other value unchecks the switch.
            mSwitch.isChecked = (value == 1)
          }
        }
      }
      lightLinkImpl.addOnParamChangeListener(mLightLinkListener!!)
      mLightLinkImpl = lightLinkImpl
      // Switch toggles itself before calling the click listener, so isChecked already holds the
      // state the user asked for.
      mSwitch.setOnClickListener {
        if (device.deviceStatusProperty.state.enable) {
          if (mSwitch.isChecked) {
            // No callback is passed, so a failed write leaves the switch showing the requested
            // state until the listener reports otherwise.
            val activeParams = hashMapOf<String, Any>()
            activeParams["HoodLightLink"] = SwitchEnum.ON.value
            device.setProperties(activeParams)
          } else {
            val inactiveParams = hashMapOf<String, Any>()
            inactiveParams["HoodLightLink"] = SwitchEnum.OFF.value
            device.setProperties(inactiveParams)
          }
        } else {
          ToastHelper.toast("设备已离线，请联网成功后设置")
          // Reverts the toggle the user just made, using the stored property value.
          mSwitch.isChecked = lightLinkImpl.state.toInt() == 1
        }
      }
      // Syncs the switch to the current value at bind time, before any change events arrive.
      mSwitch.isChecked = lightLinkImpl.state.toInt() == 1
    }
  }

  override fun cellInited(cell: BaseCell?) {

  }

  override fun postUnBindView(cell: BaseCell?) {
    mLightLinkListener?.let { mLightLinkImpl?.removeOnParamChangeListener(it) }
  }
}
