/*
 * Lets the user rename a just-bound device, prefilling a default nickname whose numeric suffix is
 * one more than the highest suffix among the user's other devices with the same product key.
 * During setup, initData reads iotId and productKey from the intent and requests the device list.
 * Its callback splits that list into the current device and its siblings, then showInfo writes the
 * computed default name into the field on the UI thread. Ensure and skip both submit the field's
 * text; the isPass flag, set by whichever was tapped last, decides where success and failure lead.
 * A one-shot animation picked by category plays, then its looping variant.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.helper.QuickDeviceInfoHelper
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.aliyun.iot.ilop.page.devadd.business.AccountBusiness
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.utils.StringUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.dev.DeviceInfoBean
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ProductModeTransUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.ThreadUtils
import com.umeng.pagesdk.PageManger
import java.util.Collections
import org.greenrobot.eventbus.EventBus

/**
 * 快速重命名设备黑夜模式
 */
@Route(path = "/iot/quickmodifydnblack", extras = 4)
class QuickModifyDevNameBlackAct : BizViewExtraActivity<QuickModifyDevNamePresenter>(), QuickModifyDevNameContract.View {
    /**
     * 沉浸式 状态栏
     */
    private lateinit var mClTitle: ConstraintLayout
    private lateinit var mIvBack: ImageView
    private lateinit var mTvEnsure: TextView
    private lateinit var mTvSkip: TextView
    private var mAnimImg: ImageView? = null
    private var mModify_name_et: EditText? = null
    /**
     * Filled by initData from the intent extras and left null when extras are missing; later uses
     * fall back to an empty string.
     */
    private var iotId: String? = null
    private var productKey: String? = null
    private var mIvModify: ImageView? = null
    private var mIvClean: ImageView? = null


    /**
     * 是 pass 过来的
     */
    private var isPass: Boolean = false

