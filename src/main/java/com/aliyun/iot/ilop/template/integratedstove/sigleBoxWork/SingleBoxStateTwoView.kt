/*
 * Compound view for a single box that inflates one layout holding a run-state header, a working
 * area and a waiting area with a device image, plus a footer with oil text, device status, stove
 * temperature and a voice icon. All three constructors do the same setup: they bind the children,
 * put the header in its complete state, attach a 12dp help icon to the stove temperature label,
 * and route four taps to open hook methods that do nothing until a subclass overrides them. The
 * callers then push state in. Header states go to RunStateControlView, working data goes to
 * StoveWorkCenterView, and footer text, icons and visibility are set directly. showWorkState
 * chooses whether the working or the waiting layout is shown.
 */
package com.aliyun.iot.ilop.template.integratedstove.sigleBoxWork

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageStateProp
import com.aliyun.iot.ilop.template.views.RunStateControlView
import com.aliyun.iot.ilop.template.views.StoveWorkCenterView
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.renlano.huofen.util.SizeUtils

/**
 *  单盒 第二套界面式样
 *
 */
open class SingleBoxStateTwoView : ConstraintLayout {
    /**
     * 标题 两个按钮
     */
    private val mRunStateControl: RunStateControlView

    /**
     * 待机下图标
     */
    private val mIvDevice:AppCompatImageView
    /**
     * showVoiceState sets this icon's selected state from voiceEnable and its activated state from
     * status, so a state-list image can depend on both.
     */
    private val mIvVoice:AppCompatImageView

    /**
     * 工作布局
     */
    private val mWorkingLayout: ConstraintLayout

    /**
     * 待机布局
     */
    private val mWaitingLayout: ConstraintLayout

    /**
     * 状态数据展示区域
     */
    private val mShowStateView: StoveWorkCenterView

    /**
     * 底部油的状态
     */
    private val mTvOil:TextView
    /**
     * showWorkState shows a green or gray dot at the start of this text, depending on the online
     * flag passed to setDeviceStatus.
     */
    private val mTvStatus: TextView
    private val mTvStoveTemp: TextView
    private val mTvStoveTempLabel: TextView
    private val mTvStoveTempOffLabel: TextView

    /**
     * Kotlin has no shared init block here, so each constructor must assign every val itself. The
     * layout has to be inflated before any findViewById call, because the children only exist once
     * it is inflated.
     */
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.view_template_singleboxworkstate_two, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mIvVoice = findViewById(R.id.iv_voice)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mShowStateView = findViewById(R.id.view_show_state)
        // The header starts in its complete state until a caller sets another one.
        mRunStateControl.setOnComplete()
        mTvOil = findViewById(R.id.tv_oil_state)
        mTvStatus = findViewById(R.id.tv_device_status)
        mTvStoveTemp = findViewById(R.id.tv_stove_temp)
        mTvStoveTempLabel = findViewById(R.id.tv_stove_temp_label)
        mTvStoveTempOffLabel = findViewById(R.id.tv_stove_temp_off_label)
        // setCompoundDrawables draws with the bounds already set on the drawable, so the bounds
        // are fixed first at 12dp converted to pixels. If getDrawable returns null, the label gets
        // no icon.
        val space = SizeUtils.dp2px(12f)
        val drawable = context.getDrawable(R.drawable.device_icon_stove_temp_help)
        drawable?.setBounds(0, 0, space, space)
        mTvStoveTempLabel.setCompoundDrawables(null, null, drawable,null)

