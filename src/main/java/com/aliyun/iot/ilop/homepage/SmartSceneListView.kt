/*
 * Shows two lists of smart scenes inside a Tangram cell, with both lists filled from one network
 * call and a retry panel shown when that call fails. Tangram sets the call order: cellInited
 * builds the refresh-event wrapper, postBindView registers it on the cell's BusSupport, creates
 * the scene service and loads data, and postUnBindView cleans the service and unregisters the
 * wrapper. Loading runs from refreshData into the two adapters, or to the error panel on failure.
 * The retry button and the bus "onrefresh" event both re-run that load. Tapping any row logs an
 * analytics event and opens one of two detail pages chosen by the scene's code.
 */
package com.aliyun.iot.ilop.homepage

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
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
import com.tortelin.mylibrary.net.ServiceManager
import com.tortelin.mylibrary.net.scheduler.RxSchedulers
import com.tortelin.mylibrary.page.SimpleObsever
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import java.util.ArrayList

/**
 * Implements ITangramViewLifeCycle so the Tangram engine calls cellInited, postBindView and
 * postUnBindView; all three constructors fall through to the shared init block.
 */
class SmartSceneListView : ConstraintLayout, ITangramViewLifeCycle {
    private lateinit var mNsv: NestedScrollView
    private val mTvYJZX: TextView
    private val mTvZDZX: TextView
    private lateinit var mRvYJZX: RecyclerView
    private lateinit var mRvZDZX: RecyclerView
    private var mLlNormal: LinearLayout? = null
    private var mLlNetworkError: LinearLayout? = null
    private var mBtnNetworkRetry: AppCompatTextView? = null
    /**
     * Public; mAdapter holds the scenes from oneList and mAdapter2 those from autoList, and both
     * are filled only in refreshData.
     */
    var mAdapter: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null
    var mAdapter2: BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>? = null

    private lateinit var mSmartSceneService: ISmartSceneService

    /**
     * Taken from the bound cell's service manager in postBindView; it stays null if the cell
     * offers no BusSupport, and every use of it is a safe call.
     */
    private var busSupport: BusSupport? = null
    /**
     * Built in cellInited; postBindView and postUnBindView both dereference it with !!, so
     * cellInited must have run with a non-null cell before either of them.
     */
    private var wrapper: EventHandlerWrapper? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // Inflating into this layout must happen before any findViewById below, or the lookups
        // find nothing and the non-null fields would throw on assignment.
        inflate(context, R.layout.view_smart_scene_list, this)
        //控件
        mNsv = findViewById(R.id.nsv)
        mTvYJZX= findViewById(R.id.tv_yjzx)
        mTvZDZX = findViewById(R.id.tv_zdzx)
        mRvYJZX = findViewById(R.id.rv_yjzx)
        mRvZDZX= findViewById(R.id.rv_zdzx)

        //无网络
        mLlNormal = findViewById(R.id.ll_normal)
        mLlNetworkError = findViewById(R.id.ll_network_error)
        mBtnNetworkRetry = findViewById(R.id.btn_network_retry)



        // doClick re-runs the same load that a refresh event triggers.
        mBtnNetworkRetry?.setOnClickListener(object: OnMultiClickListener(){
            override fun doClick(view: View) {
                showRefreshTab()
            }

        })

