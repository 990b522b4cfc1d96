/*
 * Renders a Tangram cell that shows a device's NFC quick-start setting and opens a screen to
 * change it. cellInited runs first: it reads the cell's "params" JSON for the title, subtitle,
 * support flags and default selection, and turns an optional itemStyle margin into padding.
 * postBindView then finds the device service, picks the current setting from the app cache or the
 * default, shows its label and installs a click handler. The click sends the device id, product
 * key, flags and default to PlatTemplateNFCSettingWithAiActivity and refreshes the label when that
 * screen returns RESULT_OK. The flags and default are set in cellInited and only read inside the
 * click, so a click sends whatever values the last cellInited stored.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.aliyun.iot.ilop.template.templatenew.PlatTemplateNFCSettingWithAiActivity
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.cache.core.ICache
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 智能设置 NFC快速启动设置 CELL
 */
class PlatNFCSettingWithAiCell : FrameLayout, ITangramViewLifeCycle {
    private val mTvNfcState: TextView
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView
    private var cornerRadius = 0
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Used as the fallback setting description when the cache has nothing for this device, and
     * sent to the settings screen as "defaultSet".
     */
    private var defaultSelectType = "智能控制" //App默认选中挡位
    private var isSupportAi: Boolean = false
    private var isSupportQuickStart: Boolean = false //是否支持一键启动

    /**
     * All four constructors do the same work: inflate the NFC setting layout into this
     * FrameLayout, find the three text views and set a white background.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        setBackgroundResource(R.color.hxr_color_white)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)

        setBackgroundResource(R.color.hxr_color_white)
    }

    /**
     * Reads configuration only; this method sets no click handler and reads no cache. The device
     * service and the status label are handled in postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
        cell?.let {
            mProductInfo = it.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)

            params = it.extras.getJSONObject("params") as JSONObject?
            cornerRadius = it.style.extras?.getInteger("cornerRadius") ?: 0
            // The itemStyle margin is used only when the cell style has no "margin" of its own.
            if (it.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                if (itemStyle != null) {
                    val margin = itemStyle.getObject<ArrayList<Int>>("margin", ItemMarginTypeReference())
                        ?: arrayListOf()
                    // Only a list of exactly four values is used; any other size leaves the
                    // padding unchanged. setPadding takes left, top, right, bottom, so [8,16,0,12]
                    // gives left 12dp, top 8dp, right 16dp and bottom 0dp.
                    if (margin.isNotEmpty() && margin.size == 4) {
                        // margin 顺序为 上、右、下、左
                        setPadding(
                            SizeUtils.dp2px(margin[3].toFloat()),
                            SizeUtils.dp2px(margin[0].toFloat()),
                            SizeUtils.dp2px(margin[1].toFloat()),
                            SizeUtils.dp2px(margin[2].toFloat())
                        )
                    }
                }
            }
            // Missing keys fall back to an empty text, false, or the same "智能控制" default the field
            // starts with. So a params object without these keys resets any earlier values.
            params?.let { mParams ->
                val title = mParams.getString("title") ?: ""
                UIUtils.setText(mTitle, title)

                val subTitle = mParams.getString("subTitle") ?: ""
                UIUtils.setText(mSubTitle, subTitle)

                isSupportAi = mParams.getBoolean("isSupportAi") ?: false
                isSupportQuickStart = mParams.getBoolean("isSupportQuickStart") ?: false
                defaultSelectType = mParams.getString("defaultSelectType") ?: "智能控制"
            }
        }
    }

    /**
     * Runs on each bind and recomputes the label, so a setting changed elsewhere and written to
     * the cache shows up on the next bind.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            val service =
                it.serviceManager?.getService(CommonMarsDevice::class.java)
            val productKey = service?.productKey ?: ""
            var nse = NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL
            val cache: ICache = CacheUtils.APP
            // The cache key is "nfc-" followed by the device iotId. An empty or missing entry
            // falls back to defaultSelectType.
            val typeSetting = cache.get("nfc-${service!!.iotId}") ?: ""
            val nfcSettingType = if (TextUtils.isEmpty(typeSetting)) defaultSelectType else typeSetting
            // The stored value is a description string that is mapped back to an enum. Only the
            // one-key-start status gets a custom menu name, and only when NFCSettingUtil has start
            // info for this device; otherwise the enum's own desc is shown.
            val temp = NfcStatusEnum.getSwitchByDesc(nfcSettingType)
            if (temp.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                val nfcStartInfo = NFCSettingUtil.getNfcStartInfo(service!!.iotId)
                UIUtils.setText(mTvNfcState, nfcStartInfo?.menuName ?: temp.desc)
            } else {
                UIUtils.setText(mTvNfcState, temp.desc)
            }
            // Each bind replaces the previous listener, so the click always uses this bind's
            // service and productKey.
            setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View) {
                    val intent = Intent(context, PlatTemplateNFCSettingWithAiActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iotId", service?.iotId ?: "")
                    bundle.putString("productKey", productKey)
                    bundle.putBoolean("supportAiScreen", isSupportAi ?: false)
                    bundle.putBoolean("supportQuickStart", isSupportQuickStart ?: false)
                    bundle.putString("defaultSet", defaultSelectType ?: "")
                    intent.putExtras(bundle)
                    // Requires the view's context to be a FragmentActivity, because the result
                    // callback is registered through it.
                    ActivityResultUtils.startForResult(context as FragmentActivity, intent) { resultCode, _ ->
                        if (resultCode == Activity.RESULT_OK) {
                            // After a successful return, the status is read again through
                            // NFCSettingUtil instead of the cache. The same one-key-start
                            // menu-name rule as in postBindView is used. Any other result code
                            // leaves the label as it was.
                            val nfcStatusEnum =
                                NFCSettingUtil.getNfcStatusEnum(
                                    productKey,
                                    service!!.iotId
                                )
                            if (nfcStatusEnum.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                                UIUtils.setText(
                                    mTvNfcState,
                                    NFCSettingUtil.getNfcStartInfo(service!!.iotId)?.menuName ?: nfcStatusEnum.desc
                                )
                            } else {
                                UIUtils.setText(mTvNfcState, nfcStatusEnum.desc)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Nothing to release here; the click listener is replaced on the next bind.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }
}
