/*
 * Shows one auto-run smart scene, with its banner and a proxy-built configuration view, and lets
 * the user start, modify or delete that scene. The presenter holds the scene entity, the
 * integrated-stove (JCZ) and washer device lists and the current selections. bindViews builds the
 * AutoRunProxy from that state and pushes the initial devices into it. Saving always goes through
 * the proxy's listener or saveSceneConfig and ends in presenter.saveSceneConfig. Backing out asks
 * for confirmation when the proxy reports unsaved changes. Each lifecycle callback is wrapped in
 * page-trace and analytics calls.
 */
package com.aliyun.iot.ilop.template.page.smartscene

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.template.page.smartscene.data.DeviceListStateEnum
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneUserWebDTO
import com.aliyun.iot.ilop.template.page.smartscene.proxy.AutoRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog.SelectDeviceDialog
import com.tortelin.mylibrary.dev.SelectDeviceInfoBean
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/dev/template/autorun",extras = 4)
class TemplateAutoRunActivity : BizViewExtraActivity<AutoRunPresenter>() , AutoRunContract.View, View.OnClickListener {
    private val TAG = TemplateAutoRunActivity::class.java.simpleName

    lateinit var mIvBanner: ImageView
    lateinit var mViewReplace: View
    lateinit var mButton: Button

    private  lateinit var mButtonDelete: Button
    private lateinit var mButtonModify: Button

    private  lateinit var mRlModify: RelativeLayout

    lateinit var iotId: String
    /**
     * Assigned only in bindViews, so every use is null-safe; before binding, back() sees no config
     * change and simply finishes.
     */
    private var mAutoRunProxy: IOneKeyRunProxy? = null
    /**
     * Keeps showDeviceNotFoundDialog from stacking a second dialog while one is already open; the
     * dialog's confirm button resets it.
     */
    private var isDeviceNotFoundDialogShow: Boolean = false // 是否已弹出dialog
    private var mNetwork_offline_tv: TextView? = null // 离线状态PNL

    lateinit var productKey: String

    /**
     * Routes both the hardware back key and the title-bar arrow, through onBackPressed, so unsaved
     * edits are caught on either path.
     */
    private fun back() {
        if (mAutoRunProxy?.isConfigChange() == true) {
            showBackDialog()
        } else {
            finish()
        }
    }

