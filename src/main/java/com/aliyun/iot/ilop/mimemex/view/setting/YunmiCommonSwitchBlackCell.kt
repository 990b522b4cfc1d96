/*
 * Renders a Tangram setting row with a title, a subtitle, an optional help icon and a switch tied
 * to one device property given by siid and piid. Tangram calls cellInited first to read the row's
 * params and padding. It then calls postBindView to fill the views, attach listeners and set the
 * switch from the device's cached value, and postUnBindView to detach. A tap writes the new state
 * when the device is online and snaps back otherwise, while change callbacks keep the switch in
 * step.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.OnDevicePropertiesChangeListener
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.mimemex.data.YunMiRpcSetParam
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunmiCommonSwitchBlackCell @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyle, defStyleRes), ITangramViewLifeCycle {
    private var cornerRadius = 0

    // The layout must be inflated before the views below are looked up
    init {
        inflate(context, R.layout.view_template_yunmi_smartsetting_common_switch_black, this)
    }

    private val mTitle: AppCompatTextView = findViewById(R.id.tv_cell_title)
    private val mContent: AppCompatTextView = findViewById(R.id.tv_cell_tips)
    private val mSwitch: Switch = findViewById(R.id.switch_btn)
    private val mIvQuestion: ImageView = findViewById(R.id.iv_question)
    /**
     * Set on each bind and cleared on unbind; the change listener reads through it.
     */
    private var mMimemexDevice: MimemexDevice? = null
    private var params: JSONObject? = null
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null

    override fun cellInited(cell: BaseCell?) {
        cell?.apply {
            mProductInfo = serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java)
            params = extras.getJSONObject("params") as JSONObject?
            cornerRadius = style.extras?.getInteger("cornerRadius") ?: 0

            //没有设置margin属性
            if (style.extras?.get("margin") == null) {
                // This runs only when the style has no margin, and it needs the itemStyle margin
                // list to hold exactly four entries. The padding set is then fixed at 21dp left
                // and right and 7dp top and bottom, whatever those entries are.
                val margin = (params?.getJSONObject("itemStyle")?.getObject<ArrayList<Int>>("margin", ItemMarginTypeReference())
                        ?: arrayListOf())
                if (margin.isNotEmpty() && margin.size == 4) {
                    setPadding(SizeUtils.dp2px(21f), SizeUtils.dp2px(7f), SizeUtils.dp2px(21f), SizeUtils.dp2px(7f))
                }
            }
        }
    }

    /**
     * Property address of the switch; each falls back to 0 when params omit it.
     */
    private var mSiid = 0
    private var mPiid = 0
    override fun postBindView(cell: BaseCell?) {
        cell?.apply {
            // Nothing below runs if cellInited found no params, and the device part needs the
            // service manager to supply a MimemexDevice.
            this@YunmiCommonSwitchBlackCell.params?.apply {
                mSiid = getInteger("siid") ?: 0
                mPiid = getInteger("piid") ?: 0
                this@YunmiCommonSwitchBlackCell.mMimemexDevice = serviceManager?.getService(MimemexDevice::class.java)
                mMimemexDevice?.apply {
                    val title = getString("title")
                    val subTitle = getString("subTitle")
                    UIUtils.setText(mTitle, title)
                    UIUtils.setText(mContent, subTitle)

                    val visible = getBoolean("isQuestionMarkVisible") ?: false
                    val questionTitle = getString("questionTitle") ?: ""
                    val questionContent = getString("questionContent") ?: ""
                    // A hidden icon gets no click listener. A visible one opens a dialog with the
                    // configured question title and content and a single button that dismisses it.
                    if (visible) {
                        mIvQuestion.visibility = View.VISIBLE
                        mIvQuestion.setOnClickListener(object : OnMultiClickListener() {
                            override fun doClick(v: View?) {
                                HxrDialogBlack.builder(context)
                                        .setTitle(questionTitle)
                                        .setContent(questionContent)
                                        .setLeftTxet("我知道了")
                                        .setLeftColorRes(context.resources.getColor(R.color.white))
                                        .setLeftClick { dialog, _ ->
                                            dialog.dismiss()
                                        }
                                        .show()
                            }

                        })
                    } else {
                        mIvQuestion.visibility = View.GONE
                    }

                    // Added on every bind and removed only in postUnBindView, so bind and unbind
                    // must stay paired.
                    addDevicePropertiesListener(mPropertyChangeListener)
                    mSwitch.setOnClickListener {
                        // The Switch has already toggled when this runs, so isChecked is the
                        // requested new state.
                        if (online) {
                            setProperties(listOf(YunMiRpcSetParam(iotId, mSiid, mPiid, mSwitch.isChecked)))
                        } else {
                            ToastHelper.toast("设备已离线，请联网成功后设置")
                            // An offline tap undoes the toggle by restoring the cached value, or
                            // unchecks if nothing is cached.
                            mSwitch.isChecked = getPropertyValue(mSiid, mPiid)?.run {
                                tranState(this)
                            } ?: false
                        }
                    }
                    mSwitch.isChecked = getPropertyValue(mSiid, mPiid)?.run {
                        tranState(this)
                    } ?: false
                }
            }
        }
    }

    /**
     * An Int is on when nonzero, a String when it is "1" or "true" in any case, and a Boolean as
     * it is. Anything else, such as a Long, is off. For example, 2 and "TRUE" give true, and "0"
     * gives false.
     */
    private fun tranState(value: Any): Boolean {

        if(value is Int){
            return value != 0
        }else if(value is String){
            return if("1"== value || "true".equals(value, true)) true else false
        }else if(value is Boolean){
            return value
        }else{
            return false
        }

    }

    private val mPropertyChangeListener = object : OnDevicePropertiesChangeListener {
        override fun onChange() {
            // A null cached value leaves the switch unchanged.
            mMimemexDevice?.getPropertyValue(mSiid, mPiid)?.run {
                mSwitch.isChecked = tranState(this)
            }
        }

    }

    override fun postUnBindView(cell: BaseCell?) {
        mMimemexDevice?.apply {
            removeDevicePropertiesListener(mPropertyChangeListener)
        }
        // With the device cleared, a late change callback does nothing until the next bind.
        mMimemexDevice = null
    }

}