        // These four taps only call the open hooks below, so the behaviour is whatever a subclass
        // supplies.
        mTvStoveTempLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })

        mTvOil.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickOil()
            }
        })

        mTvStoveTempOffLabel.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickOpenOilTemp()
            }
        })

        mIvVoice.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickVoiceSwitch()
            }
        })
    }

    /**
     * The four hooks are empty by default; override them in a subclass to act on the help-label,
     * oil, open-oil-temperature and voice taps.
     */
    open fun clickStove(){

    }

    open fun clickOil(){

    }

    open fun clickOpenOilTemp(){

    }

    open fun clickVoiceSwitch(){

    }

    /**
     * This is the two-argument form that layout inflation uses when the view is declared in XML.
     * Its body repeats the first constructor step for step, so a change to one constructor must be
     * copied to all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.view_template_singleboxworkstate_two, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mIvVoice = findViewById(R.id.iv_voice)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mShowStateView = findViewById(R.id.view_show_state)
        mRunStateControl.setOnComplete()
        mTvOil = findViewById(R.id.tv_oil_state)
        mTvStatus = findViewById(R.id.tv_device_status)
        mTvStoveTemp = findViewById(R.id.tv_stove_temp)
        mTvStoveTempLabel = findViewById(R.id.tv_stove_temp_label)
        mTvStoveTempOffLabel = findViewById(R.id.tv_stove_temp_off_label)

        val space = SizeUtils.dp2px(12f)
        val drawable = context.getDrawable(R.drawable.device_icon_stove_temp_help)
        drawable?.setBounds(0, 0, space, space)
        mTvStoveTempLabel.setCompoundDrawables(null, null, drawable,null)

        mTvStoveTempLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })

        mTvOil.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickOil()
            }
        })

        mTvStoveTempOffLabel.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickOpenOilTemp()
            }
        })

        mIvVoice.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickVoiceSwitch()
            }
        })
    }

    /**
     * Same setup again, with a default style attribute passed to ConstraintLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.view_template_singleboxworkstate_two, this)
        mRunStateControl = findViewById(R.id.view_run_control)
        mIvDevice = findViewById(R.id.iv_wait)
        mIvVoice = findViewById(R.id.iv_voice)
        mWorkingLayout = findViewById(R.id.layout_work)
        mWaitingLayout = findViewById(R.id.layout_waiting)
        mShowStateView = findViewById(R.id.view_show_state)
        mRunStateControl.setOnComplete()
        mTvOil = findViewById(R.id.tv_oil_state)
        mTvStatus = findViewById(R.id.tv_device_status)
        mTvStoveTemp = findViewById(R.id.tv_stove_temp)
        mTvStoveTempLabel = findViewById(R.id.tv_stove_temp_label)
        mTvStoveTempOffLabel = findViewById(R.id.tv_stove_temp_off_label)

        val space = SizeUtils.dp2px(12f)
        val drawable = context.getDrawable(R.drawable.device_icon_stove_temp_help)
        drawable?.setBounds(0, 0, space, space)
        mTvStoveTempLabel.setCompoundDrawables(null, null, drawable,null)

        mTvStoveTempLabel.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickStove()
            }
        })

        mTvOil.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickOil()
            }
        })

        mTvStoveTempOffLabel.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickOpenOilTemp()
            }
        })

        mIvVoice.setOnClickListener(object :OnMultiClickListener(){
            override fun doClick(v: View?) {
                clickVoiceSwitch()
            }
        })
    }

    fun setOilText(show:Boolean,oilTxt:String){
        // Only oilTxt is written to the view.
        UIUtils.setText(mTvOil,oilTxt)
    }

    fun setDeviceStatus(onLine:Boolean,statusTxt:String){
        if (onLine){
            // The dot is 4dp square and sits at the start of the status text. A green dot shows
            // when the device is online and a gray dot when it is offline.
            val space = SizeUtils.dp2px(4f)
            val drawable = context.getDrawable(R.drawable.device_icon_green_dot)
            drawable?.setBounds(0, 0, space, space)
            mTvStatus.setCompoundDrawables(drawable, null, null,null)
        }else{
            val space = SizeUtils.dp2px(4f)
            val drawable = context.getDrawable(R.drawable.device_icon_gray_dot)
            drawable?.setBounds(0, 0, space, space)
            mTvStatus.setCompoundDrawables(drawable, null, null,null)
        }
        UIUtils.setText(mTvStatus,statusTxt)
    }

    fun isShowOilTemp(show:Boolean,showLabel:Boolean){
        mTvStoveTemp.visibility = View.GONE
        mTvStoveTempLabel.visibility = View.GONE
        mTvStoveTempOffLabel.visibility = View.GONE
    }

    fun showVoiceState(show:Boolean,voiceEnable:Boolean,status:Boolean){
        // GONE takes the icon out of the layout, so it reserves no space when hidden.
        mIvVoice.visibility = if (show) View.VISIBLE else View.GONE
        mIvVoice.isSelected = voiceEnable
        mIvVoice.isActivated = status
    }

    /**
     * 设置开始预约
     */
    fun setAppoint() {
        // This setter and the state setters below only forward to the header control. They don't
        // switch between the working and waiting layouts; showWorkState does that separately.
        mRunStateControl.setAppoint()
    }

    /**
     * 设置当前状态为完成
     */
    fun setOnComplete() {
        mRunStateControl.setOnComplete()
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnItemClick(onItemClick: RunStateControlView.OnItemClickListener) {
        // Assigning a listener replaces any listener set earlier.
        mRunStateControl.onItemClick = onItemClick
    }

    /**
     * 设置当前状态为暂停
     */
    fun setOnPause() {
        mRunStateControl.setOnPause()
    }

    /**
     * 设置当前状态为工作
     */
    fun setRunning() {
        mRunStateControl.setRunning()
    }

    /**
     * 设置当前状态为等待状态
     */
    fun setWaiting() {
        mRunStateControl.setWaiting()
    }

    /**
     * 展示工作状态
     */
    fun showCenterState(
        topText: String,
        centerText: String,
        thirdText: String,
        fourText: String,
        hideStateText: String,
        prop: MultiStageStateProp?
    ) {
        // The first argument is always false from this view. showSelected is called after every
        // data update.
        mShowStateView.showData(false, topText, centerText, thirdText, fourText, hideStateText, prop)
        mShowStateView.showSelected()
    }

    fun showTemp(value:Int){
        // Any value above zero gets a degree suffix, so 180 becomes "180℃". A value of 0 or below
        // shows "--".
        val tempStr = if (value > 0) value.toString()+"℃" else "--"
        UIUtils.setText(mTvStoveTemp,tempStr)
    }

    fun showOilTempState(selected:Boolean){
        mTvStoveTemp.visibility = View.GONE
        mTvStoveTempLabel.visibility = View.GONE
        mTvStoveTempOffLabel.visibility = View.GONE
    }

    /**
     * handler  待机界面
     */
    fun showTopDeviceView(resourceId:Int){
        // Loads a local resource into the waiting image without changing its scale type.
        mIvDevice.setImageResource(resourceId)
    }


    fun showTopDeviceView(resourceUrl:String){
        // FIT_CENTER is set before loading and stays on the view, so later resource-id images also
        // use it once a URL has been shown.
        mIvDevice.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageUtils.showImageWithDefault(context, mIvDevice, resourceUrl)
    }

    /**
     * 显示具体的  工作状态
     */
    fun showWorkState(show: Boolean) {
        // The two layouts always take opposite visibility, so exactly one of them is shown and the
        // hidden one takes no space.
        mWorkingLayout.visibility = if (show) View.VISIBLE else View.GONE
        mWaitingLayout.visibility = if (!show) View.VISIBLE else View.GONE
    }


}
