/*
 * Lets the user rename one device, identified by an iotId passed in the launch extras together
 * with its current nickName. initData reads those extras, and initView then builds the screen
 * through bindViews. The toolbar save button checks the typed name and sends it with
 * DevSettingBusiness.setDeviceNickName. On success, modifyDevNameFinished broadcasts the new name,
 * returns it to the caller and closes the screen. The base class drives the offline banner through
 * refreshUIToOfflineMode and refreshUIToOnline, and onClick reads the banner's current text to
 * decide where a tap leads.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.event.ChangeDeviceNameEvent
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.activity.E5ZDevBaseActivity
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.StringUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.aliyun.iot.ilop.view.EditTextWithDel
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/dev/modifyname", extras = 1)
class ModifyDevNameActivity : E5ZDevBaseActivity() {
    private val TAG: String = ModifyDevNameActivity::class.java.simpleName

    /**
     * This is passed to setResult in place of RESULT_OK, so the caller has to check for 123 to
     * receive the new name.
     */
    private val ModifyDevNameResultCode = 123
    /**
     * Both this and nickName stay null when the activity is started without extras.
     */
    private var iotId: String? = null
    private var nickName: String? = null
    private var mModify_name_et: EditTextWithDel? = null
    private var inputMethodManager: InputMethodManager? = null
    private var devSettingBusiness: DevSettingBusiness? = null
    private var mNetwork_offline_tv: TextView? = null

    private fun bindViews(view: View) {
        ToolbarHelper.setToolBarSaveStyle(this, resources.getString(R.string.device_name), View.OnClickListener {
            // If Utils.isModifiedNameValidNew rejects the name, the click does nothing at all: no
            // request is sent and no message is shown.
            if (Utils.isModifiedNameValidNew(mModify_name_et!!.text.toString())) {
                DevSettingBusiness.setDeviceNickName(iotId, mModify_name_et!!.text.toString(), object : OnDevCompletedListener<Any> {
                    override fun onSuccess() {
                        modifyDevNameFinished()
                    }

                    override fun onSuccess(result: Any?) {
                    }

                    // A 401 response goes to LoginUtil.isLoginOut. Error 28882 shows the server's
                    // localized message. Any other code, or a thrown exception, shows the generic
                    // save failure text.
                    override fun onFailed(errorResp: Int, message: String, localizedMsg: String) {
                        when (errorResp) {
                            401 -> LoginUtil.isLoginOut(this@ModifyDevNameActivity)
                            28882 -> showToast(localizedMsg)
                            else -> showToast(R.string.save_failed)
                        }
                    }

                    override fun onFailed(e: Exception) {
                        showToast(R.string.save_failed)
                    }
                })
            }
        })

        mModify_name_et = view.findViewById<View>(R.id.modify_name_et) as EditTextWithDel
        mNetwork_offline_tv = view.findViewById<View>(R.id.network_offline_tv) as TextView
        // The activity itself is the click listener, so taps on the banner reach onClick.
        mNetwork_offline_tv!!.setOnClickListener(this)

        mModify_name_et!!.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val name = s.toString()
                val len = StringUtil.calculateLength(name)
                // Cut the name back to the 16-character limit
                if (len > 16) {
                    // Typing a 17th unit gives len 17, so the text is replaced by its first 16
                    // units and the cursor moves to the end. setText calls this listener again
                    // with the shorter text, and that second pass does not trim.
                    val limitStr = StringUtil.returnLimitStr(name, 16)
                    mModify_name_et!!.setText(limitStr)
                    mModify_name_et!!.setSelection(mModify_name_et!!.text.length)
                    ToastHelper.toast("名称长度需在2-16个字符之间")
                }
            }
        })

        // The text is set after the watcher is attached, so an over-long initial nickName is
        // trimmed in the same way. This relies on initData having filled nickName before initView
        // runs.
        mModify_name_et!!.setText(nickName)
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager!!.showSoftInput(contextView, InputMethodManager.SHOW_IMPLICIT)

        devSettingBusiness = DevSettingBusiness()
    }

    override fun initView(view: View) {
        bindViews(view)
    }

    /**
     * Runs from the save request's success callback. The toast is posted through MainTaskHandler,
     * not shown directly.
     */
    internal fun modifyDevNameFinished() {
        MainTaskHandler.post { showToast(R.string.save_success) }

        MarsBuriedUtil.getInstance().onEventObject(this, "E5_Name_New_Click")


        val result = mModify_name_et?.text?.toString()?:""
        // The ChangeDeviceNameEvent is posted only when the text is non-empty. The result bundle
        // below always carries the text, even when it is empty.
        if (!TextUtils.isEmpty(result)){
            EventBus.getDefault().post(ChangeDeviceNameEvent(result))
        }

        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("nickName", mModify_name_et!!.text.toString())
        intent.putExtras(bundle)
        setResult(ModifyDevNameResultCode, intent)
        // The keyboard is hidden before finish, while contextView's window token can still be
        // used.
        inputMethodManager!!.hideSoftInputFromWindow(contextView.windowToken, 0)
        finish()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_devsetting_modify_name
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            iotId = bundle.getString("iotId")
            nickName = bundle.getString("nickName")
        }
    }

    override fun widgetClick(v: View) {

    }

    override fun onClick(v: View) {
        if (v.id == R.id.network_offline_tv) {
            // The banner text set by refreshUIToOfflineMode is the only state checked here. The
            // network-error text opens the system network settings, and the offline text opens the
            // offline help page. Any other text does nothing.
            if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_network_err)) {
                RouterUtil.goToSysNetworkSetting(this)
            } else if (mNetwork_offline_tv!!.text == getString(R.string.hint_dev_offline_err)) {
                RouterUtil.goToOfflineHelpActivity(this,"a1wJ5yI6O37")
            }
        }
    }

    override fun refreshUIToOfflineMode(offlineType: Int) {
        mNetwork_offline_tv!!.visibility = View.VISIBLE
        // Type 1 means the device is offline and type 2 means a network error. Any other value
        // shows the banner but leaves its previous text in place.
        when (offlineType) {
            1 -> mNetwork_offline_tv!!.setText(R.string.hint_dev_offline_err)

            2 -> mNetwork_offline_tv!!.setText(R.string.hint_dev_network_err)
        }
    }

    override fun refreshUIToOnline() {
        mNetwork_offline_tv!!.visibility = View.GONE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: UpdateDevInfoEvent<*>?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevStateEvent(event: UpdateDevStateEvent?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each lifecycle override wraps its super call with tracing calls on the Begin and End
        // pairs, so the time spent in the base implementation falls between them.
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

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()

        MarsBuriedUtil.getInstance().onResume(this)

        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        // The logout dialog is dismissed before super.onDestroy tears the activity down.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }
}
