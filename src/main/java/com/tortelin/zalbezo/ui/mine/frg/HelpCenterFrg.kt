/*
 * Shows the help-center screen: initView binds its rows, initEvent attaches click handlers, and
 * those handlers open web pages, settings screens, customer service, sharing, log-out and account
 * closure. initData creates two presenters, and getSuccess handles replies tagged 1065, 1070 and
 * 1067; the last of these fills a ShareBean and shows the share sheet. Huawei authorization is a
 * cycle: onResume asks the server for the status, a tap on the Huawei row either opens
 * HuaweiAuthActivity or starts Huawei sign-in through mActivityResultLauncher, and a successful
 * sign-in is sent to the server by syncAccount. isHuaweiAuth and mTvHuaweiState hold the state
 * these steps share.
 */
package com.tortelin.zalbezo.ui.mine.frg

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts

import com.aliyun.iot.aep.sdk.login.ILogoutCallback
import com.aliyun.iot.aep.sdk.login.LoginBusiness
import com.aliyun.iot.ilop.page.DevInfoHelper
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.zalbezo.library_thirdpart.share.view.CommonShareView
import com.tortelin.zalbezo.ui.mine.AboutUsAct
import com.tortelin.zalbezo.ui.mine.PrivacySettingActivity
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter
import com.tortelin.zalbezo.ui.webview.CommentWebviewAct
import com.tortelin.zalbezo.ui.webview.CommentWebviewSupportDownloadAct
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActWebviewPresenter
import com.tortelin.zalbezo.ui.webview.actwebviewcontract.ActwebViewContract
import com.tortelin.zalbezo.util.DataCleanManager
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.mylibrary.base.BaseFragment
import com.tortelin.mylibrary.bean.DetailsUrlBean
import com.tortelin.mylibrary.bean.ResultBean
import com.tortelin.mylibrary.bean.ShareBean
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.entry.ThirdLoginBody
import com.tortelin.mylibrary.entry.service.IThirdAccountService
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.health.HMAccountServiceUtil
import com.tortelin.mylibrary.health.HuaweiAuthActivity
import com.tortelin.mylibrary.kefu.KefuHelper
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.WxSimpleObsever
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.account.AccountAuthManager
import com.torsavio.component_account.activity.login.LoginAct
import com.torsavio.component_account.activity.logoff.LogoffAct

import org.greenrobot.eventbus.EventBus

/**
 * The fragment is the view for both ActwebViewContract and PersonnalInfoContract, so both
 * presenters built in initData take this same instance as their view.
 */
