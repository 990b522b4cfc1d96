/*
 * Shows the people a device is shared with, with the owner in a header view and the other members
 * in a list. The intent extras supply iotId and an optional cached DevInfoListBean, which is
 * scanned for the owner straight away. Reading the sharedDevList property then fetches fresh
 * device info through DevSettingBusiness and splits the entries by their owned flag into ownerDev
 * and mDataList. Both go to ShareManageDevBlackView and the RecyclerView adapter. The fetch is
 * started from initData and again on each onResume, and the lifecycle overrides wrap their super
 * calls in LaunchManager and PageManger trace calls.
 */
package com.aliyun.iot.ilop.page.devop.devbase.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.LoginUtil
import com.aliyun.iot.ilop.view.ShareManageDevBlackView
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.analytics.MobclickAgent
import com.umeng.pagesdk.PageManger

import java.util.ArrayList

/**
 * 共享成员（黑）
 */
@Route(path = "/dev/sharemanage", extras = 1)
class DevShareManageBlackActivity :
    BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {
    /**
     * Read from the "iotId" extra and passed to getDevInfo; stays null when the intent carries no
     * extras.
     */
    private var iotId: String? = null
    private var mBackImg: AppCompatImageView? = null
    private var mRvList: RecyclerView? = null
    private var eqShareBusiness: EqShareBusiness? = null
    /**
     * Holds the entries with owned == 0; getSharedDevList replaces it with a new list on each
     * successful fetch, and that list becomes the adapter's data.
     */
    private var mDataList: ArrayList<DevInfoBean2>? = ArrayList<DevInfoBean2>()
    /**
     * The last entry seen with owned == 1, so if several match the last one wins; while it is null
     * the header view gets an empty DevInfoBean2 instead.
     */
    private var ownerDev: DevInfoBean2? = null
    /**
     * Starts as the serialized extra and is overwritten by each fetch result.
     */
    private var tempDevInfoListBean: DevInfoListBean? = null
    private var mShareManageDevBlackView: ShareManageDevBlackView? = null
    /**
     * Assigned in initView; the fetch callback calls setNewData on it, so initView must run first.
     */
    lateinit var mAdapter: BaseQuickAdapter<DevInfoBean2, BaseViewHolder>
    private var mClGoToFamilyManagePage: ConstraintLayout? = null
    private var mNo_shared_user_ll: LinearLayout? = null

    /**
     * 返回
     */
    private fun back() {
        // The intent carries no data; only the result code RouterUtil.UpdateSharedDevResultCode is
        // returned.
        val intent=Intent()
        setResult(RouterUtil.UpdateSharedDevResultCode, intent)
        finish()
    }



    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_share_manage_black
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // initView runs before initData so the views and mAdapter exist before the fetch callback
        // touches them.
        initView()
        initData()
        viewExtras.getTitleBar().hideDefaultTitleBar()
        val layout: RelativeLayout = findViewById<View>(R.id.rl_layout) as RelativeLayout
        val tltle: FrameLayout = findViewById<View>(R.id.layout_title) as FrameLayout
        val statusHeight = ImmersionBar.getStatusBarHeight(this)
        // Width -1 is MATCH_PARENT; height is 51dp converted to px plus the status bar height,
        // e.g. at density 3 with a 72px status bar this gives 153 + 72 = 225px.
        val layoutParams = LinearLayout.LayoutParams(-1, SizeUtils.dp2px(51f) + statusHeight)
        tltle.layoutParams = layoutParams
        // Makes the bars transparent, hides the navigation bar and uses rl_layout as the title bar
        // so the header sits below the status bar.
        ImmersionBar.with(this)
            .transparentStatusBar()
            .transparentNavigationBar()
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .titleBar(layout)
            .fitsSystemWindows(true)
            .init()
        val mTitleText: AppCompatTextView =
            findViewById<View>(R.id.tv_title_bar_title1) as AppCompatTextView
        mBackImg = findViewById<View>(R.id.iv_title_bar_arrow_back1) as AppCompatImageView?
        UIUtils.setText(mTitleText, "共享成员")
        mBackImg?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                back()
            }
        })

    }

    /**
     * 获取设备信息列表并刷新页面
     */
    val sharedDevList: Unit
        get() {
            // Each read of this property sends a new request; the getter returns nothing and
            // exists only for this side effect.
            DevSettingBusiness.getDevInfo(iotId,object : OnDevCompletedListener<Any> {
                override fun onSuccess(obj: Any) {
                    // The result is cast to DevInfoListBean; a different type would throw
                    // ClassCastException here.
                    tempDevInfoListBean = obj as DevInfoListBean
                    parseDataSharedDevList(tempDevInfoListBean)
                    getSharedDevList(tempDevInfoListBean!!)
                    // The views are updated only inside this posted block. The adapter and a new
                    // LinearLayoutManager are reattached after every successful fetch.
                    MainTaskHandler.post {
                        mShareManageDevBlackView?.setData(mDataList ?: ArrayList(), ownerDev ?: DevInfoBean2())
                        mAdapter.setNewData(mDataList)
                        mRvList?.adapter = mAdapter
                        mRvList?.layoutManager = LinearLayoutManager(this@DevShareManageBlackActivity)
                    }
                }

                // Failures are ignored, so the screen keeps whatever data it showed before.
                override fun onFailed(errorCode: Int, message: String, localizedMsg: String) {

                }

                override fun onFailed(e: java.lang.Exception) {
                }

                override fun onSuccess() {
                }
            })

        }

    fun initData() {
        if (intent.extras != null) {
            val bundle = intent.extras
            // The bundle was checked above; getString can still give null if the key is missing.
            iotId = bundle!!.getString("iotId")
            // The cached list is parsed only for the owner; mDataList stays empty until the
            // network fetch fills it.
            tempDevInfoListBean = bundle.getSerializable("devInfoListBean") as DevInfoListBean?
            tempDevInfoListBean?.let { parseDataSharedDevList(it) }
        }
        eqShareBusiness = EqShareBusiness()
        // Reading the property starts the first fetch.
        sharedDevList

    }

    fun initView() {
        mShareManageDevBlackView = findViewById<View>(R.id.share_manage_dev_black_view) as ShareManageDevBlackView
        mRvList = findViewById<View>(R.id.rv_list) as RecyclerView
        mClGoToFamilyManagePage = findViewById<View>(R.id.cl_go_to_family_manage_page) as ConstraintLayout
        mClGoToFamilyManagePage!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                RouterUtil.goToShareManageActivity(this@DevShareManageBlackActivity)
            }
        })
        mNo_shared_user_ll=findViewById<View>(R.id.no_shared_user_ll) as LinearLayout

        mAdapter =
            object : BaseQuickAdapter<DevInfoBean2, BaseViewHolder>(R.layout.item_share_manage_black) {
                // Binds one shared member: a fixed status text, the member's identity alias and
                // the default round avatar.
                public override fun convert(helper: BaseViewHolder, item: DevInfoBean2?) {
                    val parent_image = helper.getView<ImageView>(R.id.parent_image)
                    val parent_top_tv = helper.getView<TextView>(R.id.parent_top_tv)
                    val parent_bottom_tv = helper.getView<TextView>(R.id.parent_bottom_tv)
                    val space_view = helper.getView<View>(R.id.space_view)
                    parent_bottom_tv.text="已共享"
                    parent_bottom_tv.setVisibility(View.VISIBLE)
                    parent_top_tv.setText(item?.getIdentityAlias())
                    Glide.with(this@DevShareManageBlackActivity)
                        .load("")
                        .error(R.mipmap.icon_user_default_avatar)
                        .placeholder(R.mipmap.icon_user_default_avatar)
                        .transform(CircleCrop())
                        .into(parent_image)
                    // Shows the spacer under every row except the last, e.g. with 3 items
                    // positions 0 and 1 show it and position 2 hides it.
                    if (helper.adapterPosition!=mAdapter.getData().size-1){
                        space_view.setVisibility(View.VISIBLE)
                    }else{
                        space_view.setVisibility(View.GONE)
                    }
                }
            }
    }

    override fun onDestroy() {
        // Closes any logout dialog held by LoginUtil before the activity is torn down.
        LoginUtil.dismissLogoutDialog()
        super.onDestroy()
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause()
        MobclickAgent.onPause(this)
        PageManger.onTracePageEnd(this, "onPause", true);
    }



    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        // Fetches again on every resume, so coming back from the share management page shows the
        // current members.
        sharedDevList
        MarsBuriedUtil.getInstance().onResume(this)
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    fun  parseDataSharedDevList (tempDevInfoListBean:DevInfoListBean?){
        // A null argument throws at the !!; the loop also expects devInfoBean to hold at least
        // getTotal() items, each a DevInfoBean2.
        for (i in 0 until tempDevInfoListBean!!.getTotal()) {
            val devInfoBean2 = tempDevInfoListBean.devInfoBean[i] as DevInfoBean2
            // Only owned == 1 has an effect here; owned == 0 and any other value are skipped.
            if (devInfoBean2.owned == 0) {

            } else if (devInfoBean2.owned == 1) {
                ownerDev = devInfoBean2
            }
        }
    }


    fun getSharedDevList(tempDevInfoListBean: DevInfoListBean) {
        // Rebuilds the list from scratch; e.g. entries [A owned 1, B owned 0, C owned 0, B again]
        // give ownerDev = A and mDataList = [B, C].
        mDataList=ArrayList()
        for (i in 0 until tempDevInfoListBean.getTotal()) {
            val devInfoBean2 = tempDevInfoListBean.devInfoBean[i] as DevInfoBean2
            if (devInfoBean2.owned == 0) {
                // Skips entries that DevInfoBean2's equals treats as already present, so repeated
                // entries appear once.
                if (!mDataList!!.contains(devInfoBean2)){
                    mDataList?.add(devInfoBean2)
                }
            } else if (devInfoBean2.owned == 1) {
                ownerDev = devInfoBean2
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Each trace-begin and trace-end pair brackets the super call, so the traced span covers
        // the base class's work.
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onStart() {
        // Same trace bracketing as in onCreate, around the base onStart.
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onStop() {
        // Records the stop event before delegating to the base class.
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()


    }


}
