/*
 * Drives the dark family management screen, which is reachable through the ARouter path on the
 * class. A FamilySettingBlackPresenter pushes the name, device count and members through the
 * FamilySettingBlackContract.View show methods. Unlike the light page, it hides the shared title
 * bar and builds its own title over a transparent, full-screen status area, with a back arrow that
 * finishes the activity. Name clicks and member deletes go to the presenter, and the device row
 * opens FamilyDeviceManageBlackActivity. Lifecycle overrides only add page tracing around super.
 */
package com.aliyun.iot.ilop.homepage.family

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.view.FamilyItemBlackView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

/**
 * 暗色的家庭设置页面
 */
@Route(path = "/dev/familysettingblack")
class FamilySettingBlackActivity : BizViewExtraActivity<FamilySettingBlackPresenter>(),
    FamilySettingBlackContract.View {
    private lateinit var mViewFamilyName: AppCompatTextView
    private lateinit var mViewDeviceManage: AppCompatTextView
    private lateinit var mLayoutMembers: LinearLayoutCompat
    /**
     * This field is nullable rather than lateinit, so the back listener is attached through a safe
     * call and is skipped if the layout has no such view.
     */
    private var mBackImg: AppCompatImageView? = null
    override fun createPresenter(): FamilySettingBlackPresenter {
        return FamilySettingBlackPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_family_setting_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The default title bar is hidden because this layout carries its own title views, which
        // are sized and wired below.
        viewExtras.titleBar.hideDefaultTitleBar()

        val rlTitle: RelativeLayout = findViewById(R.id.rl_layout)
        val layoutTitle: FrameLayout = findViewById(R.id.layout_title)

        // The title frame's height is the status bar height plus 51dp. For example, a 72px status
        // bar at 3x density (dp2px(51f) = 153px) gives 225px, which leaves room for the bar
        // content under the status area the full-screen setup draws over.
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            statusHeight + SizeUtils.dp2px(51f)
        )
        layoutTitle.layoutParams = params

        // Both system bars are made transparent, content runs full screen and the navigation bar
        // is hidden. rlTitle is handed to ImmersionBar as the title view that is kept clear of the
        // status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(rlTitle)
            .fitsSystemWindows(true)
            .init()


        val title = findViewById<AppCompatTextView>(R.id.tv_title_bar_title1)
        mBackImg = findViewById(R.id.iv_title_bar_arrow_back1)
        UIUtils.setText(title, "家庭管理")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
            }
        })

        // On this page the name is a plain text view, so showFamilyName sets its text directly and
        // no input length limit is configured here.
        mViewFamilyName = findViewById(R.id.tv_family_name)
        mViewDeviceManage = findViewById(R.id.tv_count_value)
        mLayoutMembers = findViewById(R.id.flow_family_item)


        //家庭名称
        mViewFamilyName.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                presenter.changeFamilyName()
            }
        })


        //设备管理
        findViewById<View>(R.id.layout_device).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startActivity(
                    Intent(
                        this@FamilySettingBlackActivity,
                        FamilyDeviceManageBlackActivity::class.java
                    )
                )
            }
        })

    }

    override fun showDeviceCount(count: Int) {
        // The same text format as the light page: a count of 2 shows "2个设备".
        mViewDeviceManage.text = "$count" + "个设备"
    }

    override fun showFamilyName(name: String) {
        mViewFamilyName.text = name
    }

    /**
     * The container is rebuilt from scratch with a separator only between consecutive members. So
     * n members (n ≥ 1) give 2n − 1 children, one member gives no line, and an empty list leaves
     * it empty.
     */
    override fun showMembers(data: ArrayList<FamilyMemberEntity>) {
        mLayoutMembers.removeAllViews()
        for ((index, item) in data.withIndex()) {
            mLayoutMembers.addView(createItem(item))
            if (data.size - 1 > index) {
                mLayoutMembers.addView(createLine())
            }
        }
    }

    private fun createLine(): View {
        val view = View(this)
        // The divider is 1px high and full width, inset 21dp on both sides. "#1fffffff" is ARGB
        // white at alpha 0x1f (about 12%), which makes a faint line on the dark background.
        val parentLayoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            1
        )
        parentLayoutParams.setMargins(SizeUtils.dp2px(21f), 0, SizeUtils.dp2px(21f), 0)
        view.layoutParams = parentLayoutParams
        view.setBackgroundColor(Color.parseColor("#1fffffff"))
        return view
    }

    //创建成员头像
    private fun createItem(entity: FamilyMemberEntity): View {
        val view = FamilyItemBlackView(this)
        view.showState(entity)
        // Delete only forwards the entity to the presenter; this activity does not remove the row,
        // so it stays until showMembers runs again.
        view.onItemClick = (object : FamilyItemBlackView.OnMemberClickListener {
            override fun showDetail() {
            }

            override fun delete(entity: FamilyMemberEntity) {
                presenter.deleteMember(entity)
            }
        })
        return view
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The begin marker comes before super and the end marker after it, so the span covers the
        // base onCreate. onPause, onStart and onResume follow the same bracketing.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This is the only LaunchManager call here that passes false, and it is placed after both
        // super and the PageManger end marker.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }


}
