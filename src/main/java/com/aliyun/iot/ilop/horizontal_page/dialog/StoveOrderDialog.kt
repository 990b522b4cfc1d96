/*
 * Shows a centred, full-screen-immersive dialog for picking a delay as an hour wheel (0 to 2) and
 * a minute wheel (0 to 59), with a row of preset tabs above them. Callers set attachContext,
 * startTime, startLabel and the time listener, then call showDialog. The base class then drives
 * prepareContent and initContentView. initContentView fills the wheels before it builds the tabs,
 * and picking a tab moves both wheels to that preset. The confirm button passes the two wheel
 * positions to the listener; because both lists start at "0", each position equals the hour or
 * minute value.
 */
package com.aliyun.iot.ilop.horizontal_page.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.fragment.NullFragment
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewDialogFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.PhoneUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.flycotablayout.SlidingTabLayout
import com.tortelin.mylibrary.view.flycotablayout.listener.OnTabSelectListener
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.jzxiang.pickerview.adapters.ArrayWheelAdapter
import com.jzxiang.pickerview.config.PickerConfig
import com.jzxiang.pickerview.wheel.WheelView

/**
 * 立即预约界面
 */
class StoveOrderDialog : BizViewDialogFragment<ViewPresenter<BaseView, BaseModel>>(), ITimeSelectDialog {
    /**
     * Must be a FragmentActivity by the time showDialog runs, because it is cast to one there.
     */
    var attachContext: Context? = null
    private lateinit var mPager: androidx.viewpager.widget.ViewPager
    private lateinit var mFirstWheel: WheelView
    private lateinit var mSecondWheel: WheelView
    private val titles = arrayOf<String>()
    private var timeSelectListener: OnTimeSelectListener? = null
    private lateinit var mLeftTv: AppCompatTextView
    private lateinit var mStartLabelTv: AppCompatTextView
    /**
     * Text shown above the wheels; when TextUtils reports it as all digits, the label view is
     * hidden instead.
     */
    var startLabel: String = ""
    val defaultTime: Int = 30
    /**
     * Total minutes of a delay that already exists; for example, 90 puts the hour wheel on 1 and
     * the minute wheel on 30. Null or 0 means a new delay.
     */
    var startTime: Int? = null
    private lateinit var mRightTv: AppCompatTextView
    private lateinit var mTabLayoutMode: SlidingTabLayout
    private var orders: ArrayList<OrderMenuEntity>? = null