    /**
     * Assigned in initContentView and used to hide the keyboard before the page finishes; it stays
     * null until then.
     */
    private var inputMethodManager: InputMethodManager? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_quick_modify_dn_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()
        mClTitle = findViewById(R.id.cl_search_title)
        val immersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColorInt(Color.BLACK)
        immersionBar.titleBar(mClTitle).fitsSystemWindows(true).init()
        // The title-bar arrow only finishes the page and posts no BindDevSuccessEvent, unlike
        // onBackPressed and the skip path.
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })
        // initData runs before the animation choice below, so iotId and productKey are already set
        // when getHxrDeviceProductModel reads them.
        initData()
        mTvSkip = findViewById(R.id.tv_skip)
        mTvSkip.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                // A later tap on ensure clears isPass again, so only the latest tap decides the path.
                isPass = true
                modifyDevName()
            }
        })

        mTvEnsure = findViewById(R.id.tv_ensure)
        mTvEnsure.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                isPass = false
                modifyDevName()
            }
        })
        mIvClean = findViewById(R.id.ib_clean)
        mIvModify = findViewById(R.id.ib_modify)
        mIvModify?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Hiding the modify icon puts the field into edit mode: the text watcher shows the
                // clean button only while this icon is not visible and the text is non-empty.
                mIvModify?.visibility = View.GONE
                if ((mModify_name_et?.text?.length ?: 0) > 0) {
                    mIvClean?.visibility = View.VISIBLE
                }
                mModify_name_et?.let {
                    it.isFocusable = true
                    it.requestFocus()
                    it.setSelection(it.text?.length ?: 0)
                }
                showInputMethod()
            }
        })
        mIvClean?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Clearing the text re-runs the watcher, which hides the clean button because the
                // length becomes 0.
                mModify_name_et?.setText("")
            }
        })
        mAnimImg = findViewById(R.id.anim_img)

        //初始化设备类型 ， 开始播放动画
        val hxrDeviceProductModel = getHxrDeviceProductModel(iotId ?: "", productKey ?: "")
        val hxrDeviceInfoBean: HxrDeviceConfigInfoEntity? = BindDeviceHelper.get().getHxrDeviceInfoByProductType(hxrDeviceProductModel)
        // Category 1 plays the XWJ animation; category 2, any other value and a null bean all play
        // the JCZ animation.
        when (hxrDeviceInfoBean?.categoryId) {
            2 -> {
                startJCZAnim()
            }

            1 -> {
                startXWJAnim()
            }
            else -> {
                startJCZAnim()
            }
        }
        // The watcher is attached before the setText calls below, so the prefilled default name
        // also passes through the length limit.
        mModify_name_et = findViewById(R.id.modify_name_et)
        mModify_name_et?.addTextChangedListener(object : CustomTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val text = s.toString()
                val length = text.length
                val visible = mIvModify?.visibility == View.VISIBLE
                // Example: with the modify icon still visible, the clean button stays gone even
                // when the field holds text.
                if (length > 0 && !visible) {
                    mIvClean?.visibility = View.VISIBLE
                } else {
                    mIvClean?.visibility = View.GONE
                }
                // When StringUtil measures more than 16, the text is cut with returnLimitStr and
                // put back. That setText re-enters this watcher with the shortened text, and the
                // selection is moved to the end so the cursor does not stay at the start.
                if (StringUtil.calculateLength(text) > 16) {
                    val result = StringUtil.returnLimitStr(text, 16)
                    mModify_name_et?.setText(result)
                    mModify_name_et?.setSelection(mModify_name_et?.text?.length ?: 0)
                    ToastHelper.toast("名称长度需在2-16个字符之间")
                }
            }
        })
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager?.showSoftInput(this.contentView, InputMethodManager.SHOW_IMPLICIT)
        // Setting the name here as well covers the case where the device list arrives before the
        // field is looked up, when showInfo's setText finds a null field.
        mModify_name_et?.setText(getDeviceName())
        mModify_name_et?.let {
            it.isFocusable = true
            it.requestFocus()
        }
        showInputMethod()
    }


    override fun createPresenter(): QuickModifyDevNamePresenter {
        return QuickModifyDevNamePresenter(this)
    }


    fun initData() {
        intent.extras?.let {
            iotId = it.getString("iotId")
            productKey = it.getString("productKey")
        }
        getDevices()
    }


    private var mDevices: List<DeviceInfoBean>? = null

    private var currentDevice: DeviceInfoBean? = null
    /**
     * Keeps only devices with this page's productKey; the one whose iotId matches is stored in
     * currentDevice instead of being returned. Example: [A(pk1,id1), B(pk1,id2), C(pk2,id3)] with
     * pk1 and id1 returns [B] and sets currentDevice to A. A null list yields an empty list, and
     * with no iotId match currentDevice keeps its earlier value.
     */
    private fun filterDevice(list: List<DeviceInfoBean>?): List<DeviceInfoBean> {
        val nowDeviceList = mutableListOf<DeviceInfoBean>()
        list
                ?.let {
                    for (i in 0 until it.size) {
                        if (productKey == it[i].productKey) {
                            if (it[i].iotId != iotId) {
                                nowDeviceList.add(it[i])
                            } else {
                                currentDevice = it[i]
                            }
                        }
                    }
                }
        return nowDeviceList
    }

    /**
     * 获取默认的名称
     */
    private fun getDeviceName(): String {
        // The base name comes from the product key. When the current device is known and has a
        // non-empty product model, it is replaced by the enum's category followed by that model; a
        // non-empty suffix is then appended after a dash, e.g. base "X" and suffix "3" give "X-3".
        var defaultNameChip: String = DeviceInfoEnum.getDefaultNicknameByProductKey(productKey ?: "")
        currentDevice?.let {
            val deviceInfoEnum: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey ?: "")
            val productTypeName: String? = HxrDeviceProductModelManage.get().getProductModel(it.productKey, it.deviceName)
            if (!TextUtils.isEmpty(productTypeName)) {
                defaultNameChip = deviceInfoEnum.category + productTypeName
            }
        }
        val suffix = getNickNameSuffix(defaultNameChip)

        if ("" == suffix) {
            return defaultNameChip
        }
        return "$defaultNameChip-$suffix"
    }


    /**
     * 根据已有设备的昵称计算默认昵称的序号后缀
     * @param nicknameDefaultPatten  昵称默认前缀
     */
    private fun getNickNameSuffix(nicknameDefaultPatten: String): String {
        // Each sibling adds one number. An exact match adds 1, "pattern-N" with N all digits adds
        // N, and a name not starting with the pattern (or a null nickname) adds 0. Other names
        // that start with the pattern add nothing. Example: pattern "Lamp" with siblings "Lamp",
        // "Lamp-2" and "Fan" gives [1,2,0], max 2, so the suffix is "3".
        val defaultNumbers = mutableListOf<Int>()
        val nickNamePrefix: String = "$nicknameDefaultPatten-"   // 默认昵称的前缀，还有一个 - 符号
        //找出与上面前缀一样的昵称的设备
        mDevices?.let {
            if (it.size > 0) {
                for (i in 0 until it.size) {
                    val deviceName: String? = it[i].nickName
                    if (deviceName != null && deviceName.startsWith(nicknameDefaultPatten)) { //找出与上面前缀一样的昵称的设备
                        if (deviceName == nicknameDefaultPatten) {
                            defaultNumbers.add(1)
                        } else {
                            // The name starts with the pattern and is longer than it, so its
                            // length is at least nickNamePrefix.length and the substring cannot
                            // run past the end; for "Lamp2" it yields "" and the check below skips
                            // it.
                            val weninstSuffix: String = deviceName.substring(nickNamePrefix.length, deviceName.length)
                            if (deviceName.startsWith(nickNamePrefix) && canParseInt(weninstSuffix)) {
                                defaultNumbers.add(Integer.parseInt(weninstSuffix))
                            }
                        }
                    } else {
                        defaultNumbers.add(0)
                    }
                }
            }
        }

        // Empty when there are no siblings or none share the pattern; a maximum of 0 means only
        // unrelated names were seen, so no suffix is added either.
        if (defaultNumbers.size == 0) {
            return ""
        } else {
            val maxNumber = Collections.max(defaultNumbers)
            if (maxNumber == 0) {
                return ""
            } else {
                return (maxNumber + 1).toString()
            }
        }
    }

    /**
     * 获取设备列表
     */
    private fun getDevices() {
        // Only the name text is refreshed through showInfo, which switches to the UI thread
        // itself.
        QuickDeviceInfoHelper.getInstance().getDeviceInfoBeanList { infoBeanList ->
            mDevices = filterDevice(infoBeanList)    //去掉
            currentDevice?.let {
                val hxrDeviceProductModel: String? = HxrDeviceProductModelManage.get().getProductModel(it.productKey, it.deviceName)
                // When no product model is known for the current device, a lookup runs first and
                // the name is refreshed once it ends, on success or error. The returned modelName
                // is not used, since getDeviceName reads the model through
                // HxrDeviceProductModelManage again.
                if (TextUtils.isEmpty(hxrDeviceProductModel)) {
                    val deviceProductKey = it.productKey
                    val deviceInfoEnum: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(deviceProductKey ?: "")
                    HxrDeviceProductModelUtil.getProductModel(deviceInfoEnum.productId, it.deviceName
                            ?: "", object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                        override fun onError() {
                            showInfo()
                        }

                        override fun onResult(modelName: String) {
                            showInfo()
                        }
                    })
                } else {
                    showInfo()
                }
            } ?: showInfo()
        }
    }

    /**
     * Replaces whatever is in the field with the default name, including text the user has already
     * typed.
     */
    fun showInfo() {
        this.runOnUiThread {
            mModify_name_et?.setText(getDeviceName())
        }
    }

    /**
     * 修改设备名称
     */
    private fun modifyDevName() {
        //校验设备名称的合法性
        if (Utils.isModifiedNameValidNew(mModify_name_et?.text.toString())) {
            // Captured before the request so the name passed to the share screen is the one
            // submitted, even if the field changes meanwhile; an invalid name makes the tap do
            // nothing.
            val deviceName = mModify_name_et?.text.toString()
            DevSettingBusiness.setDeviceNickName(iotId, mModify_name_et?.text.toString(), object : OnDevCompletedListener<Any> {
                override fun onFailed(errorCode: Int, message: String, localizedMsg: String) {
                    // Besides the two handled codes, other errors are silent. With isPass false
                    // the page stays open so the user can retry; with skip the page closes as if
                    // binding had finished.
                    when (errorCode) {
                        401 -> {
                            //检测到token过期，手机回退到登录界面
                            LoginUtil.isLoginOut(this@QuickModifyDevNameBlackAct)
                        }
                        28882 -> ToastHelper.toast(localizedMsg)
                        else -> {
                        }
                    }
                    if (isPass) {
                        inputMethodManager?.hideSoftInputFromWindow(contentView.windowToken, 0)
                        EventBus.getDefault().post(BindDevSuccessEvent())
                        finish()
                    }
                }

                override fun onFailed(e: Exception) {
                    if (isPass) {
                        inputMethodManager?.hideSoftInputFromWindow(contentView.windowToken, 0)
                        EventBus.getDefault().post(BindDevSuccessEvent())
                        finish()
                    }
                }

                // Only the no-argument onSuccess continues the flow; this overload does nothing.
                override fun onSuccess(s: Any?) {}

                override fun onSuccess() {
                    modifyDevNameFinished(deviceName)
                }

            })
        }

    }

    /**
     * Ensure leads to the share screen with the current device's image, or an empty string when it
     * is unknown. Skip opens the device page through gotoDeviceActivity and posts
     * BindDevSuccessEvent; both paths hide the keyboard before finishing.
     */
    private fun modifyDevNameFinished(deviceName: String) {
        if (!isPass) {
            val productImage = currentDevice?.productImage ?: ""
            RouterUtil.goToQuickDevShareActivityBlack(this, iotId, productKey, productImage, deviceName)
            inputMethodManager?.hideSoftInputFromWindow(contentView.windowToken, 0)
            finish()
        } else {
            inputMethodManager?.hideSoftInputFromWindow(contentView.windowToken, 0)
            gotoDeviceActivity()
            EventBus.getDefault().post(BindDevSuccessEvent())
            finish()
        }
    }

    private fun gotoDeviceActivity() {


        // The account–device lookup runs before the jump: a response opens the control page, while
        // an error only shows a toast that the device has been unbound.
        AccountBusiness.getByAccountAndDev(iotId
                ?: "", object : SimpleObsever<Any>() {
            override fun onResponse(obj: Any) {
                DevicePageJumpUtil.jumpDeviceControlPage(this@QuickModifyDevNameBlackAct,iotId
                        ?: "", productKey ?: "", "")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastHelper.toast("设备已被解绑")
            }
        })
    }

    private fun showInputMethod() {
        // Asks for the keyboard on the name field with SHOW_IMPLICIT, so the system may decline to
        // show it.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mModify_name_et, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * 根据iotid获取设备类型
     */
    private fun getHxrDeviceProductModel(iotId: String, productKey: String): String {
        // Resolution order: device name from the bound-device cache by iotId. If that is empty,
        // the product key's productType is used; otherwise the cached product model, falling back
        // to productType. Each result goes through ProductModeTransUtil, and null becomes "".
        val deviceInfoWrapperBean = BindDeviceHelper.get().getDeviceInfoByIotId(iotId)
        val deviceInfo = deviceInfoWrapperBean?.deviceInfo
        val deviceName = deviceInfo?.deviceName ?: ""
        val deviceInfoEnum: DeviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey)
        if (TextUtils.isEmpty(deviceName)) {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }

        var hxrDeviceProductModel: String? = HxrDeviceProductModelManage.get().getProductModel(productKey, deviceName)
        if (!TextUtils.isEmpty(hxrDeviceProductModel)) {
            val model = hxrDeviceProductModel
            return ProductModeTransUtil.transProductMode(model) ?: ""
        } else {
            return ProductModeTransUtil.transProductMode(deviceInfoEnum.productType) ?: ""
        }
    }

    override fun onDestroy() {
        // Closes any logout dialog that the 401 path in modifyDevName may have opened, before the
        // activity is destroyed.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back posts BindDevSuccessEvent and finishes without calling super, matching the skip
        // path's exit rather than the arrow's.
        EventBus.getDefault().post(BindDevSuccessEvent())
        finish()
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onCreate(bundle: Bundle?) {
        // The lifecycle overrides wrap each super call with page tracing and do not change
        // behaviour.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    /**
     * The frame durations are summed so the looping end animation replaces the one-shot one
     * exactly when it ends, e.g. three 40 ms frames give a 120 ms delay. The cast requires the
     * drawable resource to be an AnimationDrawable, and start is posted to the view so it runs
     * after the view is ready.
     */
    fun startJCZAnim() {
        mAnimImg?.setImageResource(R.drawable.anim_jcz_modify_name)
        val animationDrawable = mAnimImg?.drawable as AnimationDrawable
        animationDrawable.isOneShot = true
        val numberOfFrames = animationDrawable.numberOfFrames
        var duration = 0
        for (i in 0 until numberOfFrames) {
            duration += animationDrawable.getDuration(i)
        }
        mAnimImg?.post(Runnable {
            animationDrawable.start()
        })
        ThreadUtils.postDelayed(Runnable {
            mAnimImg?.setImageResource(R.drawable.anim_jcz_modify_name_endloop)
            val loopAnimationDrawable = mAnimImg?.drawable as AnimationDrawable
            loopAnimationDrawable.isOneShot = false
            mAnimImg?.post(Runnable {
                loopAnimationDrawable.start()
            })
        }, duration.toLong())
    }

    /**
     * Same sequence as startJCZAnim with the XWJ drawables; starting before summing the durations
     * does not change the delay.
     */
    fun startXWJAnim() {
        mAnimImg?.setImageResource(R.drawable.anim_xwj_modify_name)
        val animationDrawable = mAnimImg?.drawable as AnimationDrawable
        animationDrawable.isOneShot = true
        mAnimImg?.post(Runnable {
            animationDrawable.start()
        })
        val numberOfFrames = animationDrawable.numberOfFrames
        var duration = 0
        for (i in 0 until numberOfFrames) {
            duration += animationDrawable.getDuration(i)
        }
        ThreadUtils.postDelayed(Runnable {
            mAnimImg?.setImageResource(R.drawable.anim_xwj_modify_name_endloop)
            val loopAnimationDrawable = mAnimImg?.drawable as AnimationDrawable
            loopAnimationDrawable.isOneShot = false
            mAnimImg?.post(Runnable {
                loopAnimationDrawable.start()
            })
        }, duration.toLong())
    }


    /**
     * 是否是数字
     */
    fun canParseInt(str: String?): Boolean {
        // Only a whole string of ASCII digits passes, so null, "", "-2" and "3a" all return false.
        if (str == null) {
            return false
        }
        val pattern = "\\d+"
        return str.matches(pattern.toRegex())
    }
}
