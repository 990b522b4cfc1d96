/*
 * Shows two vertical lists of smart scenes, loaded from a device service, and opens a scene's
 * detail page when a card is tapped. Each of the three constructors inflates the same layout,
 * builds one adapter per list and attaches them, but none of them starts a load. Tangram drives
 * the rest: cellInited prepares a home refresh handler, postBindView registers it, creates the
 * scene service and starts the first load, and postUnBindView cancels the pending request and
 * unregisters. The bind, the retry button and refresh events all reach refreshData, which shows
 * either the normal panel or the network error panel depending on the result.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.handle.ISmartSceneService
import com.aliyun.iot.ilop.homepage.handle.SmartSceneServiceImpl
import com.aliyun.iot.ilop.model.service.IHxrDeviceService
import com.aliyun.iot.ilop.template.page.smartscene.data.SceneManageEnum
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.dev.GeneralSmartSceneEntity
import com.tortelin.mylibrary.dev.SmartSceneEntity
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.RatioImageForHeightView
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.HashMap

/**
 * Because this view implements ITangramViewLifeCycle, loading and event registration follow
 * cellInited, postBindView and postUnBindView rather than construction.
 */
class SmartSceneListViewRefactor : ConstraintLayout, ITangramViewLifeCycle {

    /**
     * Outer scroll container, used only by scrollToTop.
     */
    private lateinit var mNsv: NestedScrollView
    private val mTvYJZX: TextView
    private val mTvZDZX: TextView
    /**
     * mRvYJZX shows the oneList of each response through mAdapter, and mRvZDZX shows autoList
     * through mAdapter2.
     */
    private lateinit var mRvYJZX: RecyclerView
    private lateinit var mRvZDZX: RecyclerView

    /**
     * These are nullable casts, so the view still works if the layout lacks one of these ids. In
     * that case the visibility toggles below simply do nothing for that view.
     */
    private var mLlNormal: LinearLayout? = null
    private var mLlNetworkError: LinearLayout? = null
    private var mBtnNetworkRetry: AppCompatTextView? = null

