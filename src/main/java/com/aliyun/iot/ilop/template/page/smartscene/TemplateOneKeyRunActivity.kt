/*
 * Shows a one-key-run smart scene and lets the user pick its devices, save it or delete it. The
 * presenter holds the scene entity, the two device lists and the current selections. bindViews
 * hands that data to an IOneKeyRunProxy, which builds the scene's view inside a placeholder.
 * Device-change requests come back through the proxy listener and open SelectDeviceDialog. The
 * pick is stored in the presenter and pushed to the proxy again. The presenter's scene data must
 * be ready before bindViews runs, because the title, banner and proxy read it without null checks.
 */
package com.aliyun.iot.ilop.template.page.smartscene

import android.content.DialogInterface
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
import com.aliyun.iot.ilop.template.page.smartscene.proxy.IOneKeyRunProxy
import com.aliyun.iot.ilop.template.page.smartscene.proxy.OneKeyRunProxy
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

@Route(path = "/dev/template/onekeyrun", extras = 4)
class TemplateOneKeyRunActivity : BizViewExtraActivity<OneKeyRunPresenter>(),
    OneKeyRunContract.View, View.OnClickListener {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private val TAG: String = this::class.java.simpleName
    private var mNetwork_offline_tv: TextView? = null
    lateinit var mViewReplace: View
    lateinit var mIvBanner: ImageView
    private lateinit var mButtonModify: Button
    private lateinit var mButtonDelete: Button
    lateinit var mButton: Button
    private lateinit var mRlModify: RelativeLayout
    /**
     * Created in bindViews. Until then it is null, and back() simply finishes.
     */
    private var mOneKeyRunProxy: IOneKeyRunProxy? = null
    /**
     * Lets only one device-not-found dialog be open at a time. It is set after show() and cleared
     * only by that dialog's button.
     */
    private var isDeviceNotFoundDialogShow = false
    lateinit var iotId: String
    lateinit var productKey: String

    /**
     * Contract callback after a delete; closes the page.
     */
    override fun deleteSceneSuccess() {
        finish()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_onekeyrun
    }

    /**
     * With no stove devices this returns the bare prefix. Otherwise it returns the selected
     * device's nickname, or the prefix plus productModel when the nickname is empty. For example,
     * an empty nickname with productModel "X1" gives the prefix followed by "X1". The !! on the
     * else branch is reached only when the nickname is non-empty, so the selection is non-null
     * there.
     */
    fun getJCZNickName(): String {
        var name = ""
        if (presenter.mJCZDeviceList.size > 0) {
            name = if (TextUtils.isEmpty(presenter.mSelectJCZDeviceInfo?.deviceInfoBean?.nickName)) {
                "集成灶" + presenter.mSelectJCZDeviceInfo?.deviceInfoBean?.productModel
            } else {
                presenter.mSelectJCZDeviceInfo!!.deviceInfoBean.nickName!!
            }
        } else {
            name = "集成灶"
        }
        return name
    }

    /**
     * Maps the list size to a state: 0 gives NONE, 1 gives ONLYONE and 2 or more give MULTI.
     */
    fun getJCZDeviceListStateEnum(): DeviceListStateEnum {
        return if (presenter.mJCZDeviceList.size > 1) {
            DeviceListStateEnum.MULTI
        } else if (presenter.mJCZDeviceList.size == 1) {
            DeviceListStateEnum.ONLYONE
        } else {
            DeviceListStateEnum.NONE
        }
    }

    /**
     * Same rule as getJCZNickName, applied to the washer list and selection.
     */
    fun getWasherNickName(): String {
        var name = ""
        if (presenter.mWasherDeviceList.size > 0) {
            name = if (TextUtils.isEmpty(presenter.mSelectWasherDeviceInfo?.deviceInfoBean?.nickName)) {
                "洗碗机" + presenter.mSelectWasherDeviceInfo?.deviceInfoBean?.productModel
            } else {
                presenter.mSelectWasherDeviceInfo!!.deviceInfoBean.nickName!!
            }
        } else {
            name = "洗碗机"
        }
        return name
    }

    fun getWasherDeviceListStateEnum(): DeviceListStateEnum {
        return if (presenter.mWasherDeviceList.size > 1) {
            DeviceListStateEnum.MULTI
        } else if (presenter.mWasherDeviceList.size == 1) {
            DeviceListStateEnum.ONLYONE
        } else {
            DeviceListStateEnum.NONE
        }
    }

    /**
     * initHeader runs first. The proxy is created, given its view and given the scene before
     * either device call. The button state is read only after the proxy has received both devices.
     */
    override fun bindViews() {
        initHeader()
        mIvBanner = findViewById(R.id.iv_banner)
        mViewReplace = findViewById(R.id.replace_view)
        mButton = findViewById(R.id.btn_action)
        mRlModify = findViewById(R.id.rl_modify)
        mButtonDelete = findViewById(R.id.btn_delete)
        mButtonModify = findViewById(R.id.btn_modify)
        // Deletes the scene by presenter.mUserSceneId. On success the presenter calls
        // deleteSceneSuccess, which finishes the page.
        mButtonDelete.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.deleteScene(presenter.mUserSceneId)
            }
        })
        mButtonModify.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mOneKeyRunProxy?.saveConfig()
            }
        })
        ImageUtils.showImageWithDefault(this, mIvBanner, presenter.mSmartSceneEntity.image)
        // The proxy is chosen by the scene's code, so the layout put into replace_view depends on
        // the scene.
        this.mOneKeyRunProxy = OneKeyRunProxy(presenter.mSmartSceneEntity.code)
        mOneKeyRunProxy!!.createView(this, mViewReplace)
        mOneKeyRunProxy?.setData(presenter.mSmartSceneEntity)
        // The first argument is true for this initial setup. The selection dialog passes false
        // when the user changes the device.
        mOneKeyRunProxy?.changeJCZDevice(
            true, presenter.mSelectJCZDeviceInfo,
            getJCZNickName(), getJCZDeviceListStateEnum()
        )
        mOneKeyRunProxy?.changeWasherDevice(
            true, presenter.mSelectWasherDeviceInfo,
            getWasherNickName(), getWasherDeviceListStateEnum()
        )
        // A missing proxy counts as devices found and not a first save.
        val deviceNotFound = mOneKeyRunProxy?.isDeviceNotFound ?: false
        showButtonState(deviceNotFound, mOneKeyRunProxy?.isFirstSave ?: false)
        mOneKeyRunProxy?.setListener(object : OneKeyRunSetConfigListener {
            // Only click-initiated requests open the picker. Index 0 is the stove list and index 1
            // is the washer list.
            override fun changeDevice(isClick: Boolean, index: Int) {
                if (isClick) {
                    showChangeDeviceDialog(index)
                }
            }

            override fun saveConfig(sceneUserWebDTO: SceneUserWebDTO) {
                // Passes the proxy's first-save flag along with the DTO.
                presenter.saveSceneConfig(mOneKeyRunProxy?.isFirstSave ?: false, sceneUserWebDTO)
            }
        })

        mButton.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mOneKeyRunProxy?.saveConfig()
            }
        })

    }

    override fun initContentView(savedInstanceState: View?) {
        super.initContentView(savedInstanceState)
    }

    private fun initHeader() {
        // The title comes from the scene entity, so presenter data must already be loaded.
        viewExtras.titleBar.setDefaultTitleBarStyle(presenter.mSmartSceneEntity.title)
        viewExtras.titleBar.setLeftBackListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // Goes through onBackPressed, so the title-bar back button gets the same
                // unsaved-changes check as the system back.
                onBackPressed()
            }
        })
        mNetwork_offline_tv = findViewById<View>(R.id.network_offline_tv) as TextView
        mNetwork_offline_tv!!.setOnClickListener(this)
        // The offline banner starts hidden. refreshUIToOfflineMode and refreshUIToOnline toggle
        // it.
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    private fun back() {
        // When the proxy reports unsaved changes, the user chooses between discarding and saving
        // instead of leaving directly.
        if (mOneKeyRunProxy != null && mOneKeyRunProxy!!.isConfigChange) {
            showBackDialog()
        } else {
            this.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onBackPressed() {
        back()
    }

    override fun onClick(v: View) {
        widgetClick(v)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>) {
        Log.i(TAG, "message is " + event.message)
    }

    override fun onPause() {
        // Begin and end traces bracket super.onPause, and the analytics pause call runs between
        // the base class work and the end trace.
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onResume() {
        // The resume page trace is recorded after super.onResume and the analytics resume call,
        // inside the begin/end pair.
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        MobclickAgent.onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    fun refreshUIToOfflineMode(tvServerNetStatus: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
    }

    fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    /**
     * Needs at least one selected device with a non-empty iotId. The toast appears only when both
     * are missing. For example, no stove plus a washer with an iotId still saves.
     */
    fun saveSceneConfig() {
        if (presenter.mSelectJCZDeviceInfo == null || TextUtils.isEmpty(
                presenter.mSelectJCZDeviceInfo?.deviceInfoBean?.iotId ?: ""
            )
        ) {
            if (presenter.mSelectWasherDeviceInfo == null || TextUtils.isEmpty(
                    presenter.mSelectWasherDeviceInfo?.deviceInfoBean?.iotId ?: ""
                )
            ) {
                ToastHelper.toast("请先选择设备")
                return
            }
        }
        // With no proxy, the first-save flag is false and an empty SceneUserWebDTO is sent.
        presenter.saveSceneConfig(mOneKeyRunProxy?.isFirstSave ?: false, mOneKeyRunProxy?.getSceneUserWebDTO() ?: SceneUserWebDTO())
    }


    /**
     * The left button dismisses and finishes. The right button calls saveSceneConfig, which does
     * not finish the page itself, so the page stays open after saving.
     */
    fun showBackDialog() {
        HxrDialog.builder(this)
            .setTitle("编辑确认")
            .setContent("当前场景编辑后未保存，请确认是否保存？")
            .setLeftColorRes(resources.getColor(R.color.color_4178F5))
            .setLeftTxet("不保存")
            .setLeftClick { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                finish()
            }
            .setRightColorRes(resources.getColor(R.color.color_4178F5))
            .setRightText("保存")
            .setRightClick { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                saveSceneConfig()
            }
            .show()
    }


    /**
     * Missing devices disable the main button and change its text without touching visibility.
     * Otherwise a first save shows only the main button, a later visit shows only the
     * modify/delete row, and the button is enabled again.
     */
    fun showButtonState(unfound: Boolean, firstSave: Boolean) {
        if (unfound) {
            mButton.text = "缺少支持该场景的设备，无法开启"
            mButton.isEnabled = false
        } else {
            if (firstSave) {
                mButton.text = "开启"
                mButton.visibility = View.VISIBLE
                mRlModify.visibility = View.GONE
            } else {
                mButton.visibility = View.GONE
                mRlModify.visibility = View.VISIBLE
            }
            mButton.isEnabled = true
        }
    }

    /**
     * A new dialog is made on each call. Any index other than 0 or 1 creates it but never shows
     * it.
     */
    fun showChangeDeviceDialog(index: Int) {
        val selectDeviceDialog = SelectDeviceDialog()
        when (index) {
            0 -> {
                selectDeviceDialog.setListener(object : SelectDeviceDialog.OnEnsureListener {
                    override fun onEnsure(device: SelectDeviceInfoBean) {
                        // The pick is stored in the presenter first so that getJCZNickName and the
                        // list-state call read the new device.
                        presenter.mSelectJCZDeviceInfo = device
                        mOneKeyRunProxy?.changeJCZDevice(
                            false, presenter.mSelectJCZDeviceInfo,
                            getJCZNickName(), getJCZDeviceListStateEnum()
                        )
                    }
                })
                selectDeviceDialog.showDialog(this, presenter.mJCZDeviceList)
            }
            1 -> {
                selectDeviceDialog.setListener(object : SelectDeviceDialog.OnEnsureListener {
                    override fun onEnsure(device: SelectDeviceInfoBean) {
                        // Same ordering as the stove branch: the selection is stored before the
                        // name is computed.
                        presenter.mSelectWasherDeviceInfo = device
                        mOneKeyRunProxy?.changeWasherDevice(
                            false, presenter.mSelectWasherDeviceInfo,
                            getWasherNickName(), getWasherDeviceListStateEnum()
                        )
                    }
                })
                selectDeviceDialog.showDialog(this, presenter.mWasherDeviceList)
            }
        }
    }

    /**
     * Contract callback. Repeated calls while the dialog is open are ignored through
     * isDeviceNotFoundDialogShow.
     */
    override fun showDeviceNotFoundDialog(deviceName: String) {
        if (!isDeviceNotFoundDialogShow) {
            HxrDialog.builder(this)
                .setTitle("")
                .setContent("原场景执行设备【${deviceName}】仅支持小程序控制，需更改为APP控制设备")
                .setLeftTxet("确定")
                .setLeftClick { dialog: DialogInterface, _: Int ->
                    isDeviceNotFoundDialogShow = false
                    dialog.dismiss()
                }
                .show()
            // Set after show() so later calls are skipped until the user presses the button.
            isDeviceNotFoundDialogShow = true
        }
    }

    fun widgetClick(v: View) {
        v.id
    }

    override fun createPresenter(): OneKeyRunPresenter {
        return OneKeyRunPresenter(this)
    }

    /**
     * Trace calls wrap super.onCreate, so the traced span covers the base class's setup.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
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

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }


    companion object {

    }
}
