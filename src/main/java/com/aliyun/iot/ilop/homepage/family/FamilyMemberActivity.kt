/*
 * Shows a read-only member page filled from the locally stored account. The nickname, mobile
 * number and avatar come from UserLocalDataUtil.getAccountInfo(), not from anything passed to the
 * activity. Views are looked up and filled in initContentView. Each lifecycle override only wraps
 * its super call with LaunchManager and PageManger page tracing.
 */
package com.aliyun.iot.ilop.homepage.family

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.aliyun.iot.ilop.R
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.CommonLineView
import com.efs.sdk.launch.LaunchManager
import com.umeng.pagesdk.PageManger

/**
 * 家庭成员
 */
class FamilyMemberActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    //姓名
    private lateinit var mNameLine: CommonLineView

    //账号
    private lateinit var mAccountLine: CommonLineView

    //头像
    private lateinit var mAvatar: AppCompatImageView

    /**
     * A plain ViewPresenter is enough because the page issues no requests of its own; all shown
     * data is read directly from local storage in initContentView.
     */
    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_family_member_info
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("家庭成员")
        mNameLine = findViewById(R.id.view_name)
        mAccountLine = findViewById(R.id.view_attach_count)
        mAvatar = findViewById(R.id.iv_avatar)

        // When no account info is stored, the whole block is skipped and the three views keep
        // whatever the layout gives them.
        UserLocalDataUtil.getAccountInfo()?.let {
            mNameLine.setValue(it.nickname)
            mAccountLine.setValue(it.mobile)
            // The activity itself is the context for the image load, and the placeholder drawable
            // resource is passed alongside the stored avatar value.
            ImageUtils.showImageWithCycle(
                this@FamilyMemberActivity, mAvatar,
                it.avatar, R.drawable.hxr_img_placeholder_common_min
            )
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Begin markers go before super and end markers after it, so each traced span covers the
        // base activity's own lifecycle work; the other overrides repeat this bracketing.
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
        // Unlike every other LaunchManager call in this class, this one passes false as its last
        // argument and runs only after super and the PageManger end marker.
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
