/*
 * Runs the account screen, which switches between a logged-out layout and a logged-in layout.
 * initContentView finds and wires the header, family, order, tools and menu widgets once. On every
 * resume and on each LoginSuccessEvent, the code re-reads the login state from UserLocalDataUtil.
 * When logged in, it asks the presenter for account and family data and fetches order counts
 * itself, and the presenter reports back through the View contract methods. accountEntry is shared
 * state: showUserInfo sets it, showUnLogin clears it, and the avatar and name clicks pass it on.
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
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.service.util.ServiceCallBack
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.OnActivityResult
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_account.activity.login.LoginAct
import com.torsavio.component_mine.ui.message.MessageListActivity
import com.renlano.huofen.util.SizeUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

/**
 * Acts as the contract View for MineFrgRefactorPresenter, which createPresenter builds with this
 * fragment as its view.
 */
class MineFrgRefactor : BizViewExtraFragment<MineFrgRefactorPresenter>(), MineFrgRefactorFrgContract.View {
    /**
     * Holds the last account passed to showUserInfo. It is null before the first load and after
     * logout, so a tap in that window hands null to PersonnalCenterActivity.
     */
    private var accountEntry: AccountEntry? = null
    private var mClLogin: ConstraintLayout? = null
    private var mDotMessage: View? = null
    /**
     * Like the other lateinit widgets, this is assigned only in initContentView, so any show* call
     * made before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mFamilyView: MineFamilyView
    private var mIvAvater: ImageView? = null
    private var mIvMessage: ImageView? = null
    private var mIvSetting: ImageView? = null
    private var mLlMine: FrameLayout? = null
    private var mLlUnlogin: LinearLayout? = null
    private var mLltop: ConstraintLayout? = null
    private lateinit var mMenuCollectView: MenuCollectView
    private lateinit var mMineOrderView: MineOrderView
    private lateinit var mMineToolsView: MineToolsView
    private var mTitleView: View? = null
    private var mTvIntegral: TextView? = null
    private var mTvName: TextView? = null
    private var mTvVip: TextView? = null
    private lateinit var mViewFamilySpace: View
    private var mIvAvatarSkin: ImageView? = null

    override fun getContentLayoutId(): Int = R.layout.frg_mine_new_refactor

    override fun createPresenter(): MineFrgRefactorPresenter = MineFrgRefactorPresenter(this)

    override fun initContentView(contentView: View) {
        super.initContentView(contentView)
        // Hides the base title bar, because the layout draws its own header.
        getTitleBarContainer().visibility = View.GONE
        mLltop = findViewById(R.id.ll_top)
        // Pads the top by the status bar height, so the header content sits below the status bar
        // while its background runs underneath it.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        mLltop?.setPadding(0, statusBarHeight, 0, 0)
        mIvAvater = findViewById(R.id.iv_avater)
        mIvMessage = findViewById(R.id.iv_message)
        mIvSetting = findViewById(R.id.iv_setting)
        mDotMessage = findViewById(R.id.view_message_dot)
        mLlUnlogin = findViewById(R.id.ll_unlogin)
        mClLogin = findViewById(R.id.cl_login)
        mTvName = findViewById(R.id.tv_user_name)
        mTvVip = findViewById(R.id.tv_vip)
        mTvIntegral = findViewById(R.id.tv_intergral)
        mFamilyView = findViewById(R.id.family_view)
        mViewFamilySpace = findViewById(R.id.view_family_space)
        mFamilyView.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                context?.startActivity(Intent(
                        context,
                        FamilySettingBlackActivity::class.java
                    ))
            }
        })
        mMineOrderView = findViewById(R.id.menu_order_view)
        mMenuCollectView = findViewById(R.id.menu_collect_view)
        mMineToolsView = findViewById(R.id.menu_tools_view)
        // Both casts require the fragment to be attached to a FragmentActivity, or they throw
        // ClassCastException.
        mMineOrderView.setContext(activity as FragmentActivity)
        mMineToolsView.setData(activity as FragmentActivity, object : OnMineToolViewListener {
            override fun onAddressClick() {
                // When logged in, the address list opens at once. Otherwise the login screen opens
                // for a result, and the address list appears only on RESULT_OK, so a cancelled
                // login leaves the screen as it was.
                if (UserLocalDataUtil.isLogin()) {
                    presenter.addrProvider.showAddress(context as FragmentActivity)
                } else {
                    val intent = Intent(context, LoginAct::class.java)
                    ActivityResultUtils.startForResult(context as FragmentActivity, intent,
                        OnActivityResult { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                presenter.addrProvider.showAddress(context as FragmentActivity)
                            }
                        })
                }
            }
        })
        mTitleView = findViewById(R.id.title_view)
        mLlMine = findViewById(R.id.ll_mine)
        mIvAvatarSkin = findViewById(R.id.iv_avater_skin)
        // showTitle has an empty body, so this call has no effect.
        showTitle()

        mIvAvater?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                // Avatar and name clicks follow the same flow. Logged-in users go to the personal
                // center with the cached accountEntry. Otherwise the login screen opens, and a
                // RESULT_OK reloads the account through the presenter, which calls showUserInfo.
                if (UserLocalDataUtil.isLogin()) {
                    PersonnalCenterActivity.startInstance(
                            requireContext(),
                            accountEntry
                        )
                } else {
                    val intent = Intent(requireContext(), LoginAct::class.java)
                    ActivityResultUtils.startForResult(activity, intent,
                        OnActivityResult { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                presenter!!.getUserAccount()
                            }
                        })
                }

            }
        })
        mTvName?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                if (UserLocalDataUtil.isLogin()) {
                    PersonnalCenterActivity.startInstance(
                            requireContext(),
                            accountEntry
                        )
                } else {
                    val intent = Intent(context, LoginAct::class.java)
                    ActivityResultUtils.startForResult(activity, intent,
                        OnActivityResult { resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                presenter!!.getUserAccount()
                            }
                        })
                }


            }
        })
        // This skips the isLogin check because the panel is visible only in the logged-out layout:
        // showUnLogin shows it and showUserInfo hides it.
        mLlUnlogin?.setOnClickListener( object :OnMultiClickListener() {
            override fun doClick(view: View) {
                val intent = Intent(context, LoginAct::class.java)
                ActivityResultUtils.startForResult(activity, intent,
                    OnActivityResult { resultCode, data ->
                        if (resultCode == Activity.RESULT_OK) {
                            presenter!!.getUserAccount()
                        }
                    })
            }

        })
        // The points text and the label next to it both route to the same VIP level page.
        mTvIntegral?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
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
                // Records the tap with an empty attribute map before handing the intent to
                // JumpUtil.jumpAfterLogin.
                MarsBuriedUtil.instance.onEventObjectWithUser("MINE_MESSAGE", HashMap<String, String>())

                JumpUtil.jumpAfterLogin(activity, Intent(context, MessageListActivity::class.java))
            }
        })
        mIvSetting?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View) {
                JumpUtil.jumpNewPage(activity, Intent(context, MyHelpCenterAct::class.java))
            }
        })
    }

    /**
     * EventBus delivers this on the main thread because the handler changes views. It clears the
     * menu widget first and then applies the logged-out layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginOut(messageRefreshEvent: LoginOutEvent?) {
        restoreEmptyView()
        showUnLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()
        Logger.t("MineFrgRefactorFrgPresenter").d("onresume")
        // Login state is checked on every resume, so a logout or login that happened while the
        // screen was hidden still shows up here.
        if (!UserLocalDataUtil.isLogin()) {
            restoreEmptyView()
            showUnLogin()
        } else {
            presenter.apply {
                getUserAccount()
                getFamilyInfo()
                // Order counts arrive as a raw JSON string and are parsed here. onFail does
                // nothing, so after a failure the counts already shown stay on screen.
                orderProvider.getOrderCount(object : ServiceCallBack<String>{
                    override fun onStart() {
                    }

                    override fun onSuccess(result: String) {
                        // Gson returns null for empty input, and showOrderCount swaps that null
                        // for a default OrderCountEntry.
                        val entry = Gson().fromJson(result, OrderCountEntry::class.java)
                        this@MineFrgRefactor.showOrderCount(entry)
                    }

                    override fun onFail(msg: String) {
                    }

                    override fun onFinish() {
                    }

                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }

    override fun showDeviceCount(count: Int) {
        mFamilyView.setDeviceCount(count)
    }

    override fun showFamilyName(name: String) {
        mFamilyView.setFamilyName(name)
    }




    /**
     * Repeats the resume refresh as soon as login succeeds, and runs only if UserLocalDataUtil
     * already reports a logged-in user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showLoginInfo(loginSuccessEvent: LoginSuccessEvent) {
        if (UserLocalDataUtil.isLogin()) {
            presenter.apply {
                getUserAccount()
                getFamilyInfo()
                orderProvider.getOrderCount(object : ServiceCallBack<String>{
                    override fun onStart() {
                    }

                    override fun onSuccess(result: String) {
                        val entry = Gson().fromJson(result, OrderCountEntry::class.java)
                        this@MineFrgRefactor.showOrderCount(entry)
                    }

                    override fun onFail(msg: String) {
                    }

                    override fun onFinish() {
                    }

                })
            }
        }

    }

    override fun showMembers(members: ArrayList<FamilyMemberEntity>) {
        mFamilyView.setFamilyInfo(members)
    }

    /**
     * A null entry is replaced with a default OrderCountEntry, so the order widget always receives
     * a non-null value.
     */
    override fun showOrderCount(entry: OrderCountEntry?) {
        mMineOrderView.setData(entry?: OrderCountEntry())
    }