        //一键执行
        mAdapter = object :
            BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_big, ArrayList()) {
            // Rows are bound the same way in both adapters: the tip text is always shown, the mode
            // and temperature/time lines are always hidden, and a userCount of 12 shows as "12"
            // followed by the fixed suffix.
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {
                if (item != null) {
                    ImageUtils.showImageWithDefault(
                        context,
                        helper.getView<ImageView>(R.id.iv_mask),
                        item.imageNew
                    )

                    helper.getView<TextView>(R.id.tv_scene).text = item.title

                    val tvMode = helper.getView<TextView>(R.id.tv_mode)
                    val tvTempAndTime = helper.getView<TextView>(R.id.tv_temp_and_time)
                    val tvInstruction = helper.getView<TextView>(R.id.tv_instruction)

                    tvInstruction.visibility=View.VISIBLE
                    tvMode.visibility=View.GONE
                    tvTempAndTime.visibility=View.GONE
                    tvInstruction.text = item.tip

                    helper.getView<TextView>(R.id.tv_user_count).text =
                        item.userCount.toString() + "人已使用"

                }
            }
        }


        // getItem may yield null for the clicked position, and a null item is skipped by let, so
        // no navigation happens.
        mAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->

            val item = mAdapter?.getItem(position)
            item?.let { gotoDetail(it) }


        }




        mRvYJZX.adapter = mAdapter

        //自动
        mAdapter2 = object :
            BaseQuickAdapter<SmartSceneEntity, BaseViewHolder>(R.layout.view_smart_scene_item_big, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: SmartSceneEntity?) {

                if (item != null) {
                    ImageUtils.showImageWithDefault(
                        context,
                        helper.getView<ImageView>(R.id.iv_mask),
                        item.imageNew
                    )

                    helper.getView<TextView>(R.id.tv_scene).text = item.title


                    val tvMode = helper.getView<TextView>(R.id.tv_mode)
                    val tvTempAndTime = helper.getView<TextView>(R.id.tv_temp_and_time)
                    val tvInstruction = helper.getView<TextView>(R.id.tv_instruction)

                    tvInstruction.visibility=View.VISIBLE
                    tvMode.visibility=View.GONE
                    tvTempAndTime.visibility=View.GONE
                    tvInstruction.text = item.tip



                    helper.getView<TextView>(R.id.tv_user_count).text =
                        item.userCount.toString() + "人已使用"

                }
            }
        }

        mAdapter2?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->

            val item = mAdapter2?.getItem(position)
            item?.let { gotoDetail(it) }


        }
        mRvZDZX.adapter = mAdapter2

        // One decoration instance is shared by both lists; it adds 15 dp of transparent vertical
        // spacing between rows, converted to pixels here.
        val divider = DividerItemWidthDecoration(
            context,
            LinearLayoutManager.VERTICAL,
            SizeUtils.dp2px(15f),
            R.color.transparent
        )
        mRvYJZX.layoutManager = LinearLayoutManager(context)
        mRvYJZX.addItemDecoration(divider)

        mRvZDZX.layoutManager = LinearLayoutManager(context)
        mRvZDZX.addItemDecoration(divider)

    }

    /**
     * Logs SMART_SCENE_SETTING_ENTER with the user id and scene name, then opens a detail page
     * that receives the scene id in a Bundle under the key sceneId.
     */
    private fun gotoDetail(item: SmartSceneEntity) {
        val paramsData = Bundle()
        paramsData.putInt("sceneId", item.id)

        val hashMap = hashMapOf<String, String>()
        hashMap["userId"] = UserLocalDataUtil.getUserId()
        // A null title is logged as an empty string, so the map never holds null.
        hashMap["sceneName"] = item.title ?: ""
        MarsBuriedUtil.getInstance().onEventObjectWithUser(
            App.getContext(),
            "SMART_SCENE_SETTING_ENTER",
            hashMap
        )
        // Only the three codes listed go to the autorun page; every other code, including unknown
        // ones, falls through to onekeyrun.
        when (val code = item.code) {
            SceneManageEnum.HOOD_CLOSE.code, SceneManageEnum.STOVE_LIGHT.code, SceneManageEnum.HOOD_STOVE_AUTO.code-> {
                ARouter.getInstance().build("/dev/template/autorun")
                    .with(paramsData)
                    .navigation()
            }
            else -> {

                ARouter.getInstance().build("/dev/template/onekeyrun")
                    .with(paramsData)
                    .navigation()
            }
        }

    }


    /**
     * initScene and showRefreshTab both end in refreshData; they only give separate names to the
     * first load and to reloads.
     */
    private fun initScene() {
        showRefreshTab()
    }



    private fun showRefreshTab() {
        refreshData()
    }


    /**
     * Nothing is registered here; the wrapper ties the "onrefresh" event of the "home" page to
     * this view's refreshEvent method, and registration waits for postBindView.
     */
    override fun cellInited(cell: BaseCell?) {
        if (cell != null) {
            val mEventType = "onrefresh"
            val pageName = "home"
            val refreshEventListener = "refreshEvent" //回调方法

            wrapper = BusSupport.wrapEventHandler(mEventType, pageName, this, refreshEventListener)
        }
    }


    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // The service manager is read with a safe call, so a missing one leaves busSupport
            // null and registration is skipped.
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            busSupport?.register(wrapper!!)
            // A new scene service is created on each bind and is cleaned in postUnBindView.
            mSmartSceneService = SmartSceneServiceImpl(context)
            initScene()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // isInitialized tells whether postBindView ever ran with a non-null cell; without such a
        // bind there is no service to clean and nothing registered to remove.
        if (::mSmartSceneService.isInitialized) {
            mSmartSceneService.clean()

            busSupport?.unregister(wrapper!!)
        }
    }

    /**
     * Creates the device service and requests the general scene list on each call; io_main runs
     * the request in the background and delivers the result on the main thread, where the adapters
     * and panels are updated.
     */
    fun refreshData(){
        val smsService = ServiceManager.createZJH(IHxrDeviceService::class.java)
        val sms = smsService.generalSmartSceneList
        sms.compose(RxSchedulers.io_main()).subscribe(object :SimpleObsever<GeneralSmartSceneEntity>(){
            override fun onResponse(value: GeneralSmartSceneEntity?) {
               // A null body changes nothing, so whichever panel is already shown stays; otherwise
               // the normal panel is shown and both lists are replaced, not appended, with oneList
               // and autoList.
               value?.let {
                   showNormalView()
                   mAdapter?.setNewData(it.oneList)
                   mAdapter2?.setNewData(it.autoList)

               }

            }

            // The base handler runs first, then the normal panel is swapped for the retry panel.
            override fun onError(e: Throwable) {
                super.onError(e)
                showNetworkErrorView()
            }
        })
    }

    // 由 BusSupport 按方法名回调
    fun refreshEvent(event: Event) {
        // The event's contents are ignored; any "onrefresh" event on the home page reloads both
        // lists.
        showRefreshTab()
    }

    /**
     * Animates the scroll container that holds both lists back to its top; nothing is reloaded.
     */
    fun scrollToTop() {
        mNsv.smoothScrollTo(0, 0)
    }


    /**
     * The two panels are always toggled as a pair, so exactly one is visible as long as both were
     * found in the layout.
     */
    fun showNetworkErrorView() {
        mLlNormal?.visibility = View.GONE

        mLlNetworkError?.visibility = View.VISIBLE
    }

    fun showNormalView() {
        mLlNormal?.visibility = View.VISIBLE

        mLlNetworkError?.visibility = View.GONE
    }




}
