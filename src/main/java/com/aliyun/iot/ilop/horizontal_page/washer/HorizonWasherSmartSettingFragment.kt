/*
 * Shows the current gear levels of three device properties on a dishwasher settings page and sends
 * the user to a detail page when a row is tapped. onCreate finds the device by the "iotId"
 * argument and caches its salt, agent and dishwash-gear property objects. initContentView then
 * binds the views, attaches click listeners and calls initData. initData reads each cached state
 * and passes it to the matching update method. Each time the fragment becomes visible to the user,
 * initData runs again, so the labels refresh.
 */
package com.aliyun.iot.ilop.horizontal_page.washer

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaAgentGearImpl
import com.aliyun.iot.ilop.device.properties.d50.ParaSaltGearImpl
import com.aliyun.iot.ilop.device.properties.washer.LiquidDishWashGearImpl
import com.aliyun.iot.ilop.horizontal_page.event.GoToWasherSmartSettingDetailEvent
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import org.greenrobot.eventbus.EventBus

class HorizonWasherSmartSettingFragment :
    BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {


    /**
     * Comes from the "iotId" fragment argument; it is empty when the argument is missing, and it
     * is the key used to look up mDevice.
     */
    private var iotId: String = ""
    /**
     * Comes from the "productKey" argument and is used only to build mErrorService.
     */
    private var productKey: String = ""
    /**
     * Stays null when there is no context or the lookup finds nothing; the property fields then
     * stay null too, so initData treats every level as 0 and hides all three labels.
     */
    private var mDevice: CommonMarsDevice? = null
    private var mStatusImpl: StatusPropertyImpl? = null

    private var mIvRsy: ImageView? = null
    private var mIvXwy: ImageView? = null
    private var mIvLdj: ImageView? = null
    private var mTvLevelRsy: TextView? = null
    private var mTvLevelXwy: TextView? = null
    private var mTvLevelLdj: TextView? = null

    //当前盐量
    private var mParaSaltGearImpl: ParaSaltGearImpl? = null

    //当前清洁剂量
    private var mParaAgentGearImpl: ParaAgentGearImpl? = null

    //当前洗涤剂量
    private var mLiquidDishWashGearImpl: LiquidDishWashGearImpl? = null

    private var errorCodeImpl: ErrorCodeImpl? = null
    private lateinit var mPager: NonScrollViewPager
    private var mErrorService: ErrorCodeServiceImpl? = null;//故障收集的服务
    /**
     * In each row the level text and the arrow icon post the same event code: 1 for the rsy row, 3
     * for the xwy row and 2 for the ldj row. OnMultiClickListener handles the click through
     * doClick.
     */
    private fun initListener() {

        mTvLevelRsy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(1))
            }
        })
        mIvRsy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(1))
            }
        })
        mTvLevelXwy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(3))
            }
        })
        mIvXwy?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(3))
            }
        })
        mTvLevelLdj?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(2))
            }
        })
        mIvLdj?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                EventBus.getDefault().post(GoToWasherSmartSettingDetailEvent(2))
            }
        })
    }

    private fun statuEnable(): Boolean {
        val statusEnum = mStatusImpl?.state
        if (statusEnum == StatusEnum.OFFLINE) {
            ToastHelper.toast(R.string.hint_dev_offline)
            return false
        }
        return true
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_smartconfig_washer
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // The page hides the default title bar and its bottom line.
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()
        mIvRsy = findViewById<ImageView>(R.id.device_washer_rsy_more)
        mIvXwy = findViewById<ImageView>(R.id.device_washer_xwy_more)
        mIvLdj = findViewById<ImageView>(R.id.device_washer_ldj_more)
        mTvLevelRsy = findViewById<TextView>(R.id.device_washer_rsy_level)
        mTvLevelXwy = findViewById<TextView>(R.id.device_washer_xwy_level)
        mTvLevelLdj = findViewById<TextView>(R.id.device_washer_ldj_level)
        // Listeners and the first data fill run only after all six findViewById calls have
        // assigned the fields.
        initListener()
        initData()
    }

    /**
     * Each missing property object falls back to 0, and 0 hides that label. For example, a salt
     * gear state of 3 becomes toInt() 3 and then the text "H3".
     */
    fun initData() {

        var rsy = mParaSaltGearImpl?.state ?: 0
        updateRSYLevel(rsy.toInt())
        var xwy = mLiquidDishWashGearImpl?.state ?: 0
        updateXWYLevel(xwy.toInt())
        var ldj = mParaAgentGearImpl?.state ?: 0
        updateLDJLevel(ldj.toInt())
    }

    /**
     * onCreate runs before initContentView, so the property objects are cached before the first
     * initData reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        iotId = arguments?.getString("iotId") ?: ""

        productKey = arguments?.getString("productKey") ?: ""

        context?.let {
            mDevice =
                MarsDevicesManager.get().getDeviceByIotId(it, iotId)
            mDevice?.apply {
                errorCodeImpl = getParamImpl("ErrorCode") as ErrorCodeImpl
                mStatusImpl = deviceStatusProperty
                mErrorService = ErrorCodeServiceImpl(productKey ?: "")

                //当前盐量
                mParaSaltGearImpl = getParamImpl("ParaSaltGear") as ParaSaltGearImpl
                mParaAgentGearImpl = getParamImpl("ParaAgentGear") as ParaAgentGearImpl
                mLiquidDishWashGearImpl =
                    getParamImpl("LiquidDishWashGear") as LiquidDishWashGearImpl
            }
        }
    }

    /**
     * This can fire before the views are bound; the label fields are nullable, so the update calls
     * then do nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            initData()
        }
    }

    /**
     * A nonzero level, negative values included, shows the label with a "d" prefix (2 becomes
     * "d2"), while 0 removes the label from the layout with GONE.
     */
    fun updateLDJLevel(level: Int) {
        if (level != 0) {
            mTvLevelLdj?.visibility = View.VISIBLE
            mTvLevelLdj?.text = "d"+level
        } else {
            mTvLevelLdj?.visibility = View.GONE
        }
    }

    /**
     * This follows the same rule with an "H" prefix, so salt gear 4 shows "H4" and 0 hides the
     * label.
     */
    fun updateRSYLevel(level: Int) {
        if (level != 0) {
            mTvLevelRsy?.visibility = View.VISIBLE
            mTvLevelRsy?.text = "H"+level
        } else {
            mTvLevelRsy?.visibility = View.GONE
        }
    }

    /**
     * This follows the same rule with an "F" prefix, so dishwash gear 1 shows "F1" and 0 hides the
     * label.
     */
    fun updateXWYLevel(level: Int) {
        if (level != 0) {
            mTvLevelXwy?.visibility = View.VISIBLE
            mTvLevelXwy?.text = "F"+level
        } else {
            mTvLevelXwy?.visibility = View.GONE
        }
    }
}
