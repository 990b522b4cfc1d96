/*
 * Countdown callback that acts only when the time reaches zero: it hides the loading view and
 * shows a timeout toast.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import com.tortelin.mylibrary.util.TimeDownUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class ChooseProductTypeNewTimeDownCallBack constructor(private val activity:ChooseProductTypeNewActivity) : TimeDownUtil.CallBack{
    override fun onChange(time: Int) {
        if (time == 0) {
            activity.viewExtras.loadingView.hiddenLoading()
            ToastHelper.toast("蓝牙连接超时")
            // This flag makes a later connection-failure callback skip its own toast.
            activity.isShowTimeOut = true
        }
    }
}
