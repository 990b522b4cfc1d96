/*
 * Shows the device's current NFC tap action in a Tangram cell and lets the user pick a new one
 * from a single-column picker. Each constructor inflates the same layout and caches the status
 * text view. postBindView then finds the CommonMarsDevice through the cell's service manager,
 * fills the label from NFCSettingUtil and installs a click listener. On click the handler rereads
 * the stored setting and preselects it in the picker. On confirmation it updates the label and
 * writes the chosen text back through NFCSettingUtil.setNFCSetting, keyed by iotId.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.model.NfcStatusEnum
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.nfc.NFCSettingUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * NFC功能展示cell
 */
class NFCSettingCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Starts with the two enum descriptions; postBindView replaces it with the product-specific
     * list from NFCSettingUtil, so the picker shows whatever that returns for the bound device.
     */
    private var selectList: ArrayList<String> = arrayListOf(NfcStatusEnum.DEV_NFC_GOTO_COOKBOOK.desc,
        NfcStatusEnum.DEV_NFC_GOTO_DEVICE_CONTROL.desc)
    /**
     * Captured at bind time and read on every click to decide whether the device is online.
     */
    private var mStatusProperty: StatusPropertyImpl? = null
    /**
     * Assigned in every constructor, so it is set once the view exists.
     */
    val mTvNfcState: TextView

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
     * Does nothing for a null cell; a missing device, productKey or iotId becomes an empty string
     * before it reaches NFCSettingUtil.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let {
            var device = cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mStatusProperty = device?.deviceStatusProperty
            var productKey: String = device?.productKey ?: ""
            var iotId: String = device?.iotId ?: ""
            val nfcSetting = NFCSettingUtil.getNFCSetting(productKey, iotId)
            selectList = NFCSettingUtil.getNfcSelectList(productKey)
            UIUtils.setText(mTvNfcState, nfcSetting)
            // Replaces any listener from an earlier bind, so a recycled view acts on the device
            // bound most recently.
            setOnClickListener {
                // An offline device only gets a toast; the picker is not shown.
                if (!mStatusProperty?.state?.enable!!) {
                    ToastHelper.toast("设备已离线，请联网成功后设置")
                    return@setOnClickListener
                }
                // Reads productKey through getDeviceInfo, unlike the bind-time read, and rereads
                // the setting so the preselection reflects any change made since bind.
                var productKey: String = device?.getDeviceInfo()?.productKey ?: ""
                var iotId: String = device?.iotId ?: ""
                val nfcSetting = NFCSettingUtil.getNFCSetting(productKey, iotId)
                // Stays 0 when the saved text matches no option; with duplicate entries the last
                // match wins because the loop never stops early. Example: list [A, B] with saved B
                // gives index 1.
                var selectIndex: Int = 0
                selectList.forEachIndexed { index, itemString ->
                    if (itemString == nfcSetting) {
                        selectIndex = index
                    }
                }
                // The host context must be a FragmentActivity, because the dialog is shown through
                // it.
                SingleColumnPickerDialog.Builder<String>()
                    .setList(selectList)
                    .setUnit("")
                    .setCyclic(false)
                    .setDefaultSelectItem(selectIndex)
                    .setSelectListener(object : OnSingleColumnSelectListener<String> {
                        // The chosen string serves as both the label and the stored value; a null
                        // choice is stored as an empty string.
                        override fun onDateSet(dialog: DialogFragment?, date: String?) {
                            dialog?.dismiss()
                            UIUtils.setText(mTvNfcState, date)
                            var iotId = device?.iotId ?: ""
                            NFCSettingUtil.setNFCSetting(iotId, date ?: "")
                        }

                        override fun cancelDateSet(date: String?) {
                        }
                    })
                    .build()
                    .commitShow(context as FragmentActivity)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
    }

}
