/*
 * Shows and sets the hood's "HoodOffTimer" property in a Tangram cell. On bind it gets a
 * CommonMarsDevice from the cell's service manager, keeps the device's status and off-timer impls,
 * and registers a listener that rewrites the label whenever the timer value changes. Tapping the
 * label opens a single-column picker of 0 to 10 minutes, unless the device is offline. The chosen
 * value goes to the device through setProperties, and only a failure is reported back. Unbinding
 * removes the listener so a recycled view stops reacting to the old device.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodOffTimerImpl
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.ArrayList
import java.util.HashMap

/**
 * Desc:定时关机
 */
class HoodDelayCloseCell : FrameLayout, ITangramViewLifeCycle {
  /**
   * These three fields are null until postBindView finds a CommonMarsDevice service on the bound
   * cell.
   */
  private var mDevice: CommonMarsDevice? = null
  private var mStatusImpl: StatusPropertyImpl? = null
  private var mHoodOffTimerImpl: HoodOffTimerImpl? = null
  private val mTvDelayTime: TextView

  /**
   * Held so that postUnBindView can remove the same listener instance it added.
   */
  private var mHoodListener: OnParamChangeListener<Int>? = null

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
    FrameLayout.inflate(context, R.layout.view_template_smartsetting_hood_delay_close, this)
    mTvDelayTime = findViewById(R.id.tv_delay_time)
    mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
      override fun doClick(v: View?) {
        // The offline check runs on every tap, before the dialog is built or shown.
        if (statuEnable()) {
          showHoodAutoOffDialog()
        }
      }
    })
  }

  /**
   * For example, 5 becomes "5" followed by the minute suffix.
   */
  private fun getTimerStr(minute: Int): String {
    return minute.toString() + "分钟"
  }

  /**
   * The dialog is built on the first tap and reused, so its default selection comes from the timer
   * state at that first build.
   */
  private var timerSelectDialog: SingleColumnPickerDialog<Int>? = null

  private fun showHoodAutoOffDialog() {
    if (timerSelectDialog == null) {
      val timeList=ArrayList<Int>()
      // The range 0..10 is inclusive, so the list holds 11 entries, 0 through 10.
      for(index in 0..10){
        timeList.add(index)
      }
      timerSelectDialog = SingleColumnPickerDialog.Builder<Int>().setList(timeList)
        .setDefaultSelectItem(mHoodOffTimerImpl?.state?.toInt() ?: 0).setCyclic(false).setUnit("分钟")
        .setSelectListener(object : OnSingleColumnSelectListener<Int> {
          override fun onDateSet(fragment: DialogFragment?, value: Int?) {
            fragment?.dismiss()
            val params = HashMap<String, Any>()
            // A null selection is sent as 0.
            params["HoodOffTimer"] = value ?: 0
            mDevice?.setProperties(params, setHoodAutoOffTimeCallBack)
          }

          override fun cancelDateSet(value: Int?) {

          }

        }).build()
    }
    // The cast throws if the view's context is not a FragmentActivity.
    timerSelectDialog?.commitShow(context as FragmentActivity)
  }

  /**
   * Success does nothing here. The label changes only through mHoodListener or a new bind.
   */
  private val setHoodAutoOffTimeCallBack = IPanelCallback { success, data ->
    if (!success) ToastHelper.toast(R.string.err_operate_failed)
  }

  private fun showText(value: Int) {
    // A value of 0 shows the "immediately" string, while 3 shows getTimerStr(3).
    mTvDelayTime.text = if (value == 0) {
      context.resources.getString(R.string.device_label_immediately)
    } else {
      getTimerStr(value)
    }
  }

  private fun statuEnable(): Boolean {
    // Only OFFLINE blocks the action. A null status or any other state counts as enabled.
    return if (mStatusImpl?.state == StatusEnum.OFFLINE) {
      ToastHelper.toast("设备已离线，请联网成功后设置")
      false
    } else {
      true
    }
  }

  override fun postBindView(cell: BaseCell?) {
    // Resets the label first, so it shows "immediately" even when no device is found.
    UIUtils.setText(mTvDelayTime, context.resources.getString(R.string.device_label_immediately))
    cell?.let {
      mDevice = it.serviceManager?.getService(CommonMarsDevice::class.java)
      mDevice?.let {
        mStatusImpl = it.deviceStatusProperty
        // The cast throws if the impl is missing or of another type.
        mHoodOffTimerImpl = it.getParamImpl("HoodOffTimer") as HoodOffTimerImpl
        mHoodListener = object : OnParamChangeListener<Int> {
          override fun onChange(paramName: String, value: Int) {
            showText(value)
          }
        }
        mHoodOffTimerImpl?.addOnParamChangeListener(mHoodListener!!)
        // A null state falls back to 0, which shows "immediately".
        showText(mHoodOffTimerImpl?.state?.toInt() ?: 0)
      }
    }
  }

  override fun cellInited(cell: BaseCell?) {

  }

  /**
   * The fields are not cleared here. A later bind replaces them.
   */
  override fun postUnBindView(cell: BaseCell?) {
    mHoodListener?.let {
      mHoodOffTimerImpl?.removeOnParamChangeListener(it)
    }
  }

}