    /**
     * Rebuilt by initWheel and searched by showSelectTempAndTime, so that method only finds a
     * match after initWheel has run.
     */
    val hours: ArrayList<String> = ArrayList()
    val minutes: ArrayList<String> = ArrayList()
    private var mHourAdapter: ArrayWheelAdapter<String>? = null
    private var mMinuteAdapter: ArrayWheelAdapter<String>? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Hides the system bars and then sizes the dialog window to 80% of the display's width and
     * height, centred, with the library's bottom dialog animation.
     */
    override fun prepareContent() {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .transparentNavigationBar()
                .fullScreen(true) //有导航栏的情况下,activity全屏显示,也就是activity最下面被导航栏覆盖,不写默认非全屏
                .hideBar(BarHide.FLAG_HIDE_BAR)//隐藏状态栏或导航栏或两者
                .init()
        getDialog()!!.window!!.let {
            it.getDecorView().setPadding(0, 0, 0, 0)
            val params = it.attributes
            // On a 1080-pixel-wide display this gives a width of 864.
            params.width = (PhoneUtils.displayWidth(context) * 0.8).toInt()
            params.height = (PhoneUtils.displayHeight(context) * 0.8).toInt()
            params.gravity = Gravity.CENTER
            params.windowAnimations = com.tortelin.mylibrary.R.style.BottomShootDialogAnimation
            it.attributes = params
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.hxr_horizon_dialog_stove_order_common
    }

    override fun initContentView(view: View?) {
        mTabLayoutMode = findViewById(R.id.tablayout_mode)
        mFirstWheel = findViewById(R.id.first_wheel)
        mPager = findViewById(R.id.null_pager)
        mSecondWheel = findViewById(R.id.second_wheel)
        mLeftTv = findViewById(R.id.tv_left)
        mRightTv = findViewById(R.id.tv_right)
        mStartLabelTv = findViewById(R.id.tv_start_label)
        // The confirm button's wording tells a new delay (startTime null or 0) apart from an edit
        // of an existing one.
        if (startTime == null || startTime == 0) {
            mRightTv.text = "确定"
        } else {
            mRightTv.text = "修改完成"

        }

        // initWheel must run before initTan, so the hour and minute lists are filled before any
        // tab tries to look up its preset in them.
        initWheel()
        initTan()
        mStartLabelTv.visibility = if (TextUtils.isDigitsOnly(startLabel)) View.GONE else View.VISIBLE
        UIUtils.setText(mStartLabelTv, startLabel)
        mLeftTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                dismiss()
            }
        })
        // Confirming does not close the dialog; it only reports the two wheel indices.
        mRightTv.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                timeSelectListener?.onSelect(mFirstWheel.currentItem, mSecondWheel.currentItem)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog's window is created.
        setStyle(STYLE_NO_TITLE, R.style.DialogFragmentFullScreen)


    }

    override fun setTimeSelectListener(listener: OnTimeSelectListener) {
        timeSelectListener = listener
    }

    override fun showDialog() {
        commitShow(attachContext as FragmentActivity)
    }

    /**
     * Builds the preset tabs, each holding a name plus an hour and minute. Every tab gets an empty
     * NullFragment page, so the pager only gives SlidingTabLayout one page per title.
     */
    private fun initTan() {
        orders = arrayListOf<OrderMenuEntity>(
            OrderMenuEntity("自定义", 0, 30),
            OrderMenuEntity("排骨汤", 0, 50),
            OrderMenuEntity("鸡鸭汤", 1, 0),
            OrderMenuEntity("鱼汤", 0, 15),
            OrderMenuEntity("炖蹄筋", 1, 30),
            OrderMenuEntity("杂粮粥", 0, 25),
            OrderMenuEntity("银耳羹", 0, 40)
        )
        val orderNames = ArrayList<String>()
        orders?.let {
            orders!!.forEach {
                orderNames.add(it.name)
            }
        }

        val fragment = ArrayList<Fragment>()
        orderNames.forEach { e ->
            fragment.add(NullFragment())
        }

        mTabLayoutMode.setViewPager(
            mPager,
            orderNames.toArray(arrayOf<String>()),
            this@StoveOrderDialog.childFragmentManager,
            fragment
        )
        // The first tab is selected before the listener is attached, so this call does not replace
        // the wheel positions that initWheel took from startTime.
        mTabLayoutMode.setCurrentTab(0)
        mTabLayoutMode.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                val curOrder = orders?.get(position)
                if (curOrder != null) {
                    showSelectTempAndTime(curOrder)
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

    }

    /**
     * Moves both wheels to the preset's hour and minute by finding the index whose text matches
     * the value. If there is no match, the wheel falls back to index 0; for example, a preset of 1
     * h 30 min lands on indices 1 and 30.
     */
    fun showSelectTempAndTime(item: OrderMenuEntity) {
        val h = item.hour
        val m = item.min
        var defaultHour = 0
        hours.forEachIndexed { index, e ->
            if (h.toString() == e) {
                defaultHour = index
            }
        }
        var defaultMinute = 0
        minutes.forEachIndexed { index, e ->
            if (m.toString() == e) {
                defaultMinute = index
            }
        }
        mFirstWheel.setCurrentItem(defaultHour)
        mSecondWheel.setCurrentItem(defaultMinute)
    }


    /**
     * Splits startTime into whole hours and leftover minutes, builds both wheel adapters with
     * 20-size text, and sets the starting positions.
     */
    private fun initWheel() {
        // Integer division gives the hour; for example, 130 minutes gives hour 2 and, below,
        // minute 10.
        val old = if (startTime != null) {
            startTime!! / 60
        } else {
            0
        }
        // Without a start time the minute wheel falls back to the default time
        val oldSecond: Int = if (startTime == null || startTime == 0) {
            defaultTime
        } else {
            startTime!! % 60
        }
        hours.clear()
        minutes.clear()
        for (t in 0..2) hours.add(t.toString())
        for (t in 0..59) minutes.add(t.toString())
        mHourAdapter = ArrayWheelAdapter(
            context, hours.toTypedArray()
        )
        mMinuteAdapter = ArrayWheelAdapter(
            context, minutes.toTypedArray()
        )
        // One config object is shared by both adapters, so the two wheels keep the same text size.
        val config = PickerConfig().apply {
            mWheelTVSize = 20
        }
        mHourAdapter?.setConfig(config)
        mMinuteAdapter?.setConfig(config)
        mFirstWheel.setViewAdapter(mHourAdapter)
        mSecondWheel.setViewAdapter(mMinuteAdapter)
        mFirstWheel.setCurrentItem(old)
        mSecondWheel.setCurrentItem(oldSecond)
        mFirstWheel.setBackgroundres(resources.getColor(R.color.transparent))
        mFirstWheel.setAiConfig()

        mSecondWheel.setBackgroundres(resources.getColor(R.color.transparent))
        mSecondWheel.setAiConfig()
    }
}
