/*
 * Hosts the beginner guide screen: a full-screen page with a custom title bar titled 新手攻略 and
 * guide card views declared in its layout. initContentView hides the base title bar, sizes the
 * custom one and registers it with ImmersionBar, wires the back arrow, then reads the optional
 * iotId extra and binds the cards. The lifecycle overrides wrap their super calls in PageManger
 * begin/end markers and LaunchManager page traces for page reporting.
 */
package com.aliyun.iot.ilop.homepage.guide

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Registered with ARouter under this path so other modules can open the screen by route instead of
 * by class.
 */
@Route(path = "/dev/beginnerguidance")
class BeginnerGuidanceActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    private val TAG: String = BeginnerGuidanceActivity::class.java.simpleName
    private var iotId: String? = null


    /**
     * Assigned only in bindViews; reading any of them before initView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAIHuobanGuideView: AIHuobanGuideView
    private lateinit var mConnectDeviceGuideView: ConnectDeviceGuideView
    private lateinit var mShareFamilyGuideView: ShareFamilyGuideView
    private lateinit var mSmartCookGuideView: SmartCookGuideView
    private lateinit var mSmartSceneGuideView: SmartSceneGuideView
    private lateinit var mInstructionGuideView: InstructionGuideView
    private lateinit var mMaintenanceSkillGuideView: MaintenanceSkillGuideView
    private lateinit var mGetHelpGuideView: GetHelpGuideView


    private var mBackImg: AppCompatImageView? = null

    /**
     * Needs the content layout to be set already, which initContentView ensures by reaching this
     * through initView at its end.
     */
    private fun bindViews() {
        mAIHuobanGuideView = findViewById(R.id.view_aihuoban)
        mConnectDeviceGuideView = findViewById(R.id.view_connectdevice)
        mShareFamilyGuideView = findViewById(R.id.view_sharefamily)
        mSmartCookGuideView = findViewById(R.id.view_smartcook)
        mSmartSceneGuideView = findViewById(R.id.view_smartscene)
        mInstructionGuideView = findViewById(R.id.view_instruction)
        mMaintenanceSkillGuideView = findViewById(R.id.view_maintanceskill)
        mGetHelpGuideView = findViewById(R.id.view_gethelp)
    }


    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_beginner_guidance_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        getViewExtras().titleBar.hideDefaultTitleBar()

        val titleLayout = findViewById<View>(R.id.rl_layout) as RelativeLayout
        val fl = findViewById<View>(R.id.layout_title) as FrameLayout
        val mHeight = ImmersionBar.getStatusBarHeight(this)
        // Height is status bar height plus 51dp; for example a 72px status bar at density 3 gives
        // 72 + 153 = 225px. LinearLayout params assume the FrameLayout's parent is a LinearLayout.
        var mLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight + SizeUtils.dp2px(51f))
        fl.layoutParams = mLayoutParams
        // titleLayout is passed as the title bar so ImmersionBar places it against the
        // transparent, full-screen status area.
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .transparentNavigationBar()  //透明导航栏
                .fullScreen(true)  //全屏显示
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)  //隐藏导航栏
                .titleBar(titleLayout)
                .fitsSystemWindows(true)
                .init()

        val centerTextView = findViewById<View>(R.id.tv_title_bar_title1) as AppCompatTextView
        // The nullable cast lets a missing back arrow leave mBackImg null, and the listener below
        // is then skipped.
        mBackImg = findViewById<View>(R.id.iv_title_bar_arrow_back1) as AppCompatImageView?

        UIUtils.setText(centerTextView,"新手攻略")

        mBackImg?.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                finish()
            }
        })

        // initData runs before initView so iotId is already read when the cards are bound.
        initData()
        initView()
    }

    fun initData() {
        val bu = intent.extras
        if (bu != null) {
            // getString gives null when the key is absent, so iotId stays null without the extra.
            iotId = bu.getString("iotId")
        }
    }

    fun initView() {
        bindViews()
        initListener()
    }

    fun initListener(){

    }

    //pagesdk上报
    override fun onCreate(savedInstanceState: Bundle?) {
        // Markers sit around super.onCreate so the base class's creation work falls inside the
        // traced span.
        LaunchManager.onTracePage(this, "page_onCreate",true)
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    override fun onRestart() {
        // Restart and stop are traced only through LaunchManager, without a PageManger begin/end
        // pair.
        LaunchManager.onTracePage(this, "page_onReStart",true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        PageManger.onTracePageEnd(this,"onResume",true)
        // Traced after the end marker, with false as the last argument unlike the other callbacks.
        LaunchManager.onTracePage(this, "page_onResume",false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop",true)
        super.onStop()
    }

}