    /**
     * Builds the whole view tree in this order: inflate, look up children, wire the retry button,
     * create both adapters, then give each list a layout manager and the spacing decoration. The
     * other two constructors repeat these steps unchanged, so any edit here must be made in all
     * three.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_smart_scene_list_refactor, this)
        // The lookups must come after inflate, because the non-null casts throw if the id is not
        // yet in the tree.
        mNsv = findViewById(R.id.nsv) as NestedScrollView
        mTvYJZX = findViewById(R.id.tv_yjzx) as TextView
        mTvZDZX = findViewById(R.id.tv_zdzx) as TextView
        mRvYJZX = findViewById(R.id.rv_yjzx) as RecyclerView
        mRvZDZX = findViewById(R.id.rv_zdzx) as RecyclerView
        mLlNormal = findViewById(R.id.ll_normal) as LinearLayout?
        mLlNetworkError = findViewById(R.id.ll_network_error) as LinearLayout?
        mBtnNetworkRetry = findViewById(R.id.btn_network_retry) as AppCompatTextView?
        mBtnNetworkRetry?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showRefreshTab()
            }
        })
        // 初始化adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, com.chad.library.adapter.base.BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            // Binds one scene card: the image from sceneUrl, the title, the tip and the usage
            // count. A null item returns early, so a recycled row keeps whatever it showed before.
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        // A tap looks the scene up by adapter position and opens its detail page. If no item
        // matches that position, nothing happens.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvYJZX.adapter = mAdapter
        // A second adapter with the same card binding. The two adapters differ only in which list
        // they are attached to and which response field fills them.
        mAdapter2 = object : BaseQuickAdapter<SmartSceneEntity, com.chad.library.adapter.base.BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        mAdapter2?.setOnItemClickListener { _, _, position ->
            mAdapter2?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvZDZX.adapter = mAdapter2

        // 为rv设置ItemDecoration绘制分割线
        val decoration = DividerItemWidthDecoration(
            context, 1,
            SizeUtils.dp2px(15F), R.color.transparent
        )
        mRvYJZX.layoutManager = LinearLayoutManager(context)
        // A single decoration instance, 15dp wide and transparent, is added to both lists.
        mRvYJZX.addItemDecoration(decoration)
        mRvZDZX.layoutManager = LinearLayoutManager(context)
        mRvZDZX.addItemDecoration(decoration)
    }


    /**
     * Constructor used for XML inflation with attributes; it does the same setup as the first
     * constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_smart_scene_list_refactor, this)
        mNsv = findViewById(R.id.nsv) as NestedScrollView
        mTvYJZX = findViewById(R.id.tv_yjzx) as TextView
        mTvZDZX = findViewById(R.id.tv_zdzx) as TextView
        mRvYJZX = findViewById(R.id.rv_yjzx) as RecyclerView
        mRvZDZX = findViewById(R.id.rv_zdzx) as RecyclerView
        mLlNormal = findViewById(R.id.ll_normal) as LinearLayout?
        mLlNetworkError = findViewById(R.id.ll_network_error) as LinearLayout?
        mBtnNetworkRetry = findViewById(R.id.btn_network_retry) as AppCompatTextView?
        mBtnNetworkRetry?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showRefreshTab()
            }
        })
        // 初始化adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, com.chad.library.adapter.base.BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvYJZX.adapter = mAdapter
        mAdapter2 = object : BaseQuickAdapter<SmartSceneEntity, com.chad.library.adapter.base.BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        mAdapter2?.setOnItemClickListener { _, _, position ->
            mAdapter2?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvZDZX.adapter = mAdapter2


        // 为rv设置ItemDecoration绘制分割线
        val decoration = DividerItemWidthDecoration(
            context, 1,
            SizeUtils.dp2px(15F), R.color.transparent
        )
        mRvYJZX.layoutManager = LinearLayoutManager(context)
        mRvYJZX.addItemDecoration(decoration)
        mRvZDZX.layoutManager = LinearLayoutManager(context)
        mRvZDZX.addItemDecoration(decoration)
    }

    /**
     * Constructor with a default style attribute; it does the same setup as the first constructor.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.view_smart_scene_list_refactor, this)
        mNsv = findViewById(R.id.nsv) as NestedScrollView
        mTvYJZX = findViewById(R.id.tv_yjzx) as TextView
        mTvZDZX = findViewById(R.id.tv_zdzx) as TextView
        mRvYJZX = findViewById(R.id.rv_yjzx) as RecyclerView
        mRvZDZX = findViewById(R.id.rv_zdzx) as RecyclerView
        mLlNormal = findViewById(R.id.ll_normal) as LinearLayout?
        mLlNetworkError = findViewById(R.id.ll_network_error) as LinearLayout?
        mBtnNetworkRetry = findViewById(R.id.btn_network_retry) as AppCompatTextView?
        mBtnNetworkRetry?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                showRefreshTab()
            }
        })
        // 初始化adapter
        mAdapter = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvYJZX.adapter = mAdapter
        mAdapter2 = object : BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(
            R.layout.view_smart_scene_item_big_refactor,
            ArrayList()
        ) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                item ?: return
                ImageUtils.showImageWithDefault(
                    context,
                    helper.getView<View>(R.id.iv_mask) as RatioImageForHeightView,
                    item.sceneUrl
                )
                (helper.getView(R.id.tv_scene) as TextView).text = item.title
                (helper.getView(R.id.tv_instruction) as TextView).text = item.tip
                // 设置使用人数
                (helper.getView(R.id.tv_user_count) as TextView).text = ("${item.userCount}人已使用")
            }
        }
        mAdapter2?.setOnItemClickListener { _, _, position ->
            mAdapter2?.getItem(position)?.let {
                gotoDetail(it)
            }
        }
        mRvZDZX.adapter = mAdapter2

        // 为rv设置ItemDecoration绘制分割线
        val decoration = DividerItemWidthDecoration(
            context, 1,
            SizeUtils.dp2px(15F), R.color.transparent
        )
        mRvYJZX.layoutManager = LinearLayoutManager(context)
        mRvYJZX.addItemDecoration(decoration)
        mRvZDZX.layoutManager = LinearLayoutManager(context)
        mRvZDZX.addItemDecoration(decoration)
    }

    /**
     * Passes the scene id in a Bundle under "sceneId", logs an analytics event and then picks the
     * route from the scene code.
     */
    private fun gotoDetail(sceneItem: SmartSceneEntity) {
        val bundle = Bundle()
        bundle.putInt("sceneId", sceneItem.id)
        val map = HashMap<String, String>()
        map.put("userId", UserLocalDataUtil.getUserId())
        map.put("sceneName", sceneItem.title ?: "")
        // The event carries the current user id and the scene title as sceneName; a null title is
        // sent as an empty string.
        MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "SMART_SCENE_SETTING_ENTER", map)
        // For example, a scene whose code equals SceneManageEnum.STOVE_LIGHT.code goes to
        // /dev/template/autorun, while any code other than the three listed goes to
        // /dev/template/onekeyrun.
        if (sceneItem.code == SceneManageEnum.HOOD_CLOSE.code || sceneItem.code == SceneManageEnum.STOVE_LIGHT.code || sceneItem.code == SceneManageEnum.HOOD_STOVE_AUTO.code) {
            ARouter.getInstance().build("/dev/template/autorun").with(bundle).navigation()
        } else {
            ARouter.getInstance().build("/dev/template/onekeyrun").with(bundle).navigation()
        }
    }

    // scene
    var mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null
    /**
     * Both adapters are assigned in the constructors. Kotlin runs these declaration initializers
     * before a secondary constructor's body, so the null defaults never overwrite them.
     */
    var mAdapter2: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null
    /**
     * A new instance is created on each postBindView and cleaned on postUnBindView. Whether it is
     * non-null also decides if postUnBindView unregisters the handler.
     */
    private var mSmartSceneService: ISmartSceneService? = null
    /**
     * Holds the in-flight list request, captured in doOnSubscribe, so that a new load or an unbind
     * can cancel it.
     */
    private var mSceneListDisposable: Disposable? = null

    /**
     * initScene and showRefreshTab only forward to refreshData; they serve as the entry points for
     * the first load and for retries.
     */
    private fun initScene() {
        showRefreshTab()
    }

    private fun showRefreshTab() {
        refreshData()
    }

    /**
     * Runs before postBindView and creates the handler that postBindView registers. The handler
     * refers to its target by the string "refreshEvent", so that string must keep matching the
     * method name below. A null cell leaves wrapper unset.
     */
    override fun cellInited(cell: BaseCell?) {
        cell ?: return
        // 创建首页刷新事件的处理器
        wrapper = BusSupport.wrapEventHandler("onrefresh", "home", this, "refreshEvent")
    }

    /**
     * Taken from the bound cell's service manager. If the cell provides no BusSupport,
     * registration and unregistration are both skipped.
     */
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Order matters here: wrapper must already exist from cellInited, because the !! throws
     * otherwise. The service is then recreated, and only after that does the first load start, so
     * each bind triggers a fresh load.
     */
    override fun postBindView(cell: BaseCell?) {
        cell ?: return
        busSupport = cell.serviceManager?.getService(BusSupport::class.java)
        busSupport?.register(wrapper!!)
        mSmartSceneService = SmartSceneServiceImpl(context)
        initScene()
    }

    /**
     * Cancels the pending request first so that a late response cannot update a view that is no
     * longer bound. It then cleans the service and unregisters the handler, but only if a service
     * exists, which means postBindView has run.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mSceneListDisposable?.dispose()
        mSceneListDisposable = null
        mSmartSceneService?.let {
            it.clean()
            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * Loads both lists with one request. Any earlier request is disposed first, so only the newest
     * response reaches the adapters. The new subscription is stored through doOnSubscribe, and the
     * call is composed with RxSchedulers.io_main before subscribing.
     */
    fun refreshData() {
        // A new service proxy is created on every call.
        val service = com.tortelin.mylibrary.net.ServiceManager.createZJH(IHxrDeviceService::class.java)
        mSceneListDisposable?.dispose()
        service.generalSmartSceneList
                .compose(RxSchedulers.io_main<GeneralSmartSceneEntity>())
                .doOnSubscribe { mSceneListDisposable = it }
                .subscribe(object : SimpleObsever<GeneralSmartSceneEntity>() {
                    // Calls SimpleObsever's own error handling first, then switches to the error
                    // panel, whose retry button calls back into this method. The lists keep their
                    // old data underneath.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showNetworkErrorView()
                    }

                    // A null entity changes nothing: neither the panels nor the lists are touched.
                    // A non-null entity shows the normal panel and replaces each adapter's data
                    // completely, with oneList going to the first list and autoList to the second.
                    override fun onResponse(entity: GeneralSmartSceneEntity?) {
                        if (entity != null) {
                            showNormalView()
                            mAdapter?.setNewData(entity.oneList)
                            mAdapter2?.setNewData(entity.autoList)
                        }
                    }

                })
    }

    /**
     * Handler for "onrefresh" events from "home", registered in postBindView. The event's content
     * is ignored and a full reload starts. BusSupport reaches it by name, so it must keep this
     * name and signature.
     */
    fun refreshEvent(event: Event) {
        showRefreshTab()
    }

    /**
     * Smoothly scrolls the outer container back to its top-left corner.
     */
    fun scrollToTop() {
        mNsv.smoothScrollTo(0, 0)
    }

    /**
     * Hides the lists and shows the retry panel. This method and showNormalView always set the two
     * panels to opposite visibility.
     */
    fun showNetworkErrorView() {
        mLlNormal?.visibility = View.GONE
        mLlNetworkError?.visibility = View.VISIBLE
    }

    /**
     * Shows the lists and hides the retry panel. It is called on every non-null response, so a
     * successful retry clears the error state.
     */
    fun showNormalView() {
        mLlNormal?.visibility = View.VISIBLE
        mLlNetworkError?.visibility = View.GONE
    }
}
