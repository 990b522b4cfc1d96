/*
 * Shows a list of one-key boiling recipes read from a bundled JSON asset, lets the user pick a 1
 * to 15 minute boil-off timer for each row, and sends start or cancel commands through
 * RightStoveTimerProxy. initContentView runs initView first, which builds the adapter and restores
 * each row's last minutes from the account cache. It then runs initData, which finds the device by
 * the "iotId" extra, creates the timer proxy and subscribes to the ROneKeyRecipeState property.
 * Each state push is posted to the main thread and fed into refreshData, which rewrites every
 * row's runState and leftTime and redraws the list. onDestroy removes both listeners, because the
 * device object lives on after the page.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.model.integratedstove.ROneKeyRecipeMenuEnum
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.ROneKeyRecipeStateImpl
import com.aliyun.iot.ilop.page.devop.x7.device.prop.ROneKeyRecipeStateProp
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.OnStoveTimerChangeListener
import com.aliyun.iot.ilop.template.integratedstove.rightstovetimer.handle.RightStoveTimerProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.bean.ET70MenuEntity
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.cache.CacheUtils
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.AssetUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jzxiang.pickerview.SingleColumnPickerDialog
import com.jzxiang.pickerview.listener.OnSingleColumnSelectListener
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

/**
 * Registered under this route path so the page can be opened through ARouter navigation as well as
 * by an explicit Intent.
 */
@Route(path = "/iot/integratedstove/fastcook")
class FastCookPageActivity : BizViewExtraActivity<ViewPresenter<BaseView, BaseModel>>() {

    private val TAG = FastCookPageActivity::class.java.simpleName
    private lateinit var rvList: RecyclerView
    /**
     * Built in initView; refreshData calls notifyDataSetChanged on it, so no state update may
     * reach refreshData before initView has run.
     */
    lateinit var mAdapter: BaseQuickAdapter<ET70MenuEntity, BaseViewHolder>
    /**
     * Empty string when no device matches the iotId.
     */
    lateinit var mProductKey: String
    private var iotId: String? = null
    /**
     * Assigned only when a device is found in initData. The row click handlers use it unchecked,
     * while onDestroy checks isInitialized first.
     */
    lateinit var rightStoveTimer: RightStoveTimerProxy
    private var mROneKeyRecipeStateImpl: ROneKeyRecipeStateImpl? = null
    private var mROneKeyRecipeImpl: ROneKeyRecipeImpl? = null
    /**
     * Kept in a field so onDestroy can remove the exact instance that was added.
     */
    private var mROneKeyRecipeStateListener: OnParamChangeListener<ROneKeyRecipeStateProp>? = null
    private var mDevice: CommonMarsDevice? = null
    private lateinit var ivHint: ImageView
    /**
     * Rows in asset order. Positions 0, 1 and 2 are tied to recipe types by getRecipeType, to
     * pictures in convert and to the cache keys "FastCookLastData_<position>".
     */
    private var mData: ArrayList<ET70MenuEntity> = ArrayList()
    private var currentSide = SideEnum.LEFT_CAVITY

    /**
     * Single entry for both the initial state read and every pushed update, so both go through the
     * same refreshData logic.
     */
    private fun updateROneKeyRecipeState(prop: ROneKeyRecipeStateProp?) {
        refreshData(prop)
    }

    /**
     * The trace calls bracket super.onCreate, so the recorded span covers the base class's setup
     * of the page.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The device outlives this page, so its listeners are detached here.
        mROneKeyRecipeStateListener?.let { mROneKeyRecipeStateImpl?.removeOnParamChangeListener(it) }
        // The lateinit field stays unset when no device was found, and reading it unchecked would
        // throw UninitializedPropertyAccessException.
        if (this::rightStoveTimer.isInitialized) {
            rightStoveTimer.unRegisterListener()
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_stove_fast_cook_page
    }

    /**
     * The order matters. initData ends by calling refreshData, which touches the lateinit mAdapter
     * created in initView.
     */
    override fun initContentView(view: View?) {
        super.initContentView(view)
        initView()
        initData()
    }

