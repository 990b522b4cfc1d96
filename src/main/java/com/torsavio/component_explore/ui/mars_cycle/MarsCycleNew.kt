/*
 * Shows a pull-to-refresh, load-more feed of circle posts and articles, and opens an image picker
 * that hands the picked images to a publish screen. The presenter fills the list through
 * showRefresh and showMore, and reports failures through showFailView. showRefresh puts an empty
 * entity at index 0, and the adapter draws position 0 as a spacer the height of the status bar
 * plus 38dp, so real items start at position 1. Taps on an item open a detail screen or an article
 * screen, chosen by whether userId is above zero. Like taps update the item and its counter before
 * the presenter call returns.
 */
package com.torsavio.component_explore.ui.mars_cycle

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.photopicker.pictureselector.PicturePhotoPickHelper
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.torsavio.component_explore.R
import com.torsavio.component_explore.entry.MarsCircleItemEntity
import com.torsavio.component_explore.ui.FrgScrollListener
import com.torsavio.component_explore.ui.exploreitem.ExploreArticleActivity
import com.torsavio.component_explore.views.IconTextView3
import com.renlano.huofen.util.SizeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

@Route(path = "/explore/fragment/marscyclenew")
class MarsCycleNew : ViewPagerDelayedFragment<MarsCycleNewPresenter>()
    ,MarsCycleNewContract.View {
    private val TAG = "MarsCycleNew"
    private lateinit var mRvList: RecyclerView
    private lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Set in initContentView, so showMore, showRefresh and setFooterView must not run before the
     * content view is set up.
     */
    private lateinit var mAdapter: BaseQuickAdapter<MarsCircleItemEntity, BaseViewHolder>
    private lateinit var mIvPublish: ImageView
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_marscycle_new
    }
    private var mScrollingListener: FrgScrollListener? = null

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
       mRefreshLayout = findViewById(R.id.swipe_refresh)
         mRefreshLayout.setEnableRefresh(true)
       mRefreshLayout.setEnableLoadMore(true)
        // Both handlers end the refresh or load-more animation straight after asking the
        // presenter, so the spinner does not wait for the data.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.loadMore()
                mRefreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.refreshList()
                mRefreshLayout.finishRefresh()
            }

        })

        mRvList = findViewById(R.id.rv)
        val layoutManager = LinearLayoutManager(context)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // Built once and shared by every spacer row that gets bound. For example, a 72px status
        // bar and a density of 3 give 72 + 114 = 186px.
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(38F));
        mRvList.setLayoutManager(layoutManager)
        mAdapter = object : BaseQuickAdapter<MarsCircleItemEntity, BaseViewHolder>(R.layout.view_item_marscircle) {
            override fun convert(helper: BaseViewHolder, entity: MarsCircleItemEntity?) {
                val spaceView = helper.getView<View>(R.id.space_view)
                val cardLayout = helper.getView<ConstraintLayout>(R.id.cl_layout)
                // Position 0 always holds the placeholder entity added by showRefresh, so it only
                // shows the spacer and hides the card.
                when (helper.adapterPosition) {
                    0 ->{
                        spaceView?.layoutParams = params
                        spaceView?.visibility = View.VISIBLE
                        cardLayout?.visibility = View.GONE
                    }
                    else -> {
                        cardLayout?.visibility = View.VISIBLE
                        spaceView?.visibility = View.GONE
                        val iv_avatar = helper.getView<ImageView>(R.id.iv_avatar)
                        ImageUtils.showImageWithCycle(context, iv_avatar, entity?.avatar, R.mipmap.icon_user_avatar)
                        val iv_avatar_tag = helper.getView<ImageView>(R.id.iv_avatar_tag)
                        val tv_use_time = helper.getView<TextView>(R.id.tv_use_time)
                        val iv_intelligent_tag = helper.getView<ImageView>(R.id.iv_intelligent_tag)
                        // The elvis binds tighter than the comparison, so a null entity or userId
                        // counts as 0, and the row is treated as an article with all three user
                        // badges hidden.
                        if (entity?.userId ?: 0 > 0) {
                            // The install badge is hidden only when isInstall is exactly 0, and
                            // any other value shows it; isBind on the next check works the same
                            // way.
                            if (entity != null && entity.isInstall == 0) {
                                iv_avatar_tag?.visibility = View.GONE
                            } else {
                                iv_avatar_tag?.visibility = View.VISIBLE
                            }

                            if (entity != null && entity.isBind == 0) {
                                iv_intelligent_tag?.visibility = View.GONE
                            } else {
                                iv_intelligent_tag?.visibility = View.VISIBLE
                            }
                            // The usage label shows only when both the product line and the day
                            // count are non-empty, and it joins them into one "used for N days"
                            // text.
                            if (!TextUtils.isEmpty(entity?.installDays) && !TextUtils.isEmpty(entity?.installProductLine)) {
                                tv_use_time?.visibility = View.VISIBLE
                                tv_use_time?.text = "已用${entity?.installProductLine}${entity?.installDays}天"
                            } else {
                                tv_use_time?.visibility = View.GONE
                            }

                        } else {
                            iv_avatar_tag?.visibility = View.GONE
                            iv_intelligent_tag?.visibility = View.GONE
                            tv_use_time?.visibility = View.GONE

                        }
                        val tv_username = helper.getView<TextView>(R.id.tv_username)
                        tv_username?.text = entity?.author
                        val tv_content = helper.getView<TextView>(R.id.tv_content)
                        tv_content?.text = entity?.title
                        /**
                         * userId大于0进入时光圈详情（womId）
                         * 否则进入文章（id）
                         */
                        tv_content?.setOnClickListener(object : OnMultiClickListener() {
                            // Circle posts (userId > 0) open MarsCycleDetailActivity with the id
                            // under "womId", and articles open ExploreArticleActivity with it
                            // under "id". The picture view below uses the same routing.
                            override fun doClick(view: View) {
                                if (entity?.userId ?: 0 > 0) {
                                    val intent = Intent(context, MarsCycleDetailActivity::class.java)
                                    intent.putExtra("womId", entity?.id.toString())
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(context, ExploreArticleActivity::class.java)
                                    intent.putExtra("id", entity?.id.toString())
                                    startActivity(intent)
                                }
                            }
                        })
                        val pic_view = helper.getView<MarsCirclePicView>(R.id.pic_view)
                        pic_view?.setData(entity)
                        pic_view?.setOnClickListener(object : MarsCirclePicView.OnClickListener {
                            override fun onclick() {
                                if (entity?.userId ?: 0 > 0) {
                                    val intent = Intent(context, MarsCycleDetailActivity::class.java)
                                    intent.putExtra("womId", entity?.id.toString())
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(context, ExploreArticleActivity::class.java)
                                    intent.putExtra("id", entity?.id.toString())
                                    startActivity(intent)
                                }
                            }
                        })
                        // The tag text is reset to empty on every bind, so a recycled holder never
                        // keeps the previous item's category.
                        val tv_tag = helper.getView<TextView>(R.id.tv_tag)
                        if (!TextUtils.isEmpty(entity?.categoryTitle) && tv_tag != null) {
                            tv_tag.text = "#" + entity?.categoryTitle
                        } else {
                            tv_tag?.text = ""
                        }

                        val tv_parise = helper.getView<IconTextView3>(R.id.tv_parise)
                        tv_parise.text = entity?.likeCountString
                        // Selection and colour both follow isLike: blue (color_4178F5) when liked,
                        // black when not.
                        tv_parise.isSelected = entity?.isLike ?: false
                        if (entity?.isLike ?: false) {
                            tv_parise.setTextColor(mContext.getColor(R.color.color_4178F5))
                        } else {
                            tv_parise.setTextColor(mContext.getColor(R.color.black))
                        }
                        tv_parise.setOnClickListener {
                            // Type 2 is sent for circle posts and 1 for articles. The presenter
                            // gets the like state from before the toggle.
                            val likeType = if (entity?.userId ?: 0 > 0) 2 else 1
                            presenter.likeOrCancle(entity?.id ?: 0, entity?.isLike ?: false, likeType)
                            // Updates the entity in place without waiting for the server. For
                            // example, likeCount 5 with isLike true becomes 4 with isLike false,
                            // and the reverse adds one.
                            entity?.apply {
                                if (isLike) {
                                    likeCount = likeCount - 1
                                    isLike = false
                                } else {
                                    likeCount = likeCount + 1
                                    isLike = true
                                }
                                // A formatted count containing "w" is left as it is, so the label
                                // does not change for those items, though likeCount still moves.
                                if (TextUtils.isEmpty(likeCountString) || !likeCountString.contains("w")) {
                                    tv_parise.text = likeCount.toString()
                                }
                                tv_parise.isSelected = isLike

                                if (isLike) {
                                    tv_parise.setTextColor(mContext.getColor(R.color.color_4178F5))
                                } else {
                                    tv_parise.setTextColor(mContext.getColor(R.color.black))
                                }
                            }

                        }
                    }
                }

            }
        }
        mRvList.setAdapter(mAdapter)
        mIvPublish = findViewById(R.id.iv_publish_float)
        mIvPublish.setOnClickListener(object : OnMultiClickListener(){
            override fun doClick(view: View?) {
                // Logged-out users are sent to the login route instead of the picker.
                if (UserLocalDataUtil.isLogin()) {
                    MarsBuriedUtil.getInstance()
                        .onEventObjectWithUser("EXPLORE_FEED_UPLOAD_MARS_CIRCLE_CLICK", HashMap<String, String>())
                    val rxPermissions = RxPermissions(this@MarsCycleNew)
                    // On API 33 and above, image access is checked with READ_MEDIA_IMAGES, and
                    // below that with READ_EXTERNAL_STORAGE.
                    val readPermission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                    val granted = rxPermissions.isGranted(readPermission)
                    // The picker flow runs either way. The flag only decides whether the gallery
                    // hint dialog appears before the system request, which happens when the
                    // permission is not yet held.
                    if (granted) {
                        selectMultiPictureWithBottomAnimation(false)
                    } else {
                        selectMultiPictureWithBottomAnimation(true)
                    }
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        })
    }

    /**
     * 本地选择图片 无论多少张 都跳到发布页面处理
     *
     */
    fun selectMultiPictureWithBottomAnimation(isJump: Boolean) {
        // API 33+ asks only for READ_MEDIA_IMAGES. Older versions ask for both write and read
        // storage.
        val methodRequiresPermission: Array<String>
        if (Build.VERSION.SDK_INT >= 33) {
            methodRequiresPermission = arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            methodRequiresPermission =
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (isJump) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(requireContext(), HxrPermissionEnum.PERMISSION_GALLERY)
        }
        // RxPermissions emits one combined Boolean for the whole request, which is true only when
        // every listed permission is granted.
        RxPermissions(this).request(*methodRequiresPermission).subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {}

            override fun onNext(granted: Boolean) {
                // The hint dialog is closed whatever the answer, so it never stays over the picker
                // or the toast.
                HxrPermissionDialogUtil.dismissPermissionHintDialog()
                if (granted) {
                    //通过自定义样式 选择多张图片
                    PicturePhotoPickHelper.selectMultiPictureWithBottomAnimation(requireContext(),
                        9,
                        object : OnResultCallbackListener<LocalMedia> {
                            // Picking allows up to 9 images. Their real paths are collected in
                            // pick order, and a null result is passed on as an empty list.
                            override fun onResult(result: ArrayList<LocalMedia>?) {
                                val imageUrls: ArrayList<String> = ArrayList()
                                if (result != null) {
                                    for (i in result) {
                                        imageUrls.add(i.realPath)
                                    }
                                }
                                val bundle = Bundle()
                                bundle.putStringArrayList("imageUrlPaths", imageUrls)
                                bundle.putInt("menuId", 0)
                                bundle.putInt("type", 0)
                                // The publish screen receives the paths under "imageUrlPaths" with
                                // menuId and type both 0. The navigation callbacks do nothing, so
                                // a missing route gives no feedback here.
                                ARouter.getInstance().build("/publish/releaseWom").with(bundle)
                                    .navigation(context, object : NavigationCallback {
                                        override fun onFound(postcard: Postcard?) {
                                        }

                                        override fun onLost(postcard: Postcard?) {
                                        }

                                        override fun onArrival(postcard: Postcard?) {
                                        }

                                        override fun onInterrupt(postcard: Postcard?) {
                                        }
                                    })
                            }

                            override fun onCancel() {}
                        })
                } else {
                    ToastHelper.toast("拒绝存储权限后无法上传图片")
                }
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * The footer is inflated with the list as parent but not attached, so the adapter can add it
     * to its own footer area.
     */
    fun setFooterView(view: RecyclerView) {
        val footView = LayoutInflater.from(context).inflate(R.layout.fragment_exploreitem_footer, view, false)
        mAdapter.setFooterView(footView)
    }

    fun setScrollingListener(listener: FrgScrollListener) {
        mScrollingListener = listener
    }

    override fun createPresenter(): MarsCycleNewPresenter {
        return MarsCycleNewPresenter(this)
    }

    /**
     * An empty page ends load-more and adds the end-of-list footer. A page with items is appended
     * after the current ones.
     */
    override fun showMore(datas: ArrayList<MarsCircleItemEntity>) {
        if (datas.isEmpty()) {
            mRefreshLayout.finishLoadMore()
            setFooterView(mRvList)
        } else {
            mAdapter.addData(datas)
        }
    }

    /**
     * An empty result only shows the empty view and leaves the adapter's data as it was. A page
     * with items hides that view and removes any end footer from earlier paging.
     */
    override fun showRefresh(datas: ArrayList<MarsCircleItemEntity>) {
        if (datas.isEmpty()){
            viewExtras.dataEmptyView.show()
        }else {
           viewExtras.dataEmptyView.hidden()
            mAdapter.removeAllFooterView()
            mRefreshLayout.finishRefresh()
            // Adds the placeholder that convert draws as the top spacer. This changes the list the
            // presenter passed in.
            datas.add(0, MarsCircleItemEntity())
            mAdapter.setNewData(datas)
        }
    }

    /**
     * The retry action shows the initial loading state and asks the presenter for a fresh first
     * page, which comes back through showRefresh.
     */
    override fun showFailView(code: Int, msg: String?) {
        viewExtras.netErrorView.setDefaultNetErrorStyleWithAction()
        viewExtras.netErrorView.setOnActionButtonClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                showInitLoading()
                presenter.refreshList()
            }
        })
        viewExtras.netErrorView.show()
    }

    fun smoothScrollToTop() {}

}