class HelpCenterFrg : BaseFragment<ActWebviewPresenter>(), PersonnalInfoContract.View,
    ActwebViewContract.View {
    /**
     * View references stay null until initView looks them up, which is why every handler reaches
     * them through safe calls.
     */
    var mLlPersonalInfoList: LinearLayout? = null
    var mLlLoginoffSetting: LinearLayout? = null
    var mLlPermissionSetting: LinearLayout? = null
    var mLlPrivacySetting: LinearLayout? = null
    var mLlAboutUs: LinearLayout? = null
    var mLlClearMemory: LinearLayout? = null
    var mTvMemorySize: TextView? = null
    var mLlSuggest: LinearLayout? = null
    var mLlCall: LinearLayout? = null
    var mLlUserProtocal: LinearLayout? = null
    var mLlRules: LinearLayout? = null
    var mLlRulesBrief: LinearLayout? = null
    var mLlEquip: LinearLayout? = null
    var mLlShare: LinearLayout? = null
    var mLlAppPermission: LinearLayout? = null
    var mTvLoginOut: TextView? = null
    var mLlThirdShareList: LinearLayout? = null
    var mTbCustomed: Switch? = null
    /**
     * Created in initData; shareDialog calls it with !!, so a share tap before initData has run
     * would throw.
     */
    private var pPresenter: PersonnalInfoPresenter? = null
    private var mTitle: String? = null
    override fun initNetData() {}
    /**
     * The superclass handler runs first, then the request code picks the branch; any code other
     * than the three listed is ignored here. Each branch casts data to DetailsUrlBean, so a reply
     * with another payload type throws ClassCastException.
     */
    override fun getSuccess(i: Int, o: ResultBean<*>) {
        super.getSuccess(i, o)
        when (i) {
            // Opens a web page at the reply's url, titled with mTitle. mTitle is never assigned in
            // this class, so the title passed is null unless it is set elsewhere.
            1065 -> CommentWebviewAct.startAct(
                mContext,
                mTitle,
                (o.data as DetailsUrlBean).url
            )

            // Same as 1065, but loads online_url instead of url.
            1070 -> CommentWebviewAct.startAct(
                mContext,
                mTitle,
                (o.data as DetailsUrlBean).online_url
            )

            // Reuses the one ShareBean from initData, overwriting title, description, url, ctype
            // and id before each show, so repeated shares never carry stale values.
            1067 -> {
                shareBean!!.title = "火星人未来家"
                shareBean!!.description = "最快最感动的服务就是火星人"
                shareBean!!.url = (o.data as DetailsUrlBean).url
                shareBean!!.ctype = "13"
                shareBean!!.id = "0"
                CommonShareView().commitShow(
                    requireActivity(),
                    shareBean
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_helpcenter_new
    }

    /**
     * Runs lookups by id against rootView, so it needs the inflated layout from getLayoutId. It
     * also sets the cache-size label, the log-out visibility and the switch state.
     */
    override fun initView() {
        mLlPermissionSetting = rootView.findViewById(R.id.ll_permission)
        mLlLoginoffSetting = rootView.findViewById(R.id.ll_loginoff_setting)
        mLlPrivacySetting = rootView.findViewById(R.id.ll_privacy_setting)
        mLlPersonalInfoList = rootView.findViewById(R.id.ll_personal_info_list)
        mLlClearMemory = rootView.findViewById(R.id.ll_clear_memory)
        mTvMemorySize = rootView.findViewById(R.id.tv_memory_size)
        mLlAboutUs = rootView.findViewById(R.id.ll_aboutus)
        mLlShare = rootView.findViewById(R.id.ll_share)
        mTbCustomed = rootView.findViewById(R.id.tb_customed)
        mLlThirdShareList = rootView.findViewById(R.id.ll_third_share_list)
        mLlSuggest = rootView.findViewById(R.id.ll_invite)
        mLlEquip = rootView.findViewById(R.id.ll_equip)
        mLlCall = rootView.findViewById(R.id.ll_call)
        mLlUserProtocal = rootView.findViewById(R.id.ll_userprotocal)
        mLlRules = rootView.findViewById(R.id.ll_rules)
        mLlRulesBrief = rootView.findViewById(R.id.ll_rules_brief)
        mLlAppPermission = rootView.findViewById(R.id.ll_apppermission)
        mTvLoginOut = rootView.findViewById(R.id.tv_loginout)
        // Shows the current size of the app cache directory; the clear-cache handler recomputes it
        // after deleting.
        mTvMemorySize?.text = DataCleanManager.getCacheSize(context?.cacheDir)
        // The log-out text is shown only for a signed-in user and hidden (GONE, taking no space)
        // for a guest.
        if (UserLocalDataUtil.isLogin()) {
            mTvLoginOut?.visibility = View.VISIBLE
        } else {
            mTvLoginOut?.visibility = View.GONE
        }
        mTvHuaweiState = rootView.findViewById(R.id.tv_huawei_bind_status)

        // The switch state is saved as the string "true" or "false" under switch_customed, and is
        // read back below.
        mTbCustomed?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val checked = mTbCustomed?.isChecked ?: false
                mTbCustomed?.isChecked = checked
                if (checked) {
                    CacheUtils.APP.put("switch_customed", "true")
                } else {
                    CacheUtils.APP.put("switch_customed", "false")
                }
            }
        })
        // Choice depends on isHuaweiAuth, which only the server checks and syncAccount set.
        // Example: a user whose status check returned true opens HuaweiAuthActivity; otherwise the
        // Huawei sign-in flow starts and its result arrives in mActivityResultLauncher.
        rootView.findViewById<View>(R.id.ll_huawei).setOnClickListener(object :
            OnMultiClickListener() {
            override fun doClick(v: View) {
                if (isHuaweiAuth) {
                    JumpUtil.jumpNewPage(context, HuaweiAuthActivity::class.java)
                } else {
                    HMAccountServiceUtil.accountLogin(context as Activity, mActivityResultLauncher)
                }
            }
        })
        // Only the exact string "true" checks the switch; a missing key or any other stored value
        // leaves it unchecked.
        if ("true" != CacheUtils.APP.get("switch_customed")) {
            mTbCustomed?.isChecked = false
        } else {
            mTbCustomed?.isChecked = true
        }
    }

    /**
     * Every row uses OnMultiClickListener, whose handler is doClick rather than onClick.
     */
    override fun initEvent() {
        // Clears the internal cache and the image cache, then reads the size again so the label
        // shows what is left.
        mLlClearMemory?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                DataCleanManager.cleanInternalCache(context)
                ImageUtils.clearImageCache(context)
                mTvMemorySize?.text =
                    DataCleanManager.getCacheSize(context?.cacheDir)
            }
        })
        mTvLoginOut?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                loginout()
            }
        })
        mLlPermissionSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                JumpUtil.jumpNewPage(
                    activity,
                    Intent(mContext, PrivacySettingActivity::class.java)
                )
            }
        })
        mLlCall?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                KefuHelper.enterCommonKefu(context, "帮助中心")
            }
        })
        mLlSuggest?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter(
                    "huofen://aftersales/leavemsg",
                    context
                )
            }
        })
        mLlUserProtocal?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                CommentWebviewSupportDownloadAct.startAct(
                    mContext,
                    "用户协议",
                    H5PathConst.USER_PRIVACY_PATH,
                    H5PathConst.USER_PRIVACY_DOWNLOAD_PATH
                )
            }
        })
        mLlRules?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                CommentWebviewSupportDownloadAct.startAct(
                    mContext,
                    "隐私政策",
                    H5PathConst.PRIVACY_PATH,
                    H5PathConst.PRIVACY_DOWNLOAD_PATH
                )
            }
        })
        mLlRulesBrief?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                CommentWebviewAct.startAct(mContext, "隐私政策摘要", H5PathConst.PRIVACY_BRIEF_PATH)
            }
        })
        mLlAppPermission?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                CommentWebviewAct.startAct(mContext, "APP权限列表", H5PathConst.APP_PERMISSION_PATH)
            }
        })
        mLlThirdShareList?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                CommentWebviewAct.startAct(mContext, "第三方共享信息清单", H5PathConst.THIRD_SHARE_LIST_PATH)
            }
        })
        mLlShare?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                shareDialog()
            }
        })
        mLlAboutUs?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                JumpUtil.jumpNewPage(activity, Intent(mContext, AboutUsAct::class.java))
            }
        })
        mLlPrivacySetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                JumpUtil.jumpNewPage(
                    activity,
                    Intent(mContext, PrivacySettingActivity::class.java)
                )
            }
        })
        mLlPersonalInfoList?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                RouterUtil.excuter(H5PathConst.PERSONAL_INFO_LIST_PATH)
            }
        })
        // A signed-in user goes to LogoffAct for a result, and only RESULT_OK (account closed)
        // finishes the host activity; a guest is routed to the login page instead.
        mLlLoginoffSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                if (UserLocalDataUtil.isLogin()) {
                    ActivityResultUtils.startForResult(
                        activity,
                        Intent(
                            mContext,
                            LogoffAct::class.java
                        )
                    ) { resultCode: Int, data: Intent? ->
                        if (resultCode == Activity.RESULT_OK) {
                            // Finishing the host activity takes this fragment off screen with it.
                            activity!!.finish()
                        }
                    }
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * Starts the remote logout and, without waiting for it, clears the local session, opens
     * LoginAct, posts LoginOutEvent and finishes the host activity. The device-info update event
     * is posted only if the remote logout reports success; a failure does nothing.
     */
    fun loginout() {
        LoginBusiness.logout(object : ILogoutCallback {
            override fun onLogoutSuccess() {
                EventBus.getDefault().post(
                    UpdateDevInfoEvent(
                        DevInfoHelper.getIotId(),
                        DevInfoHelper.getProductKey(),
                        3,
                        null
                    )
                )
                Log.d("PersonalInfoActivity", "feiyan Logout")
            }

            override fun onLogoutFailed(i: Int, s: String) {}
        })
        // Runs straight after logout is requested, so the local session is cleared whatever the
        // remote call returns.
        UserLocalDataUtil.logout(context)
        if (context != null) {
            context!!.startActivity(Intent(context, LoginAct::class.java))
        }
        EventBus.getDefault().post(LoginOutEvent())
        // The activity check keeps requireActivity from throwing once the fragment is detached.
        if (activity != null) {
            requireActivity().finish()
        }
    }

    private var shareBean: ShareBean? = null
    /**
     * Builds the reusable ShareBean and both presenters; mPresenter is the ActWebviewPresenter
     * that the base class is typed on.
     */
    override fun initData() {
        shareBean = ShareBean()
        pPresenter = PersonnalInfoPresenter(this)
        mPresenter = ActWebviewPresenter(this)
    }

    /**
     * Registered in a property initializer, so it exists from construction; AndroidX requires
     * registerForActivityResult to be called before the fragment is created. Results other than
     * RESULT_OK, such as a cancelled sign-in, are ignored.
     */
    private val mActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                Log.d("HelpCenterFrg", "onActivityResult data=$data")
                // The Huawei account kit turns the returned intent into a task whose success and
                // result describe the sign-in.
                val authAccountTask = AccountAuthManager.parseAuthResultFromIntent(
                    data
                )
                if (authAccountTask.isSuccessful) {
                    //The sign-in is successful, and the authAccount information is obtained.
                    val authAccount = authAccountTask.result
                    Logger.t("accountLogin")
                        .i("serverAuthCode:" + authAccount.authorizationCode)

                    // Missing fields from the Huawei account become empty strings, so syncAccount
                    // always receives four non-null values.
                    syncAccount(
                        authAccount.authorizationCode ?: "",
                        authAccount.idToken ?: "",
                        authAccount.openId ?: "",
                        authAccount.unionId ?: ""
                    )
                } else {
                    ToastHelper.toast("授权失败")
                    //The sign-in failed. Find the failure cause from the status code.
                    Logger.t("accountLogin")
                        .i("sign in failed:" + (authAccountTask.exception as ApiException).statusCode)
                }
            }
        }

    /**
     * Set only by the status check and by a successful sync; it decides what a tap on the Huawei
     * row does.
     */
    private var isHuaweiAuth = false//是否是华为授权
    private var mTvHuaweiState: TextView? = null//华为授状态


    /**
     * Status is re-queried on every resume, so the label and isHuaweiAuth follow the server after
     * returning from the sign-in or authorization screens. A guest has no user to check.
     */
    override fun onResume() {
        super.onResume()

        if (UserLocalDataUtil.isLogin()) checkoutHuaweiIsAuth()//校验华为授权状态

    }

    /**
     * 校验华为授权状态
     */
    private fun checkoutHuaweiIsAuth() {
        // The request carries only the user id, with every other field empty, because only the
        // status is being asked for.
        val userInfo = UserLocalDataUtil.getUserInfo()

        var service = ServiceManager.createBase(IThirdAccountService::class.java)
        var thirdLoginBody =
            ThirdLoginBody(userInfo.id ?: "", "", "", "", "", "")

        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // label can be updated directly.
        service.checkHuaweiAccount(thirdLoginBody).compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any>() {
                override fun onError(e: Throwable) {
                    e.message?.let {
                        ToastHelper.toast(it)
                    }
                }

                // Only a Boolean true counts as authorized. Example: a response of true shows the
                // authorized text and sets the flag; false, null or any non-Boolean value clears
                // the label and the flag.
                override fun onResponse(t: Any?) {
                    if (t == true) {
                        UIUtils.setText(mTvHuaweiState, "已授权")
                    } else {
                        UIUtils.setText(mTvHuaweiState, "")
                    }
                    isHuaweiAuth = t == true

                    Logger.d(t?.toString())
                }

            })
    }


    /**
     *
     * 同步华为账户
     */
    private fun syncAccount(code: String, idToken: String, openId: String, unionId: String) {
        // The request sends the user id, the phone number and the four Huawei values taken from
        // the sign-in result.
        val userInfo = UserLocalDataUtil.getUserInfo()

        var service = ServiceManager.createBase(IThirdAccountService::class.java)
        var thirdLoginBody =
            ThirdLoginBody(userInfo.id ?: "", userInfo.realPhone, code, idToken, openId, unionId)

        service.authHuaweiAccount(thirdLoginBody).compose(RxSchedulers.wx_io_main())
            .subscribe(object : WxSimpleObsever<Any>() {
                override fun onError(e: Throwable) {
                    e.message?.let {
                        ToastHelper.toast(it)
                    }
                }

                // Any response counts as success here: the flag and label are set without looking
                // at the body, which is only logged.
                override fun onResponse(t: Any?) {
                    ToastHelper.toast("授权成功")
                    isHuaweiAuth = true
                    UIUtils.setText(mTvHuaweiState, "已授权")

                    Logger.d(t?.toString())
                }

            })


    }


    /**
     * Only asks the presenter for the app link; the share sheet itself opens from getSuccess when
     * the 1067 reply arrives.
     */
    private fun shareDialog() {
        pPresenter!!.welcomeGetAppUrl()
    }

}
