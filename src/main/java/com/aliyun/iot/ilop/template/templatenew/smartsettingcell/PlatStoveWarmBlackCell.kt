/*
 * Shows one settings row in a Tangram layout, with a switch tied to a single integer device
 * property named by the cell's "switchKey" parameter. cellInited reads the cell's params to fill
 * the title, subtitle, key and help icon. postBindView then fetches the device, looks up that
 * property and subscribes to its changes, so the switch follows the device. A tap sends 1 or 0 for
 * the key, or, while the device is offline, returns the switch to the property's value.
 * postUnBindView drops the subscription.
 */
package com.aliyun.iot.ilop.template.templatenew.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch

import androidx.appcompat.widget.AppCompatTextView

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.TypeReference
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.BaseProperty
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.util.HxrDialogBlack
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatStoveWarmBlackCell : FrameLayout, ITangramViewLifeCycle {
    private val mSwitch: Switch
    private val mTitle: AppCompatTextView
    private val mSubTitle: AppCompatTextView
    private val mIvQuestion:ImageView
    /**
     * Set in cellInited and read again in postBindView, so postBindView does nothing until
     * cellInited has stored a params object.
     */
    private var params: JSONObject? = null

    private var mDevice: CommonMarsDevice? = null
    private var mSwitchkey: String? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * The property named by the switch key. A state of 1 shows the switch on; any other value, or
     * no bound property, shows it off.
     */
    private var mSterStoveWarmLinkImpl: BaseProperty<Int>? = null
    private var cornerRadius = 0
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Assigned only in postBindView and kept so postUnBindView can remove the same listener
     * instance.
     */
    private lateinit var mOnParamChangeListener1: OnParamChangeListener<Int>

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
        inflate(getContext(), R.layout.view_template_smartsetting_stove_warm_black, this)
        mSwitch = findViewById(R.id.switch_btn)
        mTitle = findViewById(R.id.tv_cell_title)
        mSubTitle = findViewById(R.id.tv_cell_tips)
        mIvQuestion = findViewById(R.id.iv_question)


        // 点击
        mSwitch.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // The Switch has already flipped its checked state when this runs, so when the
                // device is offline the switch is reset from the property and the user's toggle is
                // discarded.
                if (!statuEnable()) {
                    updateSterStoveWarmLink()
                    return
                }
                // The new checked state picks the value: checked sends {key: 1} and unchecked
                // sends {key: 0}. The switch is not touched here; it is resynced when the property
                // listener fires.
                if (mSwitch.isChecked()) {
                    val mParams = hashMapOf<String, Any>(
                        (mSwitchkey?:"") to 1
                    )
                    mDevice?.setProperties(mParams, setHoodStoveLinkCallBack)
                } else {
                    val mParams = hashMapOf<String, Any>(
                        (mSwitchkey?:"") to 0
                    )
                    mDevice?.setProperties(mParams, setHoodStoveLinkCallBack)
                }
            }
        })
    }

    /**
     * Both writes share this callback. Only a failure is reported, as a toast.
     */
    private val setHoodStoveLinkCallBack = IPanelCallback { success, _ ->
        if (!success) {
            ToastHelper.toast(R.string.err_operate_failed)
        }
    }


    /**
     * Only the OFFLINE status blocks a write; a null status property or any other state lets the
     * write go ahead.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    private fun updateSterStoveWarmLink() {
        if(mSterStoveWarmLinkImpl?.state == 1){
            mSwitch.isChecked=true
        }else{
            mSwitch.isChecked=false
        }
    }
    override fun cellInited(cell: BaseCell?) {
        cell?.let { cell ->
            // 产品型号信息 实体
            mProductInfo =cell.serviceManager?.getService(HxrDeviceConfigInfoEntity::class.java);
            // 基础信息
            params = (cell.extras.getJSONObject("params") as JSONObject?)
            cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0

            // The fallback padding applies only when the cell style itself has no margin entry.
            if (cell.style.extras?.get("margin") == null) {
                params?.getJSONObject("itemStyle")?.let {
                    val margin = it.getObject<ArrayList<Int>>(
                        "margin",
                        object : TypeReference<ArrayList<Int>>() {}
                    )
                    // Only a four-element margin list counts, and its values are never read: the
                    // padding is always 21dp left and right and 7dp top and bottom.
                    if ((margin != null) && margin.isNotEmpty() && (margin.size == 4)) {
                        this.setPadding(
                            SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f), SizeUtils.dp2px(21f),
                            SizeUtils.dp2px(7f)
                        )
                    }
                }
            }

            params?.let {

                UIUtils.setText(mTitle,it.getString("title")?:"")
                UIUtils.setText(mSubTitle,it.getString("subTitle")?:"")
                mSwitchkey = it.getString("switchKey") ?: ""

                // The help icon is shown and wired only when params exist. The dialog text is
                // fixed, and its single button just dismisses it.
                mIvQuestion.visibility = VISIBLE
                mIvQuestion.setOnClickListener(object :OnMultiClickListener(){
                    override fun doClick(view: View) {
                        HxrDialogBlack.builder(context)
                            .setTitle("灶暖联动")
                            .setContent("功能开启后，打开灶具将自动开启消毒柜暖盘模式")
                            .setHint2("注：该功能每4个小时内仅触发1次")
                            .setLeftTxet("我知道了")
                            .setLeftColorRes(context.resources.getColor(R.color.white))
                            .setLeftClick { dialog, _ ->
                                dialog.dismiss()
                            }
                            .show();
                    }

                })
            }
        }
    }

    /**
     * Runs after cellInited. If the device service or params are missing, no property is looked up
     * and no listener is added.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.let { cell ->
            mDevice = cell.serviceManager?.getService(CommonMarsDevice::class.java);
            mDevice?.let { device ->
                params?.let {
                    mStatusImpl = device.deviceStatusProperty
                    val switchKey = it.getString("switchKey") ?: ""
                    mSwitchkey = switchKey
                    // Re-reads the key from params so that the bound property and the key used for
                    // writes stay the same.
                    mSterStoveWarmLinkImpl = device.getParamImpl(switchKey) as BaseProperty<Int>;

                    mOnParamChangeListener1 = object : OnParamChangeListener<Int> {
                        override fun onChange(paramName: String, value: Int) {
                            updateSterStoveWarmLink()
                        }
                    }
                    mSterStoveWarmLinkImpl?.addOnParamChangeListener(mOnParamChangeListener1)
                    // Syncs the switch right away instead of waiting for the first change event.
                    updateSterStoveWarmLink()
                }
            }
        }
    }

    /**
     * The safe call skips removal when no property was bound, so the lateinit listener is never
     * read in that case.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mSterStoveWarmLinkImpl?.removeOnParamChangeListener(mOnParamChangeListener1)
    }

}
