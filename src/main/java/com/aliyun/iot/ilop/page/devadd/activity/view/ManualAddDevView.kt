/*
 * Shows device categories as a flow of gray section titles, each followed by fixed-size tiles for
 * its device types, and sends a tile tap into the matching add-device flow. setData stores the
 * host activity and then clears and rebuilds every child of the flow from the category list. Tile
 * click handlers read that activity later from a lateinit field, so setData must run before any
 * tile can be tapped. Each of the three constructors inflates the same layout and wires the help
 * link the same way.
 */
package com.aliyun.iot.ilop.page.devadd.activity.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.model.HxrDeviceCategoryNewEntity
import com.aliyun.iot.ilop.page.devadd.activity.AddDeviceGuideActivity
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.HxrDeviceCommonUtil
import com.aliyun.iot.ilop.view.ChooseProductTypeItemView2
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.view.RealHightFlowLayout
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import java.util.HashMap
import kotlin.math.ceil

class ManualAddDevView : FrameLayout {

    private var onClicklistener: OnEnableClickListener? = null
    /**
     * Flow container that receives title and tile views in list order, with 12dp spacing on both
     * axes.
     */
    private lateinit var mDeviceRv: RealHightFlowLayout

    private val mTvQuestion:TextView
    /**
     * Set only by setData; reading it before then throws UninitializedPropertyAccessException, so
     * tile clicks depend on setData having run first.
     */
    lateinit var mActivity: FragmentActivity

    /**
     * The three constructors repeat the same body, so any change to inflation, spacing or the help
     * link has to be made in all three.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_manual_add_dev, this)
        mDeviceRv = findViewById(R.id.flow_device)
        mTvQuestion = findViewById(R.id.tv_question_product)
        mDeviceRv.setVerticalSpacing(SizeUtils.dp2px(12f))
        mDeviceRv.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                com.tortelin.mylibrary.router.RouterUtil.excuter("https://club.example//web/pages/network/whereIsModel.html")
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_manual_add_dev, this)
        mDeviceRv = findViewById(R.id.flow_device)
        mTvQuestion = findViewById(R.id.tv_question_product)
        mDeviceRv.setVerticalSpacing(SizeUtils.dp2px(12f))
        mDeviceRv.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                com.tortelin.mylibrary.router.RouterUtil.excuter("https://club.example//web/pages/network/whereIsModel.html")
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_manual_add_dev, this)
        mDeviceRv = findViewById(R.id.flow_device)
        mTvQuestion = findViewById(R.id.tv_question_product)
        mDeviceRv.setVerticalSpacing(SizeUtils.dp2px(12f))
        mDeviceRv.setHorizontalSpacing(SizeUtils.dp2px(12f))
        mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                com.tortelin.mylibrary.router.RouterUtil.excuter("https://club.example//web/pages/network/whereIsModel.html")
            }
        })
    }

    fun setClickListener(onclick: OnEnableClickListener) {
        onClicklistener = onclick
    }

    /**
     * Replaces whatever the flow already shows, because initDeviceList removes all views before
     * adding new ones.
     */
    fun setData(categoryList: ArrayList<HxrDeviceCategoryNewEntity?>, activity: FragmentActivity) {
        mActivity = activity
        initDeviceList(categoryList)
    }

    /**
     * An empty list leaves the flow empty. A null element fails on the !! below, while a null
     * deviceList only skips that category's tiles.
     */
    private fun initDeviceList(list: MutableList<HxrDeviceCategoryNewEntity?>) {
        mDeviceRv.removeAllViews()
        if (list.isNullOrEmpty()) {
            return
        }
        for (item in list) {
            mDeviceRv.addView(createTitle(item!!.title))
            if (item.deviceList != null) {
                for (entity in item.deviceList) {
                    mDeviceRv.addView(createDeviceItem(entity))
                }
            }
        }
    }

    /**
     * The tag stores the row count as a Double at two items per row. For example, size 3 gives
     * ceil(1.5) = 2.0, and size 0 gives 0.0.
     */
    private fun createBlankView(size: Int): View {
        val res = View(context)
        // tag holds the number of item rows (two items per row)
        res.tag = ceil(size * 1.0 / 2)
        resetBlankHeight(res)
        return res
    }

    /**
     * Sizes the view after a 200 ms delay, reading the row count back from the tag set in
     * createBlankView.
     */
    private fun resetBlankHeight(res: View) {
        res.postDelayed(Runnable {
            val lines: Double = res.tag as Double
            // With at least one row, the height becomes screen height minus status bar minus 55dp.
            // With zero rows it collapses to 0 px, and width matches the parent (-1) in both
            // cases.
            if (lines >= 1.0) {
                val statusHeight: Int = ImmersionBar.getStatusBarHeight(context)
                val screenHeight = PhoneUtils.displayHeight(context)
                val titleHeight = SizeUtils.dp2px(55f)
                val blankHeight: Int = screenHeight - statusHeight - titleHeight
                val params = ViewGroup.LayoutParams(-1, blankHeight)
                res.layoutParams = params
            } else {
                val params = ViewGroup.LayoutParams(-1, 0)
                res.layoutParams = params
            }
        }, 200)
    }

    private fun createDeviceItem(entity: HxrChooseTypeDeviceNewEntity?): View? {
        val context = getContext()
        val res = ChooseProductTypeItemView2(context)
        // Two tiles share one row. For example, a 1080 px screen at density 3 gives (1080 - 162) /
        // 2 = 459 px per tile.
        val width = (PhoneUtils.displayWidth(context) - SizeUtils.dp2px(54f)) / 2
        val height = SizeUtils.dp2px(80f)
        val params = ViewGroup.LayoutParams(width, height)
        res.layoutParams = params
        // A null entity throws here, before the click handler that uses it is built.
        res.setInfo(entity!!.icon, entity.deviceType)
        res.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                val record = HashMap<String, String>()
                record["DevType"] = entity.deviceType
                MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK", record)
                // Starts bind logging and records the chosen type before any navigation, so every
                // branch below runs with the log already open.
                DevBindLogHelper.startLog(1)
                DevBindLogHelper.addDevTypeLog(entity.deviceType)
                // This exact type takes the older Wi-Fi setup screen with a fixed product key,
                // skipping the generic start flow.
                val isE5Z = entity.deviceType == "E5Z"
                if (isE5Z) {
                    RouterUtil.goToSetWifiOldActivity(mActivity, "a1wJ5yI6O37", 0)
                } else {
                    val intent: Intent
                    // A type containing this label opens the guide screen, started from the view's
                    // own context instead of mActivity. All other types go to the common start
                    // flow with their product key, type and icon.
                    if (entity.deviceType.contains("其他设备")) {
                        intent = Intent(mActivity, AddDeviceGuideActivity::class.java)
                        this@ManualAddDevView.context.startActivity(intent)
                    } else {
                        HxrDeviceCommonUtil.jumpToStartAddDevice(mActivity, entity.productKey, entity.deviceType, entity.icon)
                    }
                }
            }
        })
        return res
    }

    /**
     * Headers use full parent width and wrap-content height, with 16dp of space above and 3dp
     * below to separate groups.
     */
    private fun createTitle(text: String?): View? {
        val res = TextView(context)
        val params = ViewGroup.LayoutParams(-1, -2)
        res.setPadding(0, SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(3f))
        res.layoutParams = params
        res.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        // Resources.getColor(int) is deprecated on newer API levels but still returns the color
        // here.
        res.setTextColor(resources.getColor(R.color.color_A5A5A5))
        res.gravity = Gravity.CENTER_VERTICAL
        res.text = text
        return res
    }
}
