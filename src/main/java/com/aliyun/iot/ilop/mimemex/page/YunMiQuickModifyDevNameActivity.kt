/*
 * Activity that lets the user rename a device, reading iotId and productKey from the launching
 * intent and showing the device image and stored name. Both the next button and the toolbar skip
 * action send the typed name to MimemexManager.renameDevice. The isPass flag is set just before
 * that call and decides where a successful rename leads: the share page for next, the device
 * control page for skip. initData must run before bindViews, because the image, the prefilled name
 * and the rename all use the fields it fills.
 */
package com.aliyun.iot.ilop.mimemex.page

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceImgEnum
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.StringUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.EditTextWithDelNewStyle
import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

/**
 * Package:com.aliyun.iot.ilop.mimemex.page
 * Description: 快速修改设备名称
 */
@Route(path = "/iot/quickmodifydnyunmi", extras = 4)
class YunMiQuickModifyDevNameActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var mDevImg: ImageView
    private lateinit var mModifyNameEt: EditTextWithDelNewStyle
    private var inputMethodManager: InputMethodManager? = null
    private lateinit var mNextTv: TextView
    private lateinit var mNetworkOfflineTv: TextView
    /**
     * Filled from extras in initData and passed to renameDevice through toLong(), so a non-numeric
     * value throws NumberFormatException at rename time.
     */
    private var iotId: String = ""
    private var productKey: String = ""

    /**
     * Null when MimemexManager has no device for iotId; readers use safe calls, so the name field
     * then starts empty.
     */
    private var mimemexDevice: MimemexDevice? = null
    /**
     * True for the skip action and false for next; read only in modifyDevNameFinished, after the
     * asynchronous rename reports success.
     */
    private var isPass: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_quick_modify_dn, null))
        initImmersionBar()
        // finish() inside initData does not end onCreate, so bindViews still runs when iotId is
        // missing.
        initData()
        bindViews()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(
            this,
            "page_onResume",
            false
        )
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    /**
     * Closes the page directly with finish() instead of calling super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.next_tv -> {
                // Reset here because an earlier skip tap may have left the flag true.
                isPass = false
                modifyDevName();
            }
            R.id.network_offline_tv -> {
                RouterUtil.goToSysNetworkSetting(this);
            }
        }
    }

    /**
     * With no extras both ids stay empty, which takes the toast-and-finish branch below.
     */
    private fun initData() {
        intent.extras?.let {
            iotId = it.getString("iotId", "")
            productKey = it.getString("productKey", "")
        }

        if (TextUtils.isEmpty(iotId)) {
            ToastHelper.toast("未获取到设备信息")
            finish()
            return
        }

        mimemexDevice = MimemexManager.getDevice(iotId)
    }

    private fun bindViews() {
        // Skip still renames with the current text; only the page reached afterwards differs.
        ToolbarHelper.setToolBarRightTvClick(this, "", "跳过") {
            isPass = true
            modifyDevName()
        }
        mDevImg = findViewById(R.id.img_dev)
        showDeviceImg()
        mModifyNameEt = findViewById(R.id.modify_name_et)
        mModifyNameEt.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val content = s.toString()
                val len = StringUtil.calculateLength(content)
                // Uses StringUtil's measure rather than raw char count; setText below fires this
                // watcher again with the truncated text and moves the cursor to its end.
                if (len > 16) {
                    val newContent = StringUtil.returnLimitStr(content, 16)
                    mModifyNameEt.setText(newContent)
                    mModifyNameEt.setSelection(mModifyNameEt.text?.length ?:0)

                    ToastHelper.toast("名称长度需在2-16个字符之间")
                }
            }
        })
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager?.showSoftInput(mModifyNameEt, InputMethodManager.SHOW_IMPLICIT)
        mNextTv = findViewById(R.id.next_tv)
        mNextTv.setOnClickListener(this)
        mNetworkOfflineTv = findViewById(R.id.network_offline_tv)
        mNetworkOfflineTv.setOnClickListener(this)
        // Setting the stored name also passes through the watcher above, so an overlong stored
        // name is cut to the limit on display.
        val deviceName = mimemexDevice?.mimemexDeviceInfo?.name
        if (!TextUtils.isEmpty(deviceName)) {
            mModifyNameEt.setText(deviceName)
        }
    }

    private fun showDeviceImg(){
        // The image depends only on productKey, so it shows even when no device was found.
        val enumByProductKey = DeviceImgEnum.getEnumByProductKey(productKey)
        ImageUtils.showImageWithDefault(this, mDevImg, enumByProductKey.imgurl)
    }

    private fun modifyDevName() {
        // Invalid input returns silently with no message.
        if (Utils.isModifiedNameValidNew(mModifyNameEt.text.toString())) {
            val deviceName = mModifyNameEt.text.toString()
            // The callback runs after the rename request finishes; on failure nothing happens and
            // the page stays open.
            MimemexManager.renameDevice(iotId.toLong(), deviceName) { isSuccess ->
                if (isSuccess) {
                    modifyDevNameFinished(deviceName)
                }
            }
        }
    }

    private fun modifyDevNameFinished(deviceName: String) {
        // Both branches hide the keyboard before finishing, using the focused view's window token.
        if (!isPass){
            // The image URL is empty when MimemexManager had no device for this iotId.
            val imgUrl =
                if (mimemexDevice != null) DeviceImgEnum.getEnumByProductKey(this.productKey).imgurl else ""
            // The new name goes to the share page with the image URL chosen above.
            RouterUtil.goToQuickDevShareActivityNew(this, iotId, productKey, imgUrl, deviceName)
            inputMethodManager?.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
            finish()
        }else {
            inputMethodManager?.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                InputMethodManager.RESULT_UNCHANGED_SHOWN
            )
            // Skip leads straight to the device control page instead of the share step.
            gotoDeviceActivity()
            finish()
        }
    }

    private fun gotoDeviceActivity() {
        //直接返回到设备首页
        DevicePageJumpUtil.jumpDeviceControlPage(this, iotId, productKey, "")
    }

    private fun initImmersionBar() {
        // Makes the status bar transparent so the layout can draw behind it.
        ImmersionBar.with(this).transparentStatusBar().init()
    }
}
