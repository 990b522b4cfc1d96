/*
 * Shows the NFC tap action for the AI variant and opens a separate settings screen instead of an
 * inline picker. postBindView resolves the CommonMarsDevice and derives the label from
 * NFCSettingUtil.getNfcStatusEnum. In one-key-start mode it uses the saved start menu name
 * instead. A click passes iotId, productKey and the supportAiScreen extra to
 * TemplateNFCSettingWithAiActivity. When that screen returns RESULT_OK the label is recomputed the
 * same way, because the new choice is read back from NFCSettingUtil, not taken from the result
 * intent.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.aliyun.iot.ilop.template.page.TemplateNFCSettingWithAiActivity
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * ai版本 NFC功能展示cell
 */
class NFCSettingWithAiCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Set on bind and read on each click for the online check.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    private val mTvNfcState: TextView

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.view_template_smartsetting_nfc_set, this)
        mTvNfcState = findViewById(R.id.tv_nfc_state)
    }

    override fun cellInited(cell: BaseCell?) {

    }

    /**
     * The label logic here is repeated in the result callback, so a change to how the label is
     * chosen must be made in both places.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            var device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mStatusProperty = device?.deviceStatusProperty
            // Read from the cell's extras and forwarded unchanged to the settings screen.
            val supportAiScreen = cell.extras.getBoolean("supportAiScreen") ?: true
            var productKey: String = device?.productKey ?: ""

            val nfcStatusEnum: NfcStatusEnum =
                NFCSettingUtil.getNfcStatusEnum(productKey, device!!.iotId)
            // Compares the enum values rather than the constants themselves. In one-key-start mode
            // the label is the stored start entry's menuName; any other mode shows the enum's
            // description.
            if (nfcStatusEnum.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                UIUtils.setText(mTvNfcState, NFCSettingUtil.getNfcStartInfo(device!!.iotId)?.menuName!!)
            } else {
                UIUtils.setText(mTvNfcState, nfcStatusEnum.desc)
            }

            // The listener is replaced on every bind, so a recycled view opens the screen for the
            // device bound most recently.
            setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View) {
                    // An offline device only gets a toast; the settings screen is not opened.
                    if (!mStatusProperty?.state?.enable!!) {
                        ToastHelper.toast("设备已离线，请联网成功后设置")
                        return
                    }
                    var intent = Intent(
                        context,
                        TemplateNFCSettingWithAiActivity::class.java
                    )
                    var bundle = Bundle()
                    // iotId is read at click time with an empty fallback, while productKey and
                    // supportAiScreen are the values captured at bind.
                    var iotId = device?.iotId ?: ""
                    bundle.putString("iotId", iotId)
                    bundle.putString("productKey", productKey)
                    bundle.putBoolean("supportAiScreen", supportAiScreen)
                    intent.putExtras(bundle)
                    // The host context must be a FragmentActivity. The callback ignores the
                    // returned data and every result other than RESULT_OK, so cancelling leaves
                    // the label unchanged.
                    ActivityResultUtils.startForResult(
                        context as FragmentActivity,
                        intent
                    ) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            // Queried again instead of reusing the bind-time value, because the
                            // settings screen may have changed the stored mode.
                            val nfcStatusEnum: NfcStatusEnum =
                                NFCSettingUtil.getNfcStatusEnum(productKey, device!!.iotId)
                            if (nfcStatusEnum.value == NfcStatusEnum.DEV_NFC_GOTO_ONE_KEY_START.value) {
                                UIUtils.setText(mTvNfcState,
                                    NFCSettingUtil.getNfcStartInfo(device!!.iotId)?.menuName!!)
                            } else {
                                UIUtils.setText(mTvNfcState, nfcStatusEnum.desc)
                            }
                        }
                    }

                }
            })
        }
    }

    override fun postUnBindView(cell: BaseCell?) {

    }
}
