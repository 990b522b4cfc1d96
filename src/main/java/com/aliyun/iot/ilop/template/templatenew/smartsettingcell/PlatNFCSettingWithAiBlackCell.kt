/*
 * Shows a device's current NFC action in a Tangram list cell and opens an NFC setting screen when
 * the cell is tapped. cellInited reads the title, subtitle, AI and quick-start flags and the
 * default selection from the cell's "params" extras, and may apply fixed padding. postBindView
 * gets the device from the cell's service manager, works out the label from the app cache entry
 * keyed by "nfc-" plus the iotId, and sets the click listener. When the setting activity returns
 * RESULT_OK, the label is read again through NFCSettingUtil.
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
import com.alibaba.fastjson.TypeReference
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.aliyun.iot.ilop.template.templatenew.PlatTemplateNFCSettingWithAiActivity
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatNFCSettingWithAiBlackCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Each constructor inflates the same layout and binds the same three views, because the view
     * fields are read-only and must be assigned in every constructor path.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_smartsetting_nfc_set_black, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_smartsetting_nfc_set_black, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_smartsetting_nfc_set_black, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.view_template_smartsetting_nfc_set_black, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
    }

    /**
     * Declared without an initializer, so it is assigned only in the constructors; it holds the
     * label that shows the current NFC action.
     */
    private val mTvNfcState: TextView

    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView

    /**
     * Set in postBindView and read in the click handler to decide whether the device is online.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    private var cornerRadius = 0
    private var params: JSONObject? = null
    private var isSupportAi = false
    private var isSupportQuickStart = false
    /**
     * Fallback description used when the cache holds no NFC value for the device; it is also sent
     * to the setting activity as "defaultSet".
     */
    private var defaultSelectType = "智能控制"

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            // Without a "params" object in the extras, params stays null and the values below keep
            // their defaults.
            params = cell.extras.getJSONObject("params") as JSONObject?
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
            // The padding rule runs only when the cell style has no "margin" key, so a style
            // margin takes precedence over the item margin in params. For example, an itemStyle
            // margin of [0, 0, 0, 0] still gives 21 dp left and right and 7 dp top and bottom,
            // because the margin values themselves are never used.
            if (cell.style.extras?.get("margin") == null) {
                val itemStyle = params?.getJSONObject("itemStyle")
                itemStyle?.apply {
                    val itemMargin =
                        getObject<ArrayList<Int>>(
                            "margin",
                            object : TypeReference<ArrayList<Int>>() {}) ?: arrayListOf()
                    // A four-value item margin switches to the fixed cell padding
                    if (itemMargin.isNotEmpty() && itemMargin.size == 4) {
                        setPadding(
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f),
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f)
                        )
                    }
                }
            }
            // These fields keep their last values when params is missing, so a cell without params
            // uses the defaults set at declaration.
            params?.let {
                val title = it.getString("title") ?: ""
                UIUtils.setText(mTitle, title)

                val subTitle = it.getString("subTitle") ?: ""
                UIUtils.setText(mSubTitle, subTitle)

                // Missing keys give null here, so each flag falls back to false.
                isSupportAi = it.getBoolean("isSupportAi") ?: false
                isSupportQuickStart = it.getBoolean("isSupportQuickStart") ?: false
                defaultSelectType = it.getString("defaultSelectType") ?: "智能控制"
            }
        }
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            // The device is looked up again on every bind rather than stored from cellInited.
            val mCommonMarsDevice = serviceManager?.getService(CommonMarsDevice::class.java)
            mStatusProperty = mCommonMarsDevice?.deviceStatusProperty
            val itemProductKey = mCommonMarsDevice?.productKey ?: ""
            // The cache stores a description string, not an enum value. A missing or empty entry
            // falls back to defaultSelectType before the lookup below.
            var nfcTypeVal =
                CacheUtils.APP[("nfc-" + mCommonMarsDevice!!.iotId)] ?: ""

            if (TextUtils.isEmpty(nfcTypeVal)) {
                nfcTypeVal = defaultSelectType
            }
            // Maps the description string to its NFC enum entry so it can be compared by value.
            val nfcTypeBySwitch = NfcStatusEnum.getSwitchByDesc(nfcTypeVal)
            // One-key-start shows the menu name of the stored start info for this iotId, not the
            // enum description, which stays when no menu name is stored.
            if (nfcTypeBySwitch.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                val type =
                    NFCSettingUtil.getNfcStartInfo(mCommonMarsDevice.iotId)
                UIUtils.setText(mTvNfcState, type?.menuName ?: nfcTypeBySwitch.desc)
            } else {
                UIUtils.setText(mTvNfcState, nfcTypeBySwitch.desc)
            }

            // A new listener replaces the old one on each bind, so the captured device and product
            // key always come from the latest bind.
            this@PlatNFCSettingWithAiBlackCell.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(view: View) {
                    // When the device is offline, a toast is shown and the setting screen is not
                    // opened.
                    if (!mStatusProperty?.state?.enable!!) {
                        ToastHelper.toast("设备已离线，请联网成功后设置")
                    } else {
                        val intent = Intent(
                            context,
                            PlatTemplateNFCSettingWithAiActivity::class.java
                        )
                        // The setting activity receives these keys; the flags and the default come
                        // from whatever cellInited last stored.
                        val bundle = Bundle().apply {
                            putString("iotId", mCommonMarsDevice?.iotId ?: "")
                            putString("productKey", itemProductKey)
                            putBoolean("supportAiScreen", isSupportAi)
                            putBoolean("isSupportQuickStart", isSupportQuickStart)
                            putString("defaultSet",defaultSelectType)
                        }

                        intent.putExtras(bundle)
                        // The cast needs the cell's context to be a FragmentActivity. The label is
                        // refreshed only on RESULT_OK, so any other result code leaves the old
                        // text in place.
                        ActivityResultUtils.startForResult(context as FragmentActivity, intent) { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                // Reads the state with getNfcStatusEnum from the product key and
                                // iotId, not from the cache string used at bind time. The
                                // one-key-start branch below repeats the bind logic.
                                val nfcTypeBySwitch =
                                    NFCSettingUtil.getNfcStatusEnum(itemProductKey, mCommonMarsDevice!!.iotId)

                                if (nfcTypeBySwitch.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                                    val type =
                                        NFCSettingUtil.getNfcStartInfo(mCommonMarsDevice.iotId)
                                    UIUtils.setText(mTvNfcState, type?.menuName ?: nfcTypeBySwitch.desc)
                                } else {
                                    UIUtils.setText(mTvNfcState, nfcTypeBySwitch.desc)
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Nothing is released on unbind, so the click listener stays attached to the view.
     */
    override fun postUnBindView(cell: BaseCell?) {

    }
}
