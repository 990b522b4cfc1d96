/*
 * Implements a base screen for a two-cavity appliance. It inflates one layout, looks up its child
 * views, builds a left and a right cavity view, and sends taps and scrolls to hooks that a
 * subclass fills in. The selected side is held in currentShow. Only the position callback given to
 * the scaling layout calls selectLeftStove or selectRightStove, and those update the tab, the
 * cavity highlights, the control panel and the warnings. Tab and cavity taps only ask the layout
 * to scroll. Control-button callbacks read currentShow to choose the left or right hook.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.topworkstate

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.template.views.DoubleStoveWorkCenterView2
import com.aliyun.iot.ilop.template.views.NewRunStateControlView
import com.aliyun.iot.ilop.template.views.RadiusTabView
import com.aliyun.iot.ilop.template.views.ScrollScaleLayout
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener

/**
 * Subclasses must supply the per-side control actions, stoveEnsure, showControlView and
 * showWarningState(). They may override the power, introduce and offline tap hooks, which do
 * nothing here.
 */
abstract class DoubleWorkStateView : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Used as the Logger tag when the scaling layout reports which side is shown.
     */
    val TAG = "DoubleWorkStateView"

    /**
     * 两侧拉伸布局
     */
    val mScrollScaleLayout: ScrollScaleLayout

    /**
     * 文字选择Tab
     */
    val mRadiusTabLayout: RadiusTabView

    /**
     * 控制按钮
     */
    val mRunStateControl: NewRunStateControlView

    /**
     * 工作状态布局
     */
    val mWorkingLayout: ConstraintLayout

    /**
     * 等待状态布局
     */
    val mWaitingLayout: ConstraintLayout

    /**
     * 离线状态布局
     */
    private val mOfflineLayout: ConstraintLayout

    /**
     * 左侧腔体
     */
    var mLeftStove: DoubleStoveWorkCenterView2

    /**
     * 右侧腔体
     */
    var mRightStove: DoubleStoveWorkCenterView2

    /**
     * 开关状态
     */
    private val mIvPower: AppCompatImageView

    /**
     * 报警信息布局
     */
    private val mLayoutWarning: LinearLayoutCompat

    /**
     * 开关门状态
     */
    private val mViewBoxDoorState: WarningStateView

    /**
     * 水箱状态
     */
    private val mViewWaterBoxState: WarningStateView

    /**
     * 产品介绍
     */
    private val mTvIntroduce: AppCompatTextView

    /**
     * 离线信息展示
     */
    private val mTvOffline: AppCompatTextView


    /**
     * 设备状态展示
     */
    private val mIvDevice: AppCompatImageView

    /**
     * 当前显示界面
     * 左侧界面、右侧界面
     */
    val LEFT_SHOW = 0
    /**
     * These values match the indexes in listViews and the positions the scaling layout and tab
     * pass back: index 0 is the left cavity and 1 is the right.
     */
    val RIGHT_SHOW = 1
    /**
     * Starts as LEFT_SHOW in init and is only ever set to LEFT_SHOW or RIGHT_SHOW. Every control
     * callback and showWorkAnimation branch on it.
     */
    var currentShow: Int

    /**
     * 中间布局，用于拉伸动画
     */
    var listViews: ArrayList<View>

    /**
     * Property initializers and init blocks run in declaration order, so TAG, LEFT_SHOW and
     * RIGHT_SHOW are already set here. The layout must be inflated before any findViewById. The
     * non-null vals assume each id exists in that layout. initListener comes last because it uses
     * these fields.
     */
    init {

        View.inflate(context, R.layout.view_template_new_double_box_state, this)

        currentShow = LEFT_SHOW

        mScrollScaleLayout = findViewById(R.id.view_center)
        mRadiusTabLayout = findViewById(R.id.view_tab)
        mRunStateControl = findViewById(R.id.view_run_control)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mOfflineLayout = findViewById(R.id.layout_offline)

        // The two cavity views are created in code rather than found in the layout. They reach the
        // screen only through listViews, which is handed to the scaling layout.
        mLeftStove = DoubleStoveWorkCenterView2(context)
        mRightStove = DoubleStoveWorkCenterView2(context)

        mIvPower = findViewById(R.id.iv_power)
        mLayoutWarning = findViewById(R.id.layout_warning_state)
        mViewBoxDoorState = findViewById(R.id.view_box_door_state)
        mViewWaterBoxState = findViewById(R.id.view_water_box_state)
        mTvIntroduce = findViewById(R.id.tv_introduce)
        mTvOffline = findViewById(R.id.tv_error_info)
        mIvDevice = findViewById(R.id.iv_wait)


        // Left is added before right so that index 0 equals LEFT_SHOW and index 1 equals
        // RIGHT_SHOW.
        listViews = arrayListOf(mLeftStove, mRightStove)


        initListener()

    }


    private fun initListener() {

        // A position of 0 selects the left cavity, and any other position selects the right.
        mScrollScaleLayout.initLayout(listViews, { _, _, position ->
            if (position == LEFT_SHOW) {
                Logger.t(TAG).d("显示左侧腔体状态")
                selectLeftStove()
            } else {
                Logger.t(TAG).d("显示右侧腔体状态")
                selectRightStove()
            }
        })

        // Choosing a tab only asks the layout to scroll. currentShow is not changed here; that is
        // left to the position callback above.
        mRadiusTabLayout.onItemSelect = object : RadiusTabView.OnItemSelectListener {
            override fun onItemSelect(position: Int) {
                mScrollScaleLayout.smoothScrollToPosition(position)
            }
        }

        // Tapping the cavity that is already selected does nothing. Tapping the other cavity asks
        // for a scroll to it.
        mLeftStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != LEFT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(LEFT_SHOW)
                }
            }
        })

        mRightStove.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (currentShow != RIGHT_SHOW) {
                    mScrollScaleLayout.smoothScrollToPosition(RIGHT_SHOW)
                }
            }
        })

        /**
         * 点击控制按钮
         */
        mRunStateControl.onItemClick = object : NewRunStateControlView.OnItemClickListener {
            // Each control action goes to the hook for the selected side. Because currentShow is
            // only ever 0 or 1, exactly one branch runs.
            override fun onCancel() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveCancel()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveCancel()
                }
            }

            override fun onStartLastMode() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveRun()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveRun()
                }
            }

            override fun onAppoint() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveAppoint()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveAppoint()
                }
            }

            override fun onStart() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveStart()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveStart()
                }
            }

            override fun onPause() {
                if (currentShow == LEFT_SHOW) {
                    leftStovePause()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStovePause()
                }
            }

            override fun onContinue() {
                if (currentShow == LEFT_SHOW) {
                    leftStoveContinue()
                } else if (currentShow == RIGHT_SHOW) {
                    rightStoveContinue()
                }
            }

            // Confirm is not split by side. stoveEnsure gets no side argument, so a subclass that
            // needs one must read currentShow itself.
            override fun onEnsure() {
                stoveEnsure()
            }

        }

        // The power, introduce and offline taps go to open hooks that stay empty unless a subclass
        // overrides them.
        mIvPower.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickPower()
            }
        })

        mTvIntroduce.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoIntroduce()
            }
        })

        mTvOffline.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                gotoOffLine()
            }
        })

    }

    /**
     * 展示有任务
     */
    private fun showHasWork() {
        // The working, waiting and offline panels are set so that exactly one is visible. The two
        // methods below follow the same rule.
        mWaitingLayout.visibility = View.GONE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.VISIBLE
    }

    /**
     * 展示无任务
     */
    private fun showNotWork() {
        mWaitingLayout.visibility = View.VISIBLE
        mOfflineLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    /**
     * 展示离线
     */
    private fun showOffLine() {
        mOfflineLayout.visibility = View.VISIBLE
        mWaitingLayout.visibility = View.GONE
        mWorkingLayout.visibility = View.GONE
    }

    /**
     * 点击了电源开关
     */
    open fun clickPower() {

    }

    /**
     * 点击了产品介绍
     */
    open fun gotoIntroduce() {

    }

    /**
     * 点击了离线数据查询
     */
    open fun gotoOffLine() {
    }

    /**
     * 显示开关状态
     */
    fun showPowerImage(image: String) {
        // The image string is passed straight to ImageUtils.showImageWithDefault for the power
        // icon.
        ImageUtils.showImageWithDefault(context, mIvPower, image)
    }

    /**
     * 选择左侧腔体
     */
    fun selectLeftStove() {
        // currentShow is set first, so the showControlView and showWarningState overrides called
        // below already see the new side.
        currentShow = LEFT_SHOW
        mRadiusTabLayout.selectLeft()
        mLeftStove.showSelected()
        mRightStove.showUnSelected()

        showControlView()
        showWarningState()
    }

    /**
     * 选择右侧腔体
     */
    fun selectRightStove() {
        currentShow = RIGHT_SHOW
        mRadiusTabLayout.selectRight()
        mLeftStove.showUnSelected()
        mRightStove.showSelected()

        showControlView()
        showWarningState()
    }


    /**
     * 展示腔体状态
     */
    fun showCellWorkState(isOnline: Boolean, hasWorkStatus: Boolean, hasWaitStatus: Boolean) {
        // Offline wins over both flags. Either a waiting or a working flag shows the working
        // panel. For example, online with hasWork false and hasWait true shows the working panel
        // and refreshes the scaling layout with listViews. The layout is refreshed only in that
        // working case.
        if (isOnline) {
            if (hasWaitStatus || hasWorkStatus) {
                showHasWork()
                mScrollScaleLayout.refresh(listViews)
            } else {
                showNotWork()
            }
        } else {
            showOffLine()
        }
    }

    /**
     * 显示顶部设备状态
     */
    fun showTopDeviceView(url: String) {
        // The scale type is set before the image is loaded, so the device picture is fit and
        // centered in the view.
        mIvDevice.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(context, mIvDevice, url)
    }

    /**
     * 展示操作面板
     */
    abstract fun showControlView()

    /**
     * 展示腔体报警状态
     */
    abstract fun showWarningState()

    /**
     * 展示报警信息
     */
    fun showWarningState(leftDoorState: String, rightDoorState: String, waterBox: String) {

        // Warnings follow the selected side: the door row uses the left or right door text, while
        // the water-box text is used for both sides. An empty string hides a row. If both texts
        // are empty, the whole warning layout is hidden and the rows keep their last visibility.
        if (currentShow == LEFT_SHOW) {

            if (TextUtils.isEmpty(leftDoorState) && TextUtils.isEmpty(waterBox)) {
                mLayoutWarning.visibility = View.GONE
            } else {

                mLayoutWarning.visibility = View.VISIBLE

                if (TextUtils.isEmpty(leftDoorState)) {
                    mViewBoxDoorState.visibility = View.GONE
                } else {
                    mViewBoxDoorState.visibility = View.VISIBLE
                    // The label shown here is the fixed text for the left door.
                    mViewBoxDoorState.showStateValue("左腔门", leftDoorState)
                }

                if (TextUtils.isEmpty(waterBox)) {
                    mViewWaterBoxState.visibility = View.GONE
                } else {
                    mViewWaterBoxState.visibility = View.VISIBLE
                    mViewWaterBoxState.showStateValue("水箱", waterBox)
                }

            }

        } else {

            // In the right-side branch, only the door text and its label differ from the left
            // branch.
            if (TextUtils.isEmpty(rightDoorState) && TextUtils.isEmpty(waterBox)) {
                mLayoutWarning.visibility = View.GONE
            } else {

                mLayoutWarning.visibility = View.VISIBLE

                if (TextUtils.isEmpty(rightDoorState)) {
                    mViewBoxDoorState.visibility = View.GONE
                } else {
                    mViewBoxDoorState.visibility = View.VISIBLE
                    mViewBoxDoorState.showStateValue("右腔门", rightDoorState)
                }

                if (TextUtils.isEmpty(waterBox)) {
                    mViewWaterBoxState.visibility = View.GONE
                } else {
                    mViewWaterBoxState.visibility = View.VISIBLE
                    mViewWaterBoxState.showStateValue("水箱", waterBox)
                }

            }


        }

    }


    /**
     * 展示正在工作动画
     */
    fun showWorkAnimation(showAnim: Boolean, currentProgress: Int) {
        // Only the selected cavity's animation is updated; the other cavity's animation is left as
        // it was. The return statements change nothing, since both branches end the function
        // anyway.
        if (currentShow == LEFT_SHOW) {
            mLeftStove.showRunAnimation(showAnim, currentProgress)
            return
        } else {
            mRightStove.showRunAnimation(showAnim, currentProgress)
            return
        }
    }

    /**
     * Confirm takes no side. Every hook below is tied to one side and is called only while that
     * side is held in currentShow.
     */
    abstract fun stoveEnsure()

    abstract fun leftStoveRun()

    abstract fun leftStoveCancel()

    abstract fun rightStoveRun()

    abstract fun rightStoveCancel()

    abstract fun leftStoveAppoint()

    abstract fun rightStoveAppoint()

    abstract fun leftStoveStart()

    abstract fun rightStoveStart()

    abstract fun leftStovePause()

    abstract fun rightStovePause()

    abstract fun leftStoveContinue()

    abstract fun rightStoveContinue()

}