    /**
     * Drops the cached account and swaps the header to the logged-out panel. It hides the family
     * card, leaving only its spacer, and restores the placeholder avatar without padding.
     */
    override fun showUnLogin() {
        accountEntry = null;
        mClLogin?.visibility = View.GONE
        mLlUnlogin?.visibility = View.VISIBLE
        mFamilyView.visibility = View.GONE
        mViewFamilySpace.visibility = View.VISIBLE
        mIvAvater?.setImageResource(R.mipmap.refactor_icon_avatar_unlongin)
        mIvAvater?.setPadding(0, 0, 0, 0)
        // Hides the change-bind tool and the message dot, since neither applies without an
        // account.
        mMineToolsView.showChangeBind(false)
        mDotMessage?.visibility = View.GONE
        // Passing a fresh entry resets every order count instead of keeping the previous user's
        // numbers.
        showOrderCount(OrderCountEntry())
    }

    override fun showUserInfo(user: AccountEntry?) {
        Logger.t("MineFrgRefactorFrgPresenter").d(user)
        Logger.t("MineFrgRefactorFrgPresenter").d("当前线程：" + Thread.currentThread().id)
        // A null user returns early and leaves whatever layout is currently shown.
        if (user == null) {
            return
        }
        accountEntry = user
        // The double-bang operators assume initContentView found these views. If the layout lacks
        // these ids, they throw here.
        mClLogin!!.visibility = View.VISIBLE
        mLlUnlogin!!.visibility = View.GONE
        // Points appear only when both credit and nextLevel are present. For example, a growth of
        // 120 with a next-level growth of 500 displays "积分120/500".
        if (user.credit != null && user.nextLevel != null) {
            UIUtils.setText(
                mTvIntegral,
                "积分${user.credit.growth}/${user.nextLevel.growth}"
            )
        }
        // The VIP name is shown only when credit is present as well as level. Otherwise the text
        // keeps its earlier value.
        if (user.credit != null && user.level != null) {
            UIUtils.setText(mTvVip, user.level.name)
        }
        UIUtils.setText(mTvName, user.nickname)
        ImageUtils.showImageWithCycle(
            context,
            mIvAvater,
            user.avatar,
            R.drawable.icon_weidenglu_placeholder
        );
        // Adds 3dp of padding around the loaded avatar, and showUnLogin resets it to zero for the
        // placeholder.
        mIvAvater?.let {
            val dp2px = SizeUtils.dp2px(3f)
            it.setPadding(dp2px, dp2px, dp2px, dp2px)
        }

        // The logged-in layout is the reverse of showUnLogin: the family card shows and its spacer
        // hides.
        mFamilyView.visibility = View.VISIBLE
        mViewFamilySpace.visibility = View.GONE
        // Balance defaults to 0 when credit or its balance is null.
        mMenuCollectView.setData(user, user.credit?.balance?:0)
        if (user.socialCount != null) {
            // The dot is updated only when socialCount is present. Without it, the dot keeps its
            // previous visibility.
            mDotMessage!!.visibility = if (user.socialCount.hasNewMessage()) View.VISIBLE else View.GONE
        }
        // The change-bind tool is shown only when isEngineer equals 1, and any other value hides
        // it.
        mMineToolsView.showChangeBind(user.isEngineer == 1)
    }

    /**
     * Resets only the menu widget. showUnLogin resets the header, family card, tools and orders
     * separately, so logout calls both functions.
     */
    private fun restoreEmptyView() {
        mMenuCollectView.restoreEmptyView()
    }

    private fun showTitle() {}

}
