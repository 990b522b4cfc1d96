/*
 * Requests a share QR code for one device and hands the outcome to the view. onCreate restores
 * iotId, productKey, deviceShowName and productImg from the saved state, creates EqShareBusiness
 * and requests the code at once, so the ids must be in place before that call.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.tortelin.mylibrary.page.ViewPresenter

class QuickDevSharePresenter(view: QuickDevShareContract.View?) : ViewPresenter<QuickDevShareContract.View, QuickDevShareContract.Model>(view), QuickDevShareContract.Presenter {


    init {
        ARouter.getInstance().inject(this)
        model = QuickDevShareModel()
    }

    private var eqShareBusiness: EqShareBusiness? = null

    var iotId:String ?= null

    var productKey:String ?= null

    var deviceShowName:String ?= null

    private var productImg:String ?= null

    override fun onCreate(savedInstanceState: Bundle?, persistentState: Bundle?) {
        super.onCreate(savedInstanceState, persistentState)
        if (savedInstanceState != null) {
            iotId = savedInstanceState.getString("iotId")
            productKey = savedInstanceState.getString("productKey")
            deviceShowName = savedInstanceState.getString("deviceShowName")
            productImg = savedInstanceState.getString("productImg")
        }
        // Must be created before getSharedQRCode, which dereferences it with !!.
        eqShareBusiness = EqShareBusiness()
        getSharedQRCode()
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
    }

    private fun getSharedQRCode() {
        val iotIds: MutableList<String> = ArrayList()
        // iotId must be non-null at this point or the !! throws, and the request always covers
        // exactly this one device.
        iotIds.add(iotId!!)
        eqShareBusiness!!.generateShareQrCode(iotIds, null, object : OnDevCompletedListener<String> {
            override fun onSuccess(result: String) {
                view.showQRView(result)
            }

            // Only the error code reaches the view, and the message texts are dropped.
            override fun onFailed(errorCode: Int, error: String, localizedMsg: String) {
                view.showQRFail(errorCode)
            }

            // The no-argument success callback and the exception callback do nothing, so outcomes
            // reported through them reach no view method.
            override fun onSuccess() {

            }

            override fun onFailed(e: Exception) {

            }
        })
    }
}