    fun initData() {

        val extras = intent.extras
        // A missing extra becomes "", so the `iotId!!` below never throws.
        iotId = extras?.getString("iotId")?:""
        val side = extras?.getString("side")
        // An absent "side" extra maps to value 0. A present but non-numeric value makes toInt
        // throw NumberFormatException.
        currentSide = SideEnum.getEnumByValue(side?.toInt() ?: 0)

        // When this returns null, the whole let block is skipped. No timer proxy or state listener
        // is set up, and the rows keep their idle runState.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(this, iotId!!)
        mProductKey = mDevice?.productKey ?: ""
        mDevice?.let {
            // The proxy's listener is registered at once and removed in onDestroy through
            // unRegisterListener.
            rightStoveTimer = RightStoveTimerProxy(mProductKey, it).apply {
                registerListener(object : OnStoveTimerChangeListener {
                    override fun stoveTimerState(state: Int) {
                    }

                    override fun stoveTimerChange() {
                        // 定时器状态变化
                        showStateTime()
                    }
                })
            }

            // The `as` casts require getParamImpl to return exactly these implementation types. A
            // null result or any other type throws here.
            mROneKeyRecipeImpl = it.getParamImpl("ROneKeyRecipe") as ROneKeyRecipeImpl

            mROneKeyRecipeStateImpl = it.getParamImpl("ROneKeyRecipeState") as ROneKeyRecipeStateImpl
            mROneKeyRecipeStateListener = object : OnParamChangeListener<ROneKeyRecipeStateProp> {
                override fun onChange(paramName: String, data: ROneKeyRecipeStateProp) {
                    // The device callback is posted through MainTaskHandler, so refreshData and
                    // the adapter redraw run there instead of on the callback's thread.
                    MainTaskHandler.post { updateROneKeyRecipeState(data) }
                }
            }
            mROneKeyRecipeStateImpl?.addOnParamChangeListener(mROneKeyRecipeStateListener!!)

            // Syncs the rows with the state the device already holds. A null state reads as
            // RecipeType 0 in refreshData.
            updateROneKeyRecipeState(mROneKeyRecipeStateImpl?.state)
        }
    }

