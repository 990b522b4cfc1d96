/*
 * Builds the user's "mine" page, which shows either a logged-in profile panel (avatar, name,
 * points, VIP level, family, orders, collections, tools) or a login prompt. initContentView binds
 * every view and click handler once. onResume (only while the page is visible), onShow and
 * LoginSuccessEvent each request the account, the family info and the order count. The contract's
 * show methods render those results into the views. LoginOutEvent, or finding the user logged out
 * on resume or show, resets the views to the logged-out layout. accountEntry holds the last
 * account shown: showUserInfo sets it and showUnLogin clears it.
 */
package com.tortelin.zalbezo.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.family.FamilySettingBlackActivity
import com.tortelin.zalbezo.R
import com.tortelin.zalbezo.constant.H5PathConst
import com.tortelin.zalbezo.entry.OrderCountEntry
import com.tortelin.zalbezo.ui.mine.personnalcenter.PersonnalCenterActivity
import com.tortelin.zalbezo.util.JumpUtil
import com.tortelin.zalbezo.widge.MenuCollectView
import com.tortelin.zalbezo.widge.MineFamilyView
import com.tortelin.zalbezo.widge.MineOrderView
import com.tortelin.zalbezo.widge.MineToolsView
import com.tortelin.zalbezo.widge.OnMineToolViewListener
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.entry.AccountEntry
import com.tortelin.mylibrary.event.LoginOutEvent
import com.tortelin.mylibrary.event.LoginSuccessEvent
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.IAddressProvider
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.StatusBarUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_account.activity.login.LoginAct
import com.torsavio.component_mine.ui.message.MessageListActivity
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList
import java.util.HashMap

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The presenter is created with this fragment as its view. onShow and onHidden are visibility
 * callbacks inherited from ViewPagerDelayedFragment.
 */
class MineFrg : ViewPagerDelayedFragment<MineNewFrgPresenter>(), MineNewFrgContract.View {
    /**
     * The nullable views are looked up in initContentView. Until then they stay null, and the safe
     * calls on them do nothing.
     */
    private var mIvAvater: ImageView? = null
    private var mClLogin: ConstraintLayout? = null
    private var mLlUnlogin: LinearLayout? = null
    private var mTvName: TextView? = null
    private var mTvIntegral: TextView? = null
    private var mTvVip: TextView? = null
    private var mIvMessage: ImageView? = null
    private var mIvSetting: ImageView? = null
    private var mLlMine: FrameLayout? = null
    private var mIvAvatarSkin: ImageView? = null
    private var mLltop: LinearLayout? = null
    private var mTitleView: View? = null
    private var mDotMessage: View? = null
    /**
     * The lateinit views must be bound in initContentView before any show method runs. Reading
     * them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mFamilyView: MineFamilyView
    private lateinit var mMineToolsView: MineToolsView
    private lateinit var mMineOrderView: MineOrderView
    private lateinit var mMenuCollectView: MenuCollectView
    /**
     * Last account passed to showUserInfo, or null after showUnLogin. It is handed to
     * PersonnalCenterActivity when the avatar or name is tapped.
     */
    private var accountEntry: AccountEntry? = null

    override fun getContentLayoutId(): Int {
        return R.layout.frg_mine_new
    }

    override fun createPresenter(): MineNewFrgPresenter {
        return MineNewFrgPresenter(this)
    }

