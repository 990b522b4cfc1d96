/*
 * Shows the device's automatic screen-off delay in a Tangram cell and lets the user change it. On
 * bind, the cell takes the MimemexDevice from the cell's service manager, reads property siid 20 /
 * piid 2, folds the value into one of four codes (0–3) and shows it as a label. Tapping the delay
 * text first checks that the device is not offline, then opens a single-select dialog. The chosen
 * code is written back to the device, and the label is updated locally without waiting for the
 * device to report it. Unbinding drops the device reference.
 */
package com.aliyun.iot.ilop.mimemex.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.familyhealth.views.SingleSelectWithUnitChangeBlackDialog
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * 自动息屏
 */
class MimemexAutoCloseScreenBlackCell: FrameLayout, ITangramViewLifeCycle {

    private val mTvDelayTime: TextView
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView
    /**
     * Set in postBindView and cleared in postUnBindView. While it is null, taps pass the offline
     * check, and a selection only changes the label without writing anything.
     */
    private var mDevice: MimemexDevice? = null
    //0:1分钟 | 1:3分钟 | 2:5分钟 | 3:不息屏
    private var autoCloseTime = AUTO_CLOSE_3_MIN
    companion object{
        private const val TAG = "MimemexAutoCloseScreen"
        /**
         * This service/property id pair addresses the auto-close setting, both when reading it in
         * fetchAutoCloseTime and when writing it from the dialog.
         */
        private const val AUTO_CLOSE_SIID = 20
        private const val AUTO_CLOSE_PIID = 2

        /**
         * These codes are the values stored on the device. The dialog's labels "1", "3", "5" and
         * "不息屏" map to codes 0, 1, 2 and 3 in both directions.
         */
        private const val AUTO_CLOSE_1_MIN = 0
        private const val AUTO_CLOSE_3_MIN = 1
        private const val AUTO_CLOSE_5_MIN = 2
        private const val AUTO_CLOSE_NEVER = 3
    }

    /**
     * All three constructors inflate the same layout and wire the same tap handling, so the cell
     * behaves the same however it is created.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_mimemex_auto_close_screen_black, this)
        mTvDelayTime = findViewById<TextView>(R.id.tv_delay_time)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_cell_title)
        mSubTitle = findViewById<AppCompatTextView>(R.id.tv_cell_tips)

        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()){
                    showAutoCloseDialog()
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_mimemex_auto_close_screen_black, this)
        mTvDelayTime = findViewById<TextView>(R.id.tv_delay_time)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_cell_title)
        mSubTitle = findViewById<AppCompatTextView>(R.id.tv_cell_tips)

        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()){
                    showAutoCloseDialog()
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_mimemex_auto_close_screen_black, this)
        mTvDelayTime = findViewById<TextView>(R.id.tv_delay_time)
        mTitle = findViewById<AppCompatTextView>(R.id.tv_cell_title)
        mSubTitle = findViewById<AppCompatTextView>(R.id.tv_cell_tips)

        mTvDelayTime.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable()){
                    showAutoCloseDialog()
                }
            }
        })
    }


    private fun fetchAutoCloseTime(mDevice: MimemexDevice){
        val value = mDevice.getPropertyValue(
            AUTO_CLOSE_SIID,
            AUTO_CLOSE_PIID
        )
        // String values go through toFloatOrNull, so "2.0" or "2.7" both become 2, where a direct
        // toIntOrNull would give the default instead. Null or unparsable values fall back to the
        // 3-minute code.
        autoCloseTime = when (value) {
            is Number -> value.toInt()
            is String -> value.toFloatOrNull()?.toInt() ?: AUTO_CLOSE_3_MIN
            else -> AUTO_CLOSE_3_MIN
        }
        // 确保 autoCloseTime 只能是预设值
        autoCloseTime = when (autoCloseTime) {
            // Out-of-range numbers such as 7 or -1 are replaced by the 3-minute code, so showText
            // and the dialog only ever see the four known codes.
            AUTO_CLOSE_1_MIN, AUTO_CLOSE_3_MIN, AUTO_CLOSE_5_MIN, AUTO_CLOSE_NEVER -> autoCloseTime
            else -> AUTO_CLOSE_3_MIN
        }
        showText(autoCloseTime)
    }

    private fun showAutoCloseDialog(){
        val items: ArrayList<String> = arrayListOf(
            "1",
            "3",
            "5",
            "不息屏"
        )
        // This preselects the dialog row that matches the current code. Since autoCloseTime is
        // clamped, the else branch only matches code 3.
        val currentValue: String = when (autoCloseTime) {
            AUTO_CLOSE_1_MIN -> "1"
            AUTO_CLOSE_3_MIN -> "3"
            AUTO_CLOSE_5_MIN -> "5"
            else -> "不息屏"
        }
        val unit = "分钟"
        val subTag = "自动息屏"
        val selectDialog = SingleSelectWithUnitChangeBlackDialog()
        val activity = context as FragmentActivity
        val tagTextSize = R.dimen.text_size_30
        val tagColor = R.dimen.hxr_font_big

        selectDialog.showSelect(
            activity=activity,
            titleName=subTag,
            unit=unit,
            datas=items,
            defaultValue=currentValue,
            listener=object: SingleSelectWithUnitChangeBlackDialog.OnSelectItemBlackListener{
                override fun onSelectTime(time: String, pos: Int) {
                    // Any label other than "1", "3" or "5", including "不息屏", maps to code 3.
                    val select = when (time) {
                        "1" -> AUTO_CLOSE_1_MIN
                        "3" -> AUTO_CLOSE_3_MIN
                        "5" -> AUTO_CLOSE_5_MIN
                        else -> AUTO_CLOSE_NEVER
                    }
                    if (mDevice != null) {
                        // A single parameter is sent, and the iotId falls back to an empty string
                        // when the device has none.
                        mDevice?.setProperties(
                            listOf(
                                YunMiRpcSetParam(
                                    mDevice?.iotId ?: "",
                                    AUTO_CLOSE_SIID,
                                    AUTO_CLOSE_PIID,
                                    select
                                )
                            )
                        )
                    }
                    // Local state changes whether or not a device was present to receive the
                    // write, so the label always reflects the user's pick right away.
                    autoCloseTime = select
                    showText(autoCloseTime)
                    selectDialog.dismiss()
                }
            },
            selectTextSize=tagTextSize,
            unSelectTextSize=tagColor
        )
    }

    private fun showText(status :Int){
        // Every status other than 0, 1 or 2 is shown as the never-off label.
        val text = when(status){
            AUTO_CLOSE_1_MIN -> "1分钟"
            AUTO_CLOSE_3_MIN -> "3分钟"
            AUTO_CLOSE_5_MIN -> "5分钟"
            else -> "不息屏"
        }

        mTvDelayTime.text = text

    }

    /**
     * 部分功能离线不可用
     */
    private fun statuEnable():Boolean{
        // Only a present device that reports offline blocks the dialog. A missing device lets it
        // open.
        if(mDevice != null){
            if (!mDevice!!.online){
                ToastHelper.toast("设备已离线，请联网成功后设置")
                return false
            }
        }
        return true
    }

    override fun cellInited(cell: BaseCell?) {

    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // If the service is absent, mDevice becomes null and the label keeps whatever text it
            // showed before.
            val service = cell.serviceManager?.getService(MimemexDevice::class.java)
            mDevice = service
            service?.apply {
                fetchAutoCloseTime(this)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Clearing the reference keeps a recycled view from writing to the previously bound
        // device.
        mDevice = null
    }
}