    // 初始化标题栏和离线提示
    private fun initHeader() {
        // Reads the presenter's scene entity, so the presenter must already exist and hold the
        // entity when the base class calls bindViews.
        viewExtras.titleBar.setDefaultTitleBarStyle(presenter.mSmartSceneEntity.title)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                onBackPressed()
            }
        })

        // The offline banner starts hidden and is toggled only by refreshUIToOfflineMode and
        // refreshUIToOnline.
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mNetwork_offline_tv!!.setOnClickListener(this)
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    override fun bindViews() {
         initHeader()

        mIvBanner = findViewById(R.id.iv_banner)
        mViewReplace = findViewById(R.id.replace_view)
        mButton = findViewById(R.id.btn_action)
        mRlModify = findViewById(R.id.rl_modify)

        mButtonDelete = findViewById(R.id.btn_delete)
        mButtonModify = findViewById(R.id.btn_modify)

        // Delete and modify use the multi-click listener so rapid taps do not fire repeated
        // requests; a successful delete closes the screen through deleteSceneSuccess.
        mButtonDelete.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                presenter.deleteScene(presenter.mUserSceneId)
            }
        })

        mButtonModify.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // Modify does not call the presenter directly; the proxy builds the DTO and hands
                // it back through the saveConfig listener below.
                mAutoRunProxy?.saveConfig()
            }
        })

        ImageUtils.showImageWithDefault(this@TemplateAutoRunActivity, mIvBanner, presenter.mSmartSceneEntity.image)

        // The order matters: the proxy must create its view and receive the scene data before the
        // devices are pushed. Also, isDeviceNotFound and isFirstSave are read only after both
        // devices are set. The true flag marks this as the initial device load, unlike the false
        // used after a user picks from the dialog.
        AutoRunProxy(presenter.mSmartSceneEntity.code).also { mAutoRunProxy = it }.createView(this@TemplateAutoRunActivity, mViewReplace)
        mAutoRunProxy?.setData(presenter.mSmartSceneEntity)
        mAutoRunProxy?.changeJCZDevice(true, presenter.mSelectJCZDeviceInfo, getJCZNickName(), getJCZDeviceListStateEnum())
        mAutoRunProxy?.changeWasherDevice(true, presenter.mSelectWasherDeviceInfo, getWasherNickName(), getWasherDeviceListStateEnum())
        showButtonState(mAutoRunProxy?.isDeviceNotFound() ?: false, mAutoRunProxy?.isFirstSave() ?: false)
        mAutoRunProxy?.setListener(object : OneKeyRunSetConfigListener {
            // Only the stove path opens a picker; a washer change request from the proxy is
            // ignored here.
            override fun changeDevice(isJCZ: Boolean, type: Int) {
                if (isJCZ) {
                    showChangeDeviceDialog(type)
                }
            }

            override fun saveConfig(sceneUserWebDTO: SceneUserWebDTO) {
                // 保存配置
                presenter.saveSceneConfig(mAutoRunProxy?.isFirstSave()?: false, sceneUserWebDTO)
            }
        })
        mButton.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mAutoRunProxy?.saveConfig()
            }
        })
    }

    override fun deleteSceneSuccess() {
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_autorun
    }

    /**
     * Maps the stove list size to a state, for example 3 devices give MULTI, 1 gives ONLYONE and
     * an empty list gives NONE.
     */
    fun getJCZDeviceListStateEnum(): DeviceListStateEnum {
        if (presenter.mJCZDeviceList.size > 1) {
            return DeviceListStateEnum.MULTI
        } else if (presenter.mJCZDeviceList.size == 1) {
            return DeviceListStateEnum.ONLYONE
        }
        return DeviceListStateEnum.NONE
    }

    /**
     * With a non-empty list, this uses the selected device's nickname when it is non-empty.
     * Otherwise it joins the fixed label with the product model, so model "X1" yields the label
     * followed by X1. With no devices it returns the bare label.
     */
    fun getJCZNickName(): String {
        if (presenter.mJCZDeviceList.size > 0) {
            val nickName = if (TextUtils.isEmpty(presenter.mSelectJCZDeviceInfo
                            ?.getDeviceInfoBean()?.nickName)) "集成灶" + presenter.mSelectJCZDeviceInfo
                    ?.getDeviceInfoBean()?.productModel
            else presenter.mSelectJCZDeviceInfo!!.getDeviceInfoBean().nickName!!
            return nickName
        }
        return "集成灶"
    }

    /**
     * Same size-to-state mapping as the stove version, applied to the washer list.
     */
    fun getWasherDeviceListStateEnum(): DeviceListStateEnum {
        if (presenter.mWasherDeviceList.size > 1) {
            return DeviceListStateEnum.MULTI
        } else if (presenter.mWasherDeviceList.size == 1) {
            return DeviceListStateEnum.ONLYONE
        }
        return DeviceListStateEnum.NONE
    }

    /**
     * Mirrors getJCZNickName for the washer, falling back to the washer label plus product model,
     * or to the bare label when the list is empty.
     */
    fun getWasherNickName(): String {
        if (presenter.mWasherDeviceList.size > 0) {
            val nickName = if (TextUtils.isEmpty(presenter.mSelectWasherDeviceInfo
                            ?.getDeviceInfoBean()?.nickName)) "洗碗机" + presenter.mSelectWasherDeviceInfo?.getDeviceInfoBean()?.productModel else presenter.mSelectWasherDeviceInfo!!.getDeviceInfoBean().nickName!!
            return nickName
        }
        return "洗碗机"
    }

    override fun initContentView(view : View?) {
        super.initContentView(view)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does not call super, so the screen only closes through finish in back() or in the
     * confirmation dialog.
     */
    override fun onBackPressed() {
        back()
    }

    override fun onClick(view : View) {
        widgetClick(view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is "+ event.getMessage());
    }

    override fun onPause() {
        // Each lifecycle callback opens a page trace before super and closes it after, so the
        // recorded span covers the superclass work.
        PageManger.onTracePageBegin(this@TemplateAutoRunActivity, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this@TemplateAutoRunActivity)
        PageManger.onTracePageEnd(this@TemplateAutoRunActivity, "onPause", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this@TemplateAutoRunActivity, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this@TemplateAutoRunActivity)
        LaunchManager.onTracePage(this@TemplateAutoRunActivity, "page_onResume", false)
        PageManger.onTracePageEnd(this@TemplateAutoRunActivity, "onResume", true)
    }

    fun refreshUIToOfflineMode(reason: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
    }

    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    /**
     * Stops with a toast only when neither the stove nor the washer selection has a non-empty
     * iotId. If either one has an iotId, the save proceeds. For example, no stove plus a washer
     * with an iotId still saves. A missing proxy DTO is replaced by an empty SceneUserWebDTO.
     */
    fun saveSceneConfig() {
        if (presenter.mSelectJCZDeviceInfo == null || TextUtils.isEmpty(presenter.mSelectJCZDeviceInfo?.
                        getDeviceInfoBean()?.iotId?: "")) {
            if (presenter.mSelectWasherDeviceInfo == null || TextUtils.isEmpty(presenter.mSelectWasherDeviceInfo?.
                            getDeviceInfoBean()?.iotId?: "")) {
                ToastHelper.toast("请先选择设备")
                return
            }
        }
        // 保存配置
        presenter.saveSceneConfig(mAutoRunProxy?.isFirstSave()?: false, mAutoRunProxy?.sceneUserWebDTO ?: SceneUserWebDTO())
    }

    /**
     * Left button discards edits and closes; right button saves through saveSceneConfig and leaves
     * the screen open.
     */
    fun showBackDialog() {
        HxrDialog.builder(this)
                .setTitle("编辑确认")
                .setContent("当前场景编辑后未保存，请确认是否保存？")
                .setLeftColorRes(this.getResources().getColor(R.color.color_4178F5))
                .setLeftTxet("不保存")
                .setLeftClick { dialog, id ->
                    dialog.dismiss()
                    finish()
                }
                .setRightColorRes(this.getResources().getColor(R.color.color_4178F5))
                .setRightText("保存")
                .setRightClick { dialog, id ->
                    dialog.dismiss()
                    saveSceneConfig()
                }.show()
    }

    /**
     * A missing device overrides everything: the main button shows the warning text and is
     * disabled, with visibilities left as they were. Otherwise, a first save shows only the start
     * button, and a saved scene shows only the modify/delete row.
     */
    fun showButtonState(isDeviceNotFound: Boolean, isFirstSave: Boolean) {
        if (isDeviceNotFound) {
            mButton.setText("缺少支持该场景的设备，无法开启")
            mButton.isEnabled = false
        } else {
            if(isFirstSave){
                mButton.setText("开启")
                mButton.visibility = View.VISIBLE
                mRlModify.visibility = View.GONE
            }else{
                mButton.visibility = View.GONE
                mRlModify.visibility = View.VISIBLE
            }

            mButton.isEnabled = true
        }
    }

    // 显示设备列表
    fun showChangeDeviceDialog(from: Int) {
        var selectDeviceDialog = SelectDeviceDialog()
        when (from) {
            0 -> {
                selectDeviceDialog.setListener(object : SelectDeviceDialog.OnEnsureListener {
                    override fun onEnsure(selectDeviceInfo: SelectDeviceInfoBean) {
                        // The selection is stored on the presenter before the proxy is updated,
                        // because getJCZNickName and the state getter read it from there.
                        presenter.mSelectJCZDeviceInfo = selectDeviceInfo
                        mAutoRunProxy?.changeJCZDevice(false, presenter.mSelectJCZDeviceInfo, getJCZNickName(), getJCZDeviceListStateEnum())
                    }
                })
                selectDeviceDialog.showDialog(this@TemplateAutoRunActivity, presenter.mJCZDeviceList)
            }
            1 -> {
                selectDeviceDialog.setListener(object : SelectDeviceDialog.OnEnsureListener {
                    override fun onEnsure(selectDeviceInfo: SelectDeviceInfoBean) {
                        presenter.mSelectWasherDeviceInfo = selectDeviceInfo
                        mAutoRunProxy?.changeWasherDevice(false, presenter.mSelectWasherDeviceInfo, getWasherNickName(), getWasherDeviceListStateEnum())
                    }
                })
                selectDeviceDialog.showDialog(this@TemplateAutoRunActivity, presenter.mWasherDeviceList)
            }
        }
    }

    /**
     * Repeated calls while the dialog is open are dropped; the device name is inserted into the
     * message text.
     */
    override fun showDeviceNotFoundDialog(deviceName: String) {
        if (!isDeviceNotFoundDialogShow) {
            HxrDialog.builder(this)
                    .setTitle("")
                    .setContent("原场景执行设备【" + deviceName + "】仅支持小程序控制，需更改为APP控制设备")
                    .setLeftTxet("确定")
                    .setLeftClick { dialog, id ->
                        isDeviceNotFoundDialogShow = false
                        dialog.dismiss()
                    }
                    .show()
            isDeviceNotFoundDialogShow = true
        }
    }

    /**
     * Shows the base class loading dialog with a fixed in-progress message.
     */
    override fun showLoadingView() {
        viewExtras.loadingView.showLoadingDialog("设置生效中")
    }

    fun widgetClick(v: View) {
        v.getId()
    }

    /**
     * Called by the base activity to create the presenter that bindViews and all getters later
     * read from.
     */
    override fun createPresenter(): AutoRunPresenter{
        return AutoRunPresenter(this)
    }

    /**
     * The launch trace is recorded before the page trace begins, and both run ahead of
     * super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this@TemplateAutoRunActivity, "page_onCreate", true)
        PageManger.onTracePageBegin(this@TemplateAutoRunActivity, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this@TemplateAutoRunActivity, "onCreate", true)
    }

    override fun onRestart() {
        // Restart and stop record only the launch trace, not the begin/end page-trace pair used
        // elsewhere.
        LaunchManager.onTracePage(this@TemplateAutoRunActivity, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this@TemplateAutoRunActivity, "page_onStart", true)
        PageManger.onTracePageBegin(this@TemplateAutoRunActivity, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this@TemplateAutoRunActivity, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this@TemplateAutoRunActivity, "page_onStop", true)
        super.onStop()
    }
}
