/*
 * Drives the light-themed family management screen. The FamilySettingPresenter created here pushes
 * the family name, device count and member list back through the three show methods of
 * FamilySettingContract.View. Those methods rely on the lateinit fields bound in initContentView.
 * Clicking the name row or a member's delete action hands control to the presenter, while the
 * device row opens FamilyDeviceManageActivity directly. Lifecycle overrides only add page tracing
 * around their super calls.
 */
package com.aliyun.iot.ilop.homepage.family

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.FamilyMemberEntity
import com.aliyun.iot.ilop.homepage.view.FamilyItemBlackView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.view.CommonLineView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

/**
 * 家庭设置页面
 */
class FamilySettingActivity : BizViewExtraActivity<FamilySettingPresenter>(),FamilySettingContract.View {
    /**
     * These are assigned in initContentView; reading a lateinit field before that assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewFamilyName : CommonLineView
    private lateinit var mViewDeviceManage : AppCompatTextView
    private lateinit var mLayoutMembers : LinearLayoutCompat

    override fun createPresenter(): FamilySettingPresenter {
        return FamilySettingPresenter(this)
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_device_family_setting
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("家庭管理")
        viewExtras.getTitleBar().setTitleBarBgColor(R.color.color_0B0C0F)
        viewExtras.getTitleBar().setTitleBarTitleTextColor(R.color.hxr_font_color_white)
        viewExtras.getTitleBar().setTitleBarLeftIcon(R.drawable.ic_title_bar_arrow_back_white)
        viewExtras.getTitleBar().hideTitleBarBottomLine()
        // The status bar is tinted to match the dark title bar configured just above, and it uses
        // non-dark font so its icons stay readable on that background.
        ImmersionBar.with(this).
            statusBarColor(R.color.color_0B0C0F).
            statusBarDarkFont(false).
            fitsSystemWindows(true).
            init()

        mViewFamilyName = findViewById(R.id.line_family_name)
        mViewDeviceManage = findViewById(R.id.tv_count_value)
        mLayoutMembers = findViewById(R.id.flow_family_item)




        //家庭名称
        mViewFamilyName.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(v: View?) {
                // The activity keeps no name state of its own; the presenter handles renaming, and
                // the row text changes only through showFamilyName.
                presenter.changeFamilyName()
            }
        })

        //最多输入20字符
        mViewFamilyName.setValueState(20,1)

        //设备管理
        findViewById<View>(R.id.layout_device).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startActivity(Intent(this@FamilySettingActivity,FamilyDeviceManageActivity::class.java))
            }
        })

    }

    override fun showDeviceCount(count: Int) {
        // For count 3 this shows "3个设备". The count is shown exactly as given, with no special text
        // for zero.
        mViewDeviceManage.text = "$count" + "个设备"
    }

    override fun showFamilyName(name: String) {
        mViewFamilyName.setValue(name)
    }

    /**
     * Old children are cleared first, so each call replaces the list rather than appending. A
     * separator follows every item except the last: with 3 members, indexes 0 and 1 pass 2 >
     * index, giving item, line, item, line, item (5 children). An empty list leaves the container
     * empty.
     */
    override fun showMembers(data: ArrayList<FamilyMemberEntity>) {
        mLayoutMembers.removeAllViews()
        for ((index,item) in data.withIndex()) {
            mLayoutMembers.addView(createItem(item))
            if (data.size - 1 > index){
                mLayoutMembers.addView(createLine())
            }
        }
    }

    private fun createLine(): View {
        val view = View(this)
        // The separator is a strip 2 pixels high, colored from the shared line color resource.
        view.layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            2)
        view.setBackgroundResource(R.color.hxr_color_line_alpha8)
        return view
    }

    //创建成员头像
    private fun createItem(entity: FamilyMemberEntity): View {
        val view = FamilyItemBlackView(this)
        view.showState(entity)
        // Each row gets its own listener. Delete forwards that row's entity to the presenter, and
        // this activity never removes the row itself; the list only changes on the next
        // showMembers call.
        view.onItemClick = (object :FamilyItemBlackView.OnMemberClickListener{
            override fun showDetail() {
            }

            override fun delete(entity: FamilyMemberEntity) {
                presenter.deleteMember(entity)
            }
        })
        return view
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing brackets super: the begin marker comes before it and the end marker after it, so
        // the measured span includes the base activity's onCreate.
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
