/*
 * Renders a setting row whose switch shows and writes one device property, chosen by siid and
 * piid. cellInited reads the cell's "params" JSON and style extras. postBindView then reads the
 * property ids and dialog texts, gets the device from the cell's service manager, registers a
 * property listener, wires the switch and sets its first state. postUnBindView removes the
 * listener. Turning the switch on when a dialog title and info are set asks for confirmation
 * first. Other taps write at once, and a tap while the device is offline reverts the switch to the
 * stored value.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.Gravity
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

///  云米设置项列表： 可支持二次确认提示、圆角样式，列表样式
class YunmiCommonSwitchWithDialogBlackCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * Set in postBindView and cleared in postUnBindView; while null, onChange leaves the switch
     * untouched.
     */
    private var mMimemexDevice: MimemexDevice? = null // 实例
    private var mSiid = 0 // 需要控制属性属于的 SIID
    private var mPiid = 0  // 需要控制的属性 Piid
    private var mDialogTitle = "" // 二次确认弹窗标题内容
    private var mDialogInfo = "" // 二次确认弹窗描述
    private var mDialogInfo2 = "" // 二次确认弹窗描述2
    private var mDialogConfirm = "" // 二次确认弹窗确定按钮内容
    private var mDialogCancel = "" // 二次确认弹窗取消按钮内容
    private var mProductInfo: HxrDeviceConfigInfoEntity? = null
    /**
     * Filled by cellInited; postBindView returns early while it is null, so cellInited must run
     * first.
     */
    private var params: JSONObject? = null
    private var cornerRadius = 0 // 圆角键
    /**
     * Only the title and the first info line decide whether confirmation is asked; info2 and the
     * button texts play no part here.
     */
    private fun hasDialogInfo(): Boolean {
        return mDialogTitle.isNotEmpty() && mDialogInfo.isNotEmpty()
    }

    private val mTitle: AppCompatTextView
    private val mContent: AppCompatTextView
    private val mSwitch: Switch
    private val mIvQuestion: ImageView

    /**
     * Sends a one-element list, for example siid 2, piid 1, true becomes a single YunMiRpcSetParam
     * for setProperties.
     */
    private fun setDeviceProperty(mMimemexDevice: MimemexDevice, isChecked: Boolean) {
        val params: MutableList<YunMiRpcSetParam> = ArrayList()
        params.add(
            YunMiRpcSetParam(
                mMimemexDevice.iotId, mSiid,
                mPiid, isChecked
            )
        )
        mMimemexDevice.setProperties(params)
    }

    /**
     * Reached only after the user has switched on, so the switch is already checked. Cancel
     * unchecks it without writing, and confirm writes true.
     */
    private fun showConfirmDialog(mMimemexDevice: MimemexDevice) {
        HxrDialogBlack.builder(context)
            .setTitle(mDialogTitle)
            .setContent(mDialogInfo)
            .setContent2(mDialogInfo2)
            .setLeftTxet(mDialogCancel)
            .setContentGravity(Gravity.START)
            .setLeftColorRes(context.resources.getColor(R.color.white))
            .setLeftClick { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // 点击 “取消”： 
                mSwitch.isChecked = false
            }
            .setRightText(mDialogConfirm)
            .setRightColorRes(context.resources.getColor(R.color.hxr_font_color_primary))
            .setRightClick { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                // 点击 “确认”： 
                setDeviceProperty(mMimemexDevice, true)
            }.show()
    }

    /**
     * Rereads the current siid/piid value on every change and keeps the switch as it is when the
     * value is null.
     */
    private var mPropertyChangeListener: OnDevicePropertiesChangeListener =
        object : OnDevicePropertiesChangeListener {
            override fun onChange() {
                if (mMimemexDevice != null) {
                    val value = mMimemexDevice!!.getPropertyValue(mSiid, mPiid)
                    if (value != null) {
                        mSwitch.isChecked = tranState(value)
                    }
                }
            }
        }

    /**
     * Int 5 gives true and 0 gives false. String "1" or "TRUE" gives true, and "0" or "yes" gives
     * false. A Boolean is returned as is, and any other type, such as a Double, gives false.
     */
    private fun tranState(value: Any): Boolean {
        if (value is Int) {
            if (value != 0) {
                return true
            }
        } else if (value is String) {
            if (value == "1" || value.equals("true", true)) {
                return true
            }
        } else if (value is Boolean) {
            return value
        }
        return false
    }

    /**
     * Every constructor inflates the same layout into this view and then looks up the four
     * children, since the non-null vals must be assigned in each constructor.
     */
    constructor(context: Context) : super(context) {
        inflate(
            getContext(),
            R.layout.view_template_yunmi_smartsetting_common_switch_black,
            this
        )
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            getContext(),
            R.layout.view_template_yunmi_smartsetting_common_switch_black,
            this
        )
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(
            getContext(),
            R.layout.view_template_yunmi_smartsetting_common_switch_black,
            this
        )
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(
            getContext(),
            R.layout.view_template_yunmi_smartsetting_common_switch_black,
            this
        )
        mTitle = findViewById(R.id.tv_cell_title)
        mContent = findViewById(R.id.tv_cell_tips)
        mSwitch = findViewById(R.id.switch_btn)
        mIvQuestion = findViewById(R.id.iv_question)
    }

    /**
     * 初始化约定数据 key
     *
     * @param cell
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell == null) {
            return
        }
        // Null when the cell has no service manager or the service is not registered.
        mProductInfo = cell.serviceManager?.getService(
            HxrDeviceConfigInfoEntity::class.java
        )
        // When the extras have no "params" key, params stays null and postBindView binds nothing.
        params = cell.extras.getJSONObject("params") as JSONObject?
        cornerRadius = cell.style.extras?.getInteger("cornerRadius") ?: 0
        // 没有设置边距就以 设计稿为准
        if (cell.style.extras?.get("margin") == null) {
            val itemStyle = params?.getJSONObject("itemStyle")
            // The type reference makes fastjson parse the entry as ArrayList<Int>. A missing
            // itemStyle or margin yields an empty list and no padding.
            val margins =
                itemStyle?.getObject("margin", YunmiCommonSwitchWithDialogBlackCellItemMargin())
                    ?: ArrayList<Int>()
            // Only the count of entries is checked: with exactly four, padding becomes 21dp left
            // and right and 7dp top and bottom, whatever the numbers are.
            if (margins.isNotEmpty() && margins.size == 4) {
                setPadding(
                    SizeUtils.dp2px(21f),
                    SizeUtils.dp2px(7f),
                    SizeUtils.dp2px(21f),
                    SizeUtils.dp2px(7f)
                )
            }
        }
    }

    /**
     * 即将被展示
     *
     * @param cell
     */
    override fun postBindView(cell: BaseCell?) {
        // Without params, the texts, the listener and the switch state all stay as they were.
        if (cell == null || params == null) {
            return
        }
        // 视图类型
        mSiid = params?.getInteger("siid") ?: 0
        mPiid = params?.getInteger("piid") ?: 0
        // Missing keys give empty strings, which makes hasDialogInfo false and lets a switch-on
        // write directly.
        mDialogTitle = params?.getString("dialogTitole") ?: ""
        mDialogInfo = params?.getString("dianlogInfo") ?: ""
        mDialogInfo2 = params?.getString("dianlogInfo2") ?: ""
        mDialogConfirm = params?.getString("dialogConfirm") ?: ""
        mDialogCancel = params?.getString("dialogCancel") ?: ""
        mMimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
        // Without a device the method stops here, so the titles, question mark, listeners and
        // switch state are not set.
        val device = mMimemexDevice ?: return
        // 注入JSON数据
        val title = params?.getString("title")
        val content = params?.getString("subTitle")
        UIUtils.setText(mTitle, title)
        UIUtils.setText(mContent, content)
        // 设置问号按钮
        val questionMarkVisible = params?.getBoolean("isQuestionMarkVisible") ?: false
        val questionTitle = params?.getString("questionTitle") ?: ""
        val questionContent = params?.getString("questionContent") ?: ""
        // The help dialog has a single left button that only dismisses it.
        if (questionMarkVisible) {
            mIvQuestion.visibility = View.VISIBLE
            mIvQuestion.setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View) {
                    HxrDialogBlack.builder(context)
                        .setTitle(questionTitle)
                        .setContent(questionContent)
                        .setLeftTxet("我知道了")
                        .setLeftColorRes(context.resources.getColor(R.color.white))
                        .setLeftClick { dialog: DialogInterface, which: Int ->
                            dialog.dismiss()
                        }
                        .show()
                }
            })
        } else {
            mIvQuestion.visibility = View.GONE
        }
        // Registered on every bind and removed in postUnBindView, so unbind must follow each bind
        // to avoid duplicate registrations.
        device.addDevicePropertiesListener(mPropertyChangeListener)
        // 监听事件注册
        mSwitch.setOnClickListener {
            if (device.online) {
                val isChecked = mSwitch.isChecked
                if (isChecked && hasDialogInfo()) {
                    showConfirmDialog(device)
                } else {
                    setDeviceProperty(device, isChecked)
                }
            } else {
                // The tap already flipped the switch, so it is reset to the stored value, or to
                // false when none is stored.
                ToastHelper.toast("设备已离线，请联网成功后设置")
                val value = device.getPropertyValue(mSiid, mPiid)
                mSwitch.isChecked = if (value != null) tranState(value) else false
            }
        }
        // 初始化时设定相关属性，保障展示与实际状态一致
        val value = device.getPropertyValue(mSiid, mPiid)
        mSwitch.isChecked = if (value != null) tranState(value) else false
    }


    /**
     * View从Window中被移除
     *
     * @param cell
     */
    override fun postUnBindView(cell: BaseCell?) {
        // Detaches from the device so property changes no longer update this view after it leaves
        // the window.
        if (mMimemexDevice != null) {
            mMimemexDevice!!.removeDevicePropertiesListener(mPropertyChangeListener)
        }
        mMimemexDevice = null
    }

}