    fun initView() {
        viewExtras.titleBar.setDefaultTitleBarStyle("一键烹饪")
        viewExtras.titleBar.setTitleBarBottomLineColor(resources.getColor(R.color.color_F7F8FA))
        viewExtras.titleBar.setTitleBarBottomLineHeight(Utils.dp2px(1f))

        ivHint = findViewById(R.id.iv_hint)
        ivHint.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val intent = Intent(this@FastCookPageActivity, FastCookPageInfoActivity::class.java)
                intent.putExtras(Bundle().apply {
                    putString("title", "一键烹饪注意事项")
                    // The guide image URL is the server host plus a fixed asset path. It is handed
                    // to FastCookPageInfoActivity as the "url" extra along with a title.
                    putString("url", ServerUrlManager.getHost() + "assets/images/scene/quick_cook_guide.png")
                })
                startActivity(intent)
            }

        })

        rvList = findViewById(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val decoration = DividerItemWidthDecoration(this, RecyclerView.VERTICAL, SizeUtils.dp2px(12f), R.color.transparent)
        rvList.addItemDecoration(decoration)

        try {
            // Any failure here is caught and only logged, so the list then shows no rows. This
            // covers a null asset (through `!!`), malformed JSON, or a non-numeric cached value. A
            // failure partway through the loop leaves only the rows added before it.
            val data = AssetUtil.getAssertsFile(this, "modeljson/ET70_menu.json")
            val jsonStr = String(data!!)
            val gson = Gson()
            val tp = object : TypeToken<ArrayList<ET70MenuEntity>>() {
            }.type
            val list = gson.fromJson<ArrayList<ET70MenuEntity>>(jsonStr, tp)
            mData = ArrayList()
            list.forEachIndexed { index, entity ->
                val cacheStr = CacheUtils.ACCOUNT.get("FastCookLastData_$index")
                if (!TextUtils.isEmpty(cacheStr)) {
                    entity.defaultTime = cacheStr.toInt()
                }
                mData.add(entity)
            }
        } catch (e: java.lang.Exception) {
            Logger.t(TAG).d("err==" + e.message)
        }

        // convert runs on every bind, so every click listener below is rebuilt each time and
        // captures the current entity and views of that holder.
        mAdapter = object : BaseQuickAdapter<ET70MenuEntity, BaseViewHolder>(R.layout.item_yjpr) {
            override fun convert(helper: BaseViewHolder, entity: ET70MenuEntity?) {

                val ivPic = helper.getView<ImageView>(R.id.iv_pic)
                val tvName = helper.getView<TextView>(R.id.tv_name)
                val tvTime = helper.getView<TextView>(R.id.tv_time)
                val llTimer = helper.getView<LinearLayout>(R.id.ll_timer)
                val llStartTimer = helper.getView<LinearLayout>(R.id.ll_start_timer)
                val llCancelTimer = helper.getView<LinearLayout>(R.id.ll_cancel_timer)
                val tvCancelTimer = helper.getView<TextView>(R.id.tv_cancel_timer)
                val llDetail = helper.getView<LinearLayout>(R.id.ll_detail)
                val ivDownArrow = helper.getView<ImageView>(R.id.iv_down_arrow)
                val viewSpace = helper.getView<View>(R.id.view_space)
                val llExpanded = helper.getView<LinearLayout>(R.id.ll_expanded)
                val tvContent = helper.getView<TextView>(R.id.tv_content)
                val tvHint = helper.getView<TextView>(R.id.tv_hint)

                // Only positions 0 to 2 get a picture here.
                when (helper.adapterPosition) {
                    0 -> ImageUtils.showImageWithDefault(
                            this@FastCookPageActivity,
                            ivPic,
                            R.mipmap.img_przs_pic1
                    )
                    1 -> ImageUtils.showImageWithDefault(
                            this@FastCookPageActivity,
                            ivPic,
                            R.mipmap.img_przs_pic2
                    )
                    2 -> ImageUtils.showImageWithDefault(
                            this@FastCookPageActivity,
                            ivPic,
                            R.mipmap.img_przs_pic3
                    )
                }
                tvName.text = entity?.name
                // The time is shown as a bare integer because the picker and the start button
                // parse this same text back with toInt.
                tvTime.text = entity?.defaultTime.toString()
                // runState 0 is idle and shows the start button. 1 shows the cancel button with
                // the running text. 2 shows the cancel button with the remaining seconds formatted
                // by getTime.
                if (entity?.runState == 0) {
                    llStartTimer.visibility = View.VISIBLE
                    llCancelTimer.visibility = View.GONE
                } else if (entity?.runState == 1) {
                    llStartTimer.visibility = View.GONE
                    llCancelTimer.visibility = View.VISIBLE
                    tvCancelTimer.text = "运行中"
                } else if (entity?.runState == 2) {
                    llStartTimer.visibility = View.GONE
                    llCancelTimer.visibility = View.VISIBLE
                    tvCancelTimer.text = getTime(entity!!.leftTime)
                }


                llTimer.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        val list = ArrayList<String>()
                        // Builds the choices "01" to "15". The current value minus one picks the
                        // default entry, so tvTime "5" gives index 4, which is "05".
                        for (i in 1..15) {
                            if (i < 10) {
                                list.add("0$i")
                            } else {
                                list.add("$i")
                            }
                        }
                        var index = tvTime?.text.toString().toInt()
                        SingleColumnPickerDialog.Builder<String>()
                                .setTag("")
                                .setTitle(ROneKeyRecipeMenuEnum.getEnumByValue(getRecipeType(helper.adapterPosition)).desc)
                                .setHint("请选择水开后定时关火时间")
                                .setList(list)
                                .setDefaultSelectItem(index - 1)
                                .setUnit("分钟")
                                .setCyclic(false)
                                .setSelectListener(object : OnSingleColumnSelectListener<String> {
                                    override fun onDateSet(dialog: DialogFragment?, text: String?) {
                                        try {
                                            // While this row runs (state 1 or 2), a new choice is
                                            // sent to the device and saved only after success.
                                            // When idle, only the local defaultTime changes, and
                                            // nothing is sent or cached. A choice such as "08"
                                            // parses to 8.
                                            if (entity?.runState == 1 || entity?.runState == 2) {
                                                val time = text?.toInt() ?: 0
                                                rightStoveTimer.startRMenuTimer(this@FastCookPageActivity,
                                                        getRecipeType(helper.adapterPosition), time) { isSuccess, message ->
                                                    if (isSuccess) {
                                                        ToastHelper.toast("下发成功")
                                                        CacheUtils.ACCOUNT.put("FastCookLastData_${helper.adapterPosition}", time)
                                                        tvCancelTimer.text = "运行中"
                                                        llCancelTimer.visibility = View.VISIBLE
                                                        llStartTimer.visibility = View.GONE
                                                        entity?.defaultTime = time
                                                        // setData replaces the row and makes the adapter
                                                        // rebind it, which reruns convert and shows the new
                                                        // minutes.
                                                        mAdapter.setData(helper.adapterPosition, entity!!)
                                                        dialog?.dismiss()
                                                    }
                                                }
                                            } else {
                                                entity?.defaultTime = text?.toInt() ?: 0
                                                mAdapter.setData(helper.adapterPosition, entity!!)
                                                dialog?.dismiss()
                                            }
                                        } catch (e: NumberFormatException) {

                                        }
                                    }

                                    override fun cancelDateSet(dialog: String?) {

                                    }
                                })
                                .build()
                                .commitShow(this@FastCookPageActivity)
                    }
                })

                // Only one recipe may run at a time, so the start goes out only when
                // checkIfStartTimerEnable passes. The minutes come from the displayed text.
                llStartTimer.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        if (checkIfStartTimerEnable()) {
                            val time = tvTime?.text.toString().toInt()
                            rightStoveTimer.startRMenuTimer(this@FastCookPageActivity,
                                    getRecipeType(helper.adapterPosition), time) { isSuccess, message ->
                                if (isSuccess) {
                                    // After success, the minutes are cached for this row and the
                                    // buttons flip locally. runState itself only changes when the
                                    // next device state reaches refreshData.
                                    CacheUtils.ACCOUNT.put("FastCookLastData_${helper.adapterPosition}", time)
                                    tvCancelTimer.text = "运行中"
                                    llCancelTimer.visibility = View.VISIBLE
                                    llStartTimer.visibility = View.GONE
                                }
                            }
                        }

                    }
                })

                llCancelTimer.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // No recipe type is passed to the cancel call. On success, only the
                        // buttons are reset locally, and the row data is resynced by the next
                        // state push.
                        rightStoveTimer.closeRMenuTimer { isSuccess, message ->
                            if (isSuccess) {
                                llStartTimer.visibility = View.VISIBLE
                                llCancelTimer.visibility = View.GONE
                            }
                        }
                    }
                })

                llDetail.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        // The view's selected flag holds the expanded state. Each tap flips it,
                        // shows or hides the detail and spacer, and swaps the arrow icon.
                        if (llDetail.isSelected) {
                            llDetail.isSelected = false
                            llExpanded.visibility = View.GONE
                            viewSpace.visibility = View.GONE
                            ImageUtils.showImageWithDefault(this@FastCookPageActivity, ivDownArrow, R.mipmap.icon_blue_down_arrow)
                        } else {
                            llDetail.isSelected = true
                            llExpanded.visibility = View.VISIBLE
                            viewSpace.visibility = View.VISIBLE
                            ImageUtils.showImageWithDefault(this@FastCookPageActivity, ivDownArrow, R.mipmap.icon_blue_up_arrow)
                        }
                    }
                })

                tvContent.text = entity?.content
                tvHint.text = entity?.hint

            }

        }
        mAdapter.setNewData(mData)
        rvList.adapter = mAdapter


    }

    /**
     * Only the row matching RecipeType takes the device's RecipeSwitch as runState and
     * RecipeTimeLeft as leftTime, and every other row is reset to 0. For example, BOILED_DUMPLING
     * with switch 2 and 125 seconds left puts row 1 at "02:05" and leaves rows 0 and 2 idle. A
     * RecipeType matching none of the four branches leaves all rows as they were.
     */
    fun refreshData(prop: ROneKeyRecipeStateProp?) {
        mData.forEachIndexed { index, it ->
            val recipeType = prop?.RecipeType ?: 0
            if (recipeType == ROneKeyRecipeMenuEnum.NONE.value) {
                //无
                it.runState = 0
                it.leftTime = 0
            } else if (recipeType == ROneKeyRecipeMenuEnum.BOILED_EGG.value) {
                //煮鸡蛋
                if (index == 0) {
                    it.runState = prop?.RecipeSwitch ?: 0
                    it.leftTime = prop?.RecipeTimeLeft ?: 0
                } else {
                    it.runState = 0
                    it.leftTime = 0
                }
            } else if (recipeType == ROneKeyRecipeMenuEnum.BOILED_DUMPLING.value) {
                //煮饺子
                if (index == 1) {
                    it.runState = prop?.RecipeSwitch ?: 0
                    it.leftTime = prop?.RecipeTimeLeft ?: 0
                } else {
                    it.runState = 0
                    it.leftTime = 0
                }
            } else if (recipeType == ROneKeyRecipeMenuEnum.BOILED_MEAT.value) {
                //煮肉
                if (index == 2) {
                    it.runState = prop?.RecipeSwitch ?: 0
                    it.leftTime = prop?.RecipeTimeLeft ?: 0
                } else {
                    it.runState = 0
                    it.leftTime = 0
                }
            }
            mData[index] = it
        }
        // Every row is redrawn, because a single update can change up to all three rows at once.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Maps list position to the recipe type sent to the device: 0 gives 1, 1 gives 2, 2 gives 3.
     * Any other index, including -1 when the holder has no adapter position, falls back to 1.
     */
    fun getRecipeType(index: Int): Int {
        return when (index) {
            1 -> 2
            2 -> 3
            else -> 1
        }
    }

    /**
     * Formats seconds as zero-padded "mm:ss". For example, 125 gives min 2 and sec 5, so "02:05",
     * and 754 gives "12:34". Minutes are not capped at 59, so 3600 gives "60:00".
     */
    fun getTime(time: Int): String {
        val min = time / 60
        var minStr = ""
        if (min < 10) {
            minStr = "0$min"
        } else {
            minStr = "$min"
        }

        val sec = time - min * 60
        var secStr = ""
        if (sec < 10) {
            secStr = "0$sec"
        } else {
            secStr = "$sec"
        }
        return "$minStr:$secStr"
    }

    /**
     * Blocks a new start while the cached device state shows any non-zero RecipeSwitch, and names
     * the running recipe in the toast. With no cached state, starting is allowed.
     */
    fun checkIfStartTimerEnable(): Boolean {
        if (mROneKeyRecipeStateImpl?.state != null && mROneKeyRecipeStateImpl?.state?.RecipeSwitch != 0) {
            val type = mROneKeyRecipeStateImpl?.state?.RecipeType ?: 0
            ToastHelper.toast("请先取消" + ROneKeyRecipeMenuEnum.getEnumByValue(type).desc + "，再启动新的烹饪")
            return false
        }
        return true
    }

    private fun showStateTime() {
    }

}
