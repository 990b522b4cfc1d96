/*
 * Runs a guided flow for changing a factory setting on a device. It has two modes, chosen by
 * presenter.changefactor: syncing a communication board or writing an NFC tag. The user types or
 * scans a code and submits it to the presenter. Results come back through the
 * ChangeFactorySettingContract.View overrides, which show a phone check dialog and then either
 * look up device info and sync the board, or fetch NFC data. In NFC mode the fetched URL and app
 * id are kept in fields and foreground dispatch is turned on. The next tag that reaches
 * onNewIntent is written, and the outcome is reported to the presenter. Three step rows show
 * progress, and any edit to the input resets them to step one.
 */
package com.aliyun.iot.ilop.template.page.factorySetting

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.Ndef
import android.nfc.tech.NdefFormatable
import android.os.Bundle
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.ChangeFactorySettingEnum
import com.aliyun.iot.ilop.helper.MarsDeviceInfoByIotIdEntity
import com.aliyun.iot.ilop.model.NfcDataRequestBody
import com.aliyun.iot.ilop.model.SyncCommuBoardBody
import com.aliyun.iot.ilop.model.SyncNfcWriteBody
import com.aliyun.iot.ilop.model.WriteSnToNfcEntity
import com.aliyun.iot.ilop.page.devadd.business.DeviceInfoBusiness
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.renlano.huofen.util.ConvertUtils
import com.renlano.huofen.util.encrypt.MD5Utils
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

/**
 * Screen reached through the router path above. The presenter holds the mode and the shared state
 * (sn, phone, iotId, productKey, mDevice, writeSnToNfcEntity) that this view reads back when
 * building requests.
 */
