/*
 * A Tangram cell view that hosts a device-specific menu block, supplied by an ARouter-resolved
 * ISmartCookProvider, and dims itself whenever the device status reports it is not enabled.
 * cellInited runs first and stores product info and params from the cell, and may apply padding.
 * postBindView then reads device identifiers from a HashMap service, swaps the provider's view
 * into mLlayout and subscribes to the device status property. postUnBindView drops that
 * subscription. refreshView is the single place that turns status into alpha, enabled state and
 * cover visibility.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.service.ISmartCookProvider
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.HashMap

class PeopleCookCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Container whose only child is the menu view supplied by the provider; it is emptied and
     * refilled on each bind.
     */
    private var mLlayout: LinearLayout
    /**
     * postBindView builds the menu only if both this and mProductInfo are non-null, so cellInited
     * must have run for the cell first.
     */
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    private var cornerRadius = 0
    /**
     * Refilled on every bind; becomes an empty string when the HashMap service lacks the key.
     */
    private var iotId=""
    private var productKey=""


    /**
     * Kept in a field so postUnBindView can remove the very instance that was registered.
     */
    private var statusPropertyListener: OnParamChangeListener<StatusEnum>? = null
    private var mStatusProperty: StatusPropertyImpl? = null
    // Swallows clicks while the cell is disabled
    private var mCoverView: View

    /**
     * All four constructors do the same setup, assigning both non-null view fields from the
     * inflated layout; a change to one should be copied to the others.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_peoplecookcell, this)
        mLlayout = findViewById(R.id.ll_layout)
        mCoverView = findViewById(R.id.cover_view)
        // The empty handler still makes the cover consume taps, so nothing underneath receives
        // them while the cover is visible.
        mCoverView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_peoplecookcell, this)
        mLlayout = findViewById(R.id.ll_layout)
        mCoverView = findViewById(R.id.cover_view)
        mCoverView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_template_peoplecookcell, this)
        mLlayout = findViewById(R.id.ll_layout)
        mCoverView = findViewById(R.id.cover_view)
        mCoverView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context, attrs, defStyleAttr, defStyleRes
    ) {
        inflate(getContext(), R.layout.view_template_peoplecookcell, this)
        mLlayout = findViewById(R.id.ll_layout)
        mCoverView = findViewById(R.id.cover_view)
        mCoverView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
            }

        })
    }

    override fun cellInited(cell: BaseCell?) {
        cell?.let { base ->
            mProductInfo = base.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // The cast yields null when the cell has no "params" entry, which later blocks the
            // menu from being built.
            params = base.extras.getJSONObject("params") as JSONObject?
            cornerRadius = base.style.extras?.getInteger("cornerRadius") ?: 0

            val margin = base.style.extras?.get("margin")

            // Padding from itemStyle is used only when the style extras carry no "margin" key;
            // when that key is present, this method applies no padding at all.
            if (margin == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val margin1 =
                        itemStyle.getObject(
                            "margin",
                            object : TypeReference<ArrayList<Int>>() {}) as ArrayList<Int>? ?: ArrayList<Int>()


                    // margin order: top, right, bottom, left
                    if (margin1.isNotEmpty() && margin1.size == 4) {
                        // setPadding takes left, top, right, bottom, hence indices 3, 0, 1, 2; for
                        // example [8, 12, 8, 12] gives left 12dp, top 8dp, right 12dp, bottom 8dp.
                        // Arrays that do not have four entries are ignored.
                        setPadding(
                            SizeUtils.dp2px(margin1[3].toFloat()),
                            SizeUtils.dp2px(margin1[0].toFloat()),
                            SizeUtils.dp2px(margin1[1].toFloat()),
                            SizeUtils.dp2px(margin1[2].toFloat())
                        )
                    }
                }
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.let { base ->

            val mutableMap = base.serviceManager?.getService(
                HashMap::class.java
            )

            // Each identifier falls back to an empty string when the map or the key is missing,
            // and all of them are passed on to the provider unchanged.
            val productCid = mutableMap?.get("productType")?.toString() ?: ""
            iotId = mutableMap?.get("iotId")?.toString() ?: ""
            productKey = mutableMap?.get("productKey")?.toString() ?: ""
            val deviceMacList = mutableMap?.get("deviceMacList")?.toString() ?: ""

            if (params != null && mProductInfo != null) {
                // Without a CommonMarsDevice service nothing is built and no listener is attached,
                // so the view keeps its previous state.
                base.serviceManager?.getService(CommonMarsDevice::class.java)
                    ?.let { mCommonMarDevice ->
                        val cookProvider =
                            ARouter.getInstance().build("/sm/devsmartcookcell").navigation() as ISmartCookProvider

                        val deviceExclusiveMenuBlack =
                            cookProvider.getDeviceExclusiveMenuBlack(
                                getContext(),
                                productCid,
                                deviceMacList,
                                productKey,
                                iotId
                            )

                        // Clearing first keeps rebinds from stacking several menu views in the
                        // container.
                        mLlayout.removeAllViews()
                        mLlayout.addView(deviceExclusiveMenuBlack)

                        mStatusProperty =
                            mCommonMarDevice.deviceStatusProperty

                        statusPropertyListener =
                            object : OnParamChangeListener<StatusEnum> {
                                override fun onChange(
                                    paramName: String,
                                    data: StatusEnum
                                ) {
                                    // The StatusEnum value is ignored; refreshView re-reads the
                                    // property state, and the post moves the work to the main
                                    // thread.
                                    MainTaskHandler.post { refreshView() }
                                }
                            }

                        // Each bind registers a new listener and overwrites the field, so only the
                        // most recently added one can be removed on unbind.
                        mStatusProperty?.addOnParamChangeListener(statusPropertyListener as OnParamChangeListener<StatusEnum>)

                        // Applies the current status right away instead of waiting for the first
                        // change event.
                        refreshView()
                    }
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        statusPropertyListener?.let {
            // Only the subscription is removed; the menu view and the current alpha and enabled
            // state are left as they are.
            mStatusProperty?.removeOnParamChangeListener(it)
        }
    }
    /**
     * Enabled only when state.enable is exactly true; a null property or null state counts as
     * disabled, giving alpha 0.4 and a visible cover.
     */
    fun refreshView() {
        // Posting to the view's queue ensures the UI changes run on the main thread.
        post {
            if (mStatusProperty?.state?.enable == true) {
                alpha = 1f
                isEnabled = true
                mCoverView.visibility = View.GONE

            } else {
                alpha = 0.4f
                isEnabled = false
                mCoverView.visibility = View.VISIBLE
            }
        }
    }
}