    /**
     * 初始化CONTENTVIEW
     *
     * @param contentView
     */
    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // The shared title bar is hidden because this page draws its own title view over a
        // transparent status bar, set up in showTitle.
        titleBarContainer.visibility = View.GONE
        mLltop = findViewById<View>(R.id.ll_top) as LinearLayout?
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The top padding equals the status bar height, so the header content starts below the
        // status bar drawn over it. An extra 80dp is added at the bottom.
        mLltop?.setPadding(0, statusBarHeight, 0, SizeUtils.dp2px(80f))
        mIvAvater = findViewById<View>(R.id.iv_avater) as ImageView?
        mIvMessage = findViewById<View>(R.id.iv_message) as ImageView?
        mIvSetting = findViewById<View>(R.id.iv_setting) as ImageView?
        mDotMessage = findViewById(R.id.view_message_dot)
        mLlUnlogin = findViewById<View>(R.id.ll_unlogin) as LinearLayout?
        mClLogin = findViewById<View>(R.id.cl_login) as ConstraintLayout?
        mTvName = findViewById<View>(R.id.tv_user_name) as TextView?
        mTvVip = findViewById<View>(R.id.tv_vip) as TextView?
        mTvIntegral = findViewById<View>(R.id.tv_intergral) as TextView?
        mFamilyView = findViewById(R.id.family_view)
        // Tapping the family card opens the family settings screen, with no login check here.
        mFamilyView!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                context?.startActivity(Intent(this@MineFrg.context, FamilySettingBlackActivity::class.java))
            }
        })
        mMineOrderView = findViewById(R.id.menu_order_view)
        mMenuCollectView = findViewById(R.id.menu_collect_view)
        mMineToolsView = findViewById(R.id.menu_tools_view)
        // Casting activity to FragmentActivity requires the fragment to be attached when
        // initContentView runs.
        mMineOrderView!!.setContext(this@MineFrg.activity as FragmentActivity)
        // Address tool: a logged-in user sees the address picker at once. Otherwise the login
        // screen opens first, and the picker is shown only if login returns RESULT_OK.
        mMineToolsView!!.setData(this@MineFrg.activity as FragmentActivity, object : OnMineToolViewListener {
            override fun onAddressClick() {
                if (UserLocalDataUtil.isLogin()) {
                    val addrProvider: IAddressProvider = getPresenter().addrProvider
                    addrProvider.showAddress(this@MineFrg.context as FragmentActivity)
                } else {
                    val intent = Intent(this@MineFrg.context, LoginAct::class.java)
                    ActivityResultUtils.startForResult(this@MineFrg.context as FragmentActivity, intent) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            val addrProvider: IAddressProvider = getPresenter().addrProvider
                            addrProvider.showAddress(this@MineFrg.context as FragmentActivity)
                        }
                    }
                }
            }
        })
        mTitleView = findViewById(R.id.title_view)
        mLlMine = findViewById<View>(R.id.ll_mine) as FrameLayout?
        mIvAvatarSkin = findViewById<View>(R.id.iv_avater_skin) as ImageView?
        showTitle()
        // Logged in: opens the personal center with the cached accountEntry. Logged out: opens
        // login, and on RESULT_OK reloads the account through the presenter so the header updates.
        mIvAvater?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    PersonnalCenterActivity.startInstance(requireContext(), accountEntry)
                } else {
                    val activity: FragmentActivity? = this@MineFrg.activity
                    val intent = Intent(requireContext(), LoginAct::class.java)
                    ActivityResultUtils.startForResult(activity, intent) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            getPresenter().getUserAccount()
                        }
                    }
                }
            }
        })
        // The name text behaves exactly like the avatar, so both entry points lead to the same
        // screens.
        mTvName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    PersonnalCenterActivity.startInstance(requireContext(), accountEntry)
                } else {
                    val activity: FragmentActivity? = this@MineFrg.activity
                    val intent = Intent(context, LoginAct::class.java)
                    ActivityResultUtils.startForResult(activity, intent) { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            getPresenter().getUserAccount()
                        }
                    }
                }
            }
        })
        // The logged-out panel always opens login, and reloads the account when the result is
        // RESULT_OK.
        mLlUnlogin?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                val activity: FragmentActivity? = this@MineFrg.activity
                val intent = Intent(context, LoginAct::class.java)
                ActivityResultUtils.startForResult(activity, intent) { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        getPresenter().getUserAccount()
                    }
                }
            }
        })
        //会员等级
        mTvIntegral?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The points text and the tv_label view both route to the same VIP level H5 path.
                RouterUtil.excuter(H5PathConst.VIP_LEVEL)
            }
        })
        findViewById<View>(R.id.tv_label).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                RouterUtil.excuter(H5PathConst.VIP_LEVEL)
            }
        })
        mIvMessage?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Records the MINE_MESSAGE event with an empty parameter map before handing the
                // message list intent to JumpUtil.jumpAfterLogin.
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MESSAGE", HashMap<String, String>())
                val intent = Intent(context, MessageListActivity::class.java)
                JumpUtil.jumpAfterLogin(activity, intent)
            }
        })
        mIvSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // The help center screen opens through JumpUtil.jumpNewPage, with no login check
                // in this handler.
                var intent: Intent? = null
                intent = Intent(context, MyHelpCenterAct::class.java)
                JumpUtil.jumpNewPage(activity, intent)
            }
        })
    }

    /**
     * Runs on the main thread because it changes views. It empties the collection menu, then
     * switches to the logged-out layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(event: LoginOutEvent?) {
        restoreEmptyView()
        showUnLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHidden() {
        super.onHidden()
        // Only logs. No data is cleared when the page is hidden.
        Logger.t("Fragment_hidden").d("MineFragment")
    }

    override fun onResume() {
        super.onResume()
        // The refresh runs only when userVisibleHint is true, so a pager page off screen makes no
        // requests on resume. onShow covers the moment it becomes visible.
        if (userVisibleHint) {
            Logger.t("MineNewFrgPresenter").d("onresume")
            if (UserLocalDataUtil.isLogin()) {
                getPresenter().getUserAccount()
                getPresenter().getFamilyInfo()
                // The order count comes back as JSON and is parsed with Gson. Failures are
                // ignored, so the order view keeps its previous numbers.
                getPresenter().orderProvider.getOrderCount(object : ServiceCallBack<String> {
                    override fun onStart() {}
                    override fun onSuccess(result: String) {
                        // Gson returns null for an empty result. showOrderCount replaces null with
                        // an empty OrderCountEntry.
                        val entry: OrderCountEntry? = Gson().fromJson<OrderCountEntry>(result, OrderCountEntry::class.java)
                        showOrderCount(entry)
                    }

                    override fun onFinish() {}
                    override fun onFail(msg: String) {}
                })
            } else {
                restoreEmptyView()
                showUnLogin()
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Same refresh as onResume, but without the visibility check, since this callback means
        // the page is being shown.
        if (UserLocalDataUtil.isLogin()) {
            getPresenter().getUserAccount()
            getPresenter().getFamilyInfo()
            getPresenter().orderProvider.getOrderCount(object : ServiceCallBack<String> {
                override fun onStart() {}
                override fun onSuccess(result: String) {
                    val entry: OrderCountEntry? = Gson().fromJson<OrderCountEntry>(result, OrderCountEntry::class.java)
                    showOrderCount(entry)
                }

                override fun onFinish() {}
                override fun onFail(msg: String) {}
            })
        } else {
            restoreEmptyView()
            showUnLogin()
        }
    }

    private fun restoreEmptyView() {
        // Delegates to the collection view. It is called before every showUnLogin in this class.
        mMenuCollectView!!.restoreEmptyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun showDeviceCount(deviceCount: Int) {
        mFamilyView!!.setDeviceCount(deviceCount)
    }

    override fun showFamilyName(name: String) {
        mFamilyView!!.setFamilyName(name)
    }

    /**
     * Reacts to a login broadcast from elsewhere in the app. It refreshes only if local data
     * confirms the login, and it does nothing otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginInfo(event: LoginSuccessEvent) {
        if (UserLocalDataUtil.isLogin()) {
            getPresenter().getUserAccount()
            getPresenter().getFamilyInfo()
            getPresenter().orderProvider.getOrderCount(object : ServiceCallBack<String> {
                override fun onStart() {}
                override fun onSuccess(result: String) {
                    val entry: OrderCountEntry? = Gson().fromJson<OrderCountEntry>(result, OrderCountEntry::class.java)
                    showOrderCount(entry)
                }

                override fun onFinish() {}
                override fun onFail(msg: String) {}
            })
        }
    }

    override fun showMembers(family: ArrayList<FamilyMemberEntity>) {
        // Passes the member list to the family view unchanged. An empty list is handled by that
        // view.
        mFamilyView!!.setFamilyInfo(family)
    }

    override fun showOrderCount(orderCountEntry: OrderCountEntry?) {
        // A null entry becomes a new OrderCountEntry, so the order view is never given null.
        // showUnLogin uses this to reset the counts.
        mMineOrderView!!.setData(orderCountEntry ?: OrderCountEntry())
    }

    override fun showUnLogin() {
        // Clearing accountEntry keeps a logged-out user's old account from reaching the personal
        // center.
        accountEntry = null
        mClLogin!!.visibility = View.GONE
        mLlUnlogin!!.visibility = View.VISIBLE
        mFamilyView!!.visibility = View.GONE
        mIvAvater!!.setImageResource(R.drawable.icon_weidenglu_placeholder)
        // Hides the change-bind tool, which showUserInfo shows only for engineers.
        mMineToolsView!!.showChangeBind(false)
        mDotMessage?.visibility = View.GONE
        showOrderCount(OrderCountEntry())
    }

    override fun showUserInfo(user: AccountEntry?) {
        Logger.t("MineNewFrgPresenter").d(user)
        Logger.t("MineNewFrgPresenter").d("当前线程：" + Thread.currentThread().id)
        // A null user is ignored, which leaves the current layout and accountEntry as they were.
        if (user == null) return
        accountEntry = user
        mClLogin!!.visibility = View.VISIBLE
        mLlUnlogin!!.visibility = View.GONE
        // Points text needs both credit and nextLevel; with growth 120 and next level growth 500
        // it reads "积分120/500". If either is missing, the text keeps its previous value.
        if (user.credit != null && user.nextLevel != null) {
            UIUtils.setText(mTvIntegral, "积分" + user.credit.growth + "/" + (user.nextLevel.growth))
        }
        if (user.credit != null && user.level != null) {
            UIUtils.setText(mTvVip, user.level.name)
        }
        UIUtils.setText(mTvName, user.nickname)
        ImageUtils.showImageWithCycle(context, mIvAvater, user.avatar, R.drawable.icon_weidenglu_placeholder)
        mFamilyView!!.visibility = View.VISIBLE
        // The collection view gets the credit balance, or 0 when credit is absent.
        mMenuCollectView!!.setData(user, if (user.credit != null) user.credit.balance else 0)
        // The message dot changes only when socialCount is present. Otherwise it keeps its last
        // visibility.
        if (user.socialCount != null) {
            mDotMessage!!.visibility = if (user.socialCount.hasNewMessage()) View.VISIBLE else View.GONE
        }
        // The change-bind tool is shown only when isEngineer equals 1; any other value hides it.
        mMineToolsView!!.showChangeBind(user.isEngineer == 1)
    }

    /**
     * Makes the status bar transparent with light-mode icons and uses mTitleView as the action bar
     * view. It is called after title_view is found, because mTitleView would otherwise be null.
     */
    private fun showTitle() {
        StatusBarUtils.from(activity).setTransparentStatusbar(true)
                .setLightStatusBar(true)
                .setActionbarView(mTitleView)
                .process()
    }
}