@Route(path = "/dev/service/changefactorysetting", extras = 4)
class ChangeFactorySettingActivity : BizViewExtraActivity<ChangeFactorySettingPresenter>(), ChangeFactorySettingContract.View {
    private val TAG = ChangeFactorySettingActivity::class.java.simpleName
    /**
     * Hex form of the current tag's id, set in writeNFC for each tag and sent in every
     * SyncNfcWriteBody.
     */
    private lateinit var uidStr: String
    private lateinit var mEtInput: EditText
    private lateinit var mIvScan: ImageView
    private lateinit var mTvRepost: TextView
    private lateinit var mTvRepost2: TextView
    private lateinit var mLlStep1: LinearLayout
    private lateinit var mLlStep2: LinearLayout
    private lateinit var mLlStep3: LinearLayout
    private lateinit var mIvStep1: ImageView
    private lateinit var mIvStep2: ImageView
    private lateinit var mIvStep3: ImageView
    private lateinit var mTvScanResult: TextView
    private lateinit var mTvTouchNfcResult: TextView
    /**
     * Created anew in each showCheckPhoneDialog call. showSyncCommuBoardDataResult dismisses it,
     * so that dialog must have been shown first.
     */
    private lateinit var cookBookImageDialog: CheckPhoneNumberDialog
    /**
     * Resolved once, on first use. It is null on devices without NFC hardware, so every use is
     * null-checked or uses a safe call.
     */
    private val nfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(this)
    }

    /**
     * Built by initData (NFC mode) and again by initNfc. onResume reuses them when it turns
     * dispatch back on.
     */
    private var pendingIntent: PendingIntent? = null
    private var intentFiltersArray: Array<IntentFilter>? = null

    override fun getContentLayoutId() = R.layout.activity_dev_change_factory_setting

    override fun createPresenter() = ChangeFactorySettingPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps its super call in page-trace begin/end calls. These only
        // record timing and do not change the flow.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        bindViews()
        // initData needs the presenter's mode, so it runs after super.onCreate and the ARouter
        // injection.
        initData()
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    private fun initHeader() {
        viewExtras.titleBar.setDefaultTitleBarStyle(presenter.changefactor.desc)
        // The right-side title text opens an example page that shows where the code to scan is
        // located.
        viewExtras.titleBar.setDefaultTitleBarRightTextStyle("扫码位置示例", true)
        viewExtras.titleBar.setDefaultTitleBarRightTextStyleColor(resources.getColor(R.color.color_4178F5))
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) {
            RouterUtil.excuter("huofen://dev/service/changefactorysettingexample", this@ChangeFactorySettingActivity)
        }
    }

    fun bindViews() {
        initHeader()
        mLlStep1 = findViewById(R.id.ll_step1)
        mLlStep2 = findViewById(R.id.ll_step2)
        mLlStep3 = findViewById(R.id.ll_step3)
        mIvStep1 = findViewById(R.id.iv_step1)
        mIvStep2 = findViewById(R.id.iv_step2)
        mIvStep3 = findViewById(R.id.iv_step3)
        mEtInput = findViewById(R.id.et_input)
        mIvScan = findViewById(R.id.iv_scan)
        mTvScanResult = findViewById(R.id.dev_scan_result_tv)
        mTvTouchNfcResult = findViewById(R.id.dev_touch_nfc_result_tv)
        mTvRepost = findViewById(R.id.tv_repost)
        mTvRepost2 = findViewById(R.id.tv_repost2)
        // Listeners are attached only after every view field is bound, because the listeners touch
        // those lateinit fields.
        initListener()
    }

    fun initData() {
        // Only NFC mode needs setup here. The other modes start with no NFC state.
        when (presenter.changefactor) {
            ChangeFactorySettingEnum.CHANGE_NFC_TAG -> {
                // SINGLE_TOP makes a tag intent reach this instance through onNewIntent instead of
                // starting a new activity. FLAG_MUTABLE lets the system add the tag extras to the
                // PendingIntent.
                val params = Intent(this, ChangeFactorySettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                pendingIntent = PendingIntent.getActivity(this, 0, params, PendingIntent.FLAG_MUTABLE)
                // This filter is replaced with ACTION_TAG_DISCOVERED in initNfc before dispatch is
                // turned on, and writeNFC only accepts that action.
                intentFiltersArray = arrayOf(IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED))
                // Without hardware, the user gets a notice. With NFC hardware that is off, the
                // user gets a dialog that links to the NFC settings. Dispatch is not turned on
                // yet, because isWrittingNFC is still false.
                if (nfcAdapter == null) showNfcDisableDialog() else if (!nfcAdapter!!.isEnabled) {
                    showNfcClosedDialog()
                }
            }
            else -> {}
        }

    }

    fun initListener() {
        mIvScan.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                //二维码扫描
                ARouter.getInstance().build("/addequipment/act2").navigation(this@ChangeFactorySettingActivity, 1)
            }
        })

        // The AllCaps filter upper-cases typed and pasted text before it reaches the field.
        mEtInput.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        mEtInput.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Any change to the code clears the step progress, so results for an earlier code
                // are never shown next to a new one.
                goBackToStep1()
            }
        })
        mTvRepost.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                goBackToStep1()
                // The step rows are reset, and the current input text goes to the presenter as the
                // code to check.
                presenter.getPhonePreSeven(mEtInput.text.toString())
            }
        })

        mTvRepost2.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Retry for NFC mode: it asks again for NFC data for the sn stored after the phone
                // check.
                presenter.getNfcData(NfcDataRequestBody(presenter.sn))
            }
        })
    }

    fun initNfc() {
        val params = Intent(this, ChangeFactorySettingActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        pendingIntent = PendingIntent.getActivity(this, 0, params, PendingIntent.FLAG_MUTABLE)
        intentFiltersArray = arrayOf(IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED))
        // Dispatch is armed (isWrittingNFC set) only when the adapter exists and is enabled. When
        // NFC is off, the user is sent to the NFC settings screen instead.
        if (nfcAdapter == null) ToastHelper.toast("设备不支持NFC") else if (!nfcAdapter!!.isEnabled) {
            ToastHelper.toast("请打开设备NFC")
            startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS))
        } else {
            isWrittingNFC = true
        }
        // This needs the activity to be in the foreground. If there is no adapter, the safe call
        // skips it.
        nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the scan screen started with request code 1 fills the
        // input, which also resets the steps through the text watcher.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("result")
            mEtInput.setText(result)
        }
    }

    /**
     * 验证手机号，弹出输入手机号弹窗
     */
    override fun showCheckPhoneDialog(sn: String, phoneprefix: String) {
        cookBookImageDialog = CheckPhoneNumberDialog()
        cookBookImageDialog.showDialog(this, sn, phoneprefix, object : CheckPhoneNumberDialog.CheckPhoneNumberCallback {
            // A failed check does nothing here, so the dialog stays open for another try.
            override fun onResult(isSuccess: Boolean, phone: String) {
                if (isSuccess) {
                    //校验通过后的操作
                    presenter.sn = sn
                    presenter.phone = phone
                    // In board mode the dialog stays open until showSyncCommuBoardDataResult
                    // dismisses it. In NFC mode it closes at once. Any other mode does nothing
                    // after a successful check.
                    if (presenter.changefactor == ChangeFactorySettingEnum.CHANGE_COMMU_BOARD) {
                        getProductSecret(sn, phone)
                    } else if (presenter.changefactor == ChangeFactorySettingEnum.CHANGE_NFC_TAG) {
                        cookBookImageDialog.dismiss()
                        presenter.getNfcData(NfcDataRequestBody(presenter.sn))
                    }
                }
            }
        })
    }

    fun getProductSecret(sn: String, phone: String) {
        var iotid = presenter.iotId
        //根据iotid获取deviceinfo,获取productsecret
        DeviceInfoBusiness.getDeviceInfoByIotId(iotid, object : IoTCallback {
            override fun onFailure(request: IoTRequest?, e: Exception?) {
                e?.printStackTrace()
                ToastHelper.toast("获取ps失败")
            }

            override fun onResponse(request: IoTRequest?, response: IoTResponse?) {
                // A null response or any code other than 200 ends with the same failure toast as
                // onFailure, and no sync is sent.
                if (response != null && response.code == 200) {
                    try {
                        var entity = JSON.parseObject(response.getData().toString(), MarsDeviceInfoByIotIdEntity::class.java)
                        //请求同步通信板数据，需要deviceinfo的相关字段
                        presenter.syncCommuBoardData(
                            SyncCommuBoardBody(sn, phone, presenter.mDevice.getDeviceInfo()?.name!!,
                                presenter.mDevice.getDeviceInfo()?.name!!, presenter.mDevice.getDeviceInfo()?.deviceSecret!!,
                                presenter.productKey, UserLocalDataUtil.getUserId()!!, "",
                                MD5Utils.md5(presenter.mDevice.getDeviceInfo()?.name + presenter.mDevice.getDeviceInfo()?.deviceSecret + presenter.productKey + entity.productSecret)!!
                            )
                        )

                    } catch (e: Exception) {
                        // Parse errors and null fields hit by the !! calls are logged and reported
                        // with a toast. The dialog stays open.
                        Log.e(TAG, "parse deviceInfo error", e)
                        ToastHelper.toast("获取ps失败")
                    }

                } else {
                    ToastHelper.toast("获取ps失败")
                }
            }
        })

    }

    /**
     * Step one state: no step icon selected and rows two and three hidden.
     */
    fun goBackToStep1() {
        mIvStep1.isSelected = false
        mIvStep2.isSelected = false
        mIvStep3.isSelected = false
        mLlStep2.visibility = View.GONE
        mLlStep3.visibility = View.GONE
    }

    //手机号验证通过，展示下一步指引页面
    fun showStep2() {
        // Marks the phone check as done and shows the NFC row. The NFC result text and its retry
        // button are cleared until a tag is written.
        mIvStep1.isSelected = true
        mIvStep2.isSelected = false
        mIvStep3.isSelected = false
        mLlStep2.visibility = View.VISIBLE
        mLlStep3.visibility = View.GONE
        mTvRepost2.visibility = View.INVISIBLE
        mTvTouchNfcResult.text = ""
    }

    //完成所有步骤
    fun showStep3() {
        // Used after a tag write succeeds: steps one and two are selected and all rows are
        // visible.
        mIvStep1.isSelected = true
        mIvStep2.isSelected = true
        mIvStep3.isSelected = false
        mLlStep2.visibility = View.VISIBLE
        mLlStep3.visibility = View.VISIBLE
    }

    //完成所有步骤
    fun showStep2ForCommuBoard() {
        // The board flow has no NFC step, so row two stays hidden, and icons one and three are
        // selected together.
        mIvStep1.isSelected = true
        mIvStep2.isSelected = false
        mIvStep3.isSelected = true
        mLlStep2.visibility = View.GONE
        mLlStep3.visibility = View.VISIBLE
        mTvRepost2.visibility = View.INVISIBLE
        mTvTouchNfcResult.text = ""
    }

    override fun showSyncCommuBoardDataResult(isSuccess: Boolean) {
        // The dialog is dismissed on both outcomes. On failure the submit button is relabeled for
        // a retry, and the steps stay where they were.
        cookBookImageDialog.dismiss()
        if (isSuccess) {
            ToastHelper.toast("提交成功")
            mTvScanResult.text = "通信板配置成功"
            mTvRepost.text = "提交绑定"
            mTvScanResult.setTextColor(resources.getColor(R.color.color_01C44D))
            showStep2ForCommuBoard()
        } else {
            mTvScanResult.text = "配置失败，请核查机器编码信息是否有误"
            mTvScanResult.setTextColor(resources.getColor(R.color.color_E64340))
            mTvRepost.text = "重新提交"
        }
    }

    /**
     * Filled by showWriteSNToNfcResult before dispatch is turned on. writeNFC builds the tag
     * message from mUrl and mAppId.
     */
    private var mUrl = ""
    private var mAppId = ""
    private var mSn = ""
    /**
     * True from a successful initNfc until showSyncNfcWriteResult runs. It decides whether
     * onResume turns dispatch back on after a pause.
     */
    private var isWrittingNFC = false
    override fun showWriteSNToNfcResult(result: WriteSnToNfcEntity) {
        mTvScanResult.text = "手机号校验成功"
        showStep2()
        //获取nfc数据成功以后打开页面，如果处于前台直接触发写数据事件
        mUrl = result.url
        mAppId = result.appId
        mSn = presenter.sn
        initNfc()

    }

    override fun showSyncNfcWriteResult(success: Boolean) {
        // Both outcomes show mTvRepost2, so the user can fetch the NFC data again and write
        // another tag.
        if (!success) {
            mTvTouchNfcResult.text = "数据写入失败"
            mTvTouchNfcResult.setTextColor(resources.getColor(R.color.color_E64340))
            mTvRepost2.visibility = View.VISIBLE
        } else {
            mTvTouchNfcResult.text = "数据写入成功"
            mTvTouchNfcResult.setTextColor(resources.getColor(R.color.color_01C44D))
            mTvRepost2.visibility = View.VISIBLE
            showStep3()
        }
        // Clearing this stops onResume from turning dispatch back on. Dispatch that is already on
        // lasts until the next onPause.
        isWrittingNFC = false
    }

    fun showNfcClosedDialog() {
        HxrDialog.builder(this)
            .setTitle("NFC开启提示")
            .setContent("请前往手机设置——开启NFC").setLeftTxet("取消")
            .setLeftClick { dialog, _ ->
                dialog.dismiss()
            }
            .setRightText("前往设置")
            .setRightColorRes(resources.getColor(R.color.color_4178F5))
            .setRightClick { dialog, _ ->
                startActivity(Intent(android.provider.Settings.ACTION_NFC_SETTINGS))
                dialog.dismiss()
            }.show()
    }

    fun showNfcDisableDialog() {
        HxrDialog.builder(this)
            .setTitle("您的手机不支持NFC功能")
            .setLeftTxet("知道了").setLeftClick { dialog, _ ->
                dialog.dismiss()
            }.show()
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Tag intents from the SINGLE_TOP PendingIntent arrive here while foreground dispatch is
        // on.
        writeNFC(intent)

    }

    fun writeNFC(intent: Intent) {
        if (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action) {
            try {
                val tag = intent.getParcelableExtra<Tag>(NfcAdapter.EXTRA_TAG)
                // Without a tag extra, nothing is written and nothing is reported.
                if (tag == null) return
                //写数据

                uidStr = ConvertUtils.ByteArrayToHexString(tag.id)


                // Ndef is available for tags that already hold NDEF data. NdefFormatable is
                // available for blank tags that can be formatted. A tag with neither is ignored
                // without a report.
                val nu = Ndef.get(tag)
                val ndef = NdefFormatable.get(tag)
                //创建写入内容datas
                val datas = arrayOf(NdefRecord.createUri(mUrl), NdefRecord.createApplicationRecord(mAppId))
                val net = NdefMessage(datas)
                if (nu != null) {//有用过的NFC标签
                    // A read-only NDEF tag is skipped with no report, so the flow waits for
                    // another tag.
                    if (nu.isWritable) {//是否可以写入
                        nu.connect()
                        try {
                            nu.writeNdefMessage(net)
                        } finally {
                            // The connection is closed even if the write throws. The exception
                            // then reaches the outer catch, which reports failure.
                            nu.close()
                        }
                        // Success is reported only after writeNdefMessage returns without an
                        // error.
                        presenter.syncNfcWriteResult(SyncNfcWriteBody(presenter.writeSnToNfcEntity.orderId, uidStr, true))
                    }
                } else if (ndef != null) {//新的NFC标签
                    ndef.let { ndef ->
                        ndef.connect()
                        try {
                            // format both prepares the blank tag and writes the message in one
                            // call.
                            ndef.format(net)
                        } finally {
                            ndef.close()
                        }
                        presenter.syncNfcWriteResult(SyncNfcWriteBody(presenter.writeSnToNfcEntity.orderId, uidStr, true))
                    }
                }
            } catch (e: java.lang.Exception) {
                // Any exception while connecting, writing or formatting is reported as a failed
                // write for the same orderId and tag id.
                presenter.syncNfcWriteResult(SyncNfcWriteBody(presenter.writeSnToNfcEntity.orderId, uidStr, false))
            }
        }
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        //在页面显示时启用前台调度捕获NFC标签
        if (isWrittingNFC)
            nfcAdapter?.enableForegroundDispatch(this, pendingIntent, intentFiltersArray, null)
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        //在页面暂停时禁用前台调度
        nfcAdapter?.disableForegroundDispatch(this)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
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

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
