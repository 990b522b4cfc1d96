/*
 * A Tangram cell view that links the range hood to the stove: a Switch turns the HoodStoveLink
 * property on or off, and while it is on a row of three options picks LOW, MIDD or FAST.
 * postBindView takes the CommonMarsDevice from the cell's service manager, caches the property,
 * status and error helpers, attaches a listener to the HoodStoveLink property and paints its
 * current value; postUnBindView detaches that listener. Every tap passes statuEnable and
 * hoodSpeedEnable before setProperties is called on the device. The view then follows either the
 * write's callback or the property listener, and both end in updateHoodStoveLink. A product model
 * looked up in checkHoodLevel decides whether the middle option is hidden and which speed the
 * switch turns on with.
 */
package com.aliyun.iot.ilop.template.integratedstove.smartsettingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.model.HoodSpeedEnum
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.device.properties.integratedstove.HoodStoveLinkImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.IRangeHood
import com.aliyun.iot.ilop.template.integratedstove.rangehood.rangehoodhandle.RangeHoodImpl
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

/**
 * Tangram calls cellInited, postBindView and postUnBindView through ITangramViewLifeCycle; the
 * device-backed fields below stay null until postBindView, and every handler reaches them with ?.,
 * so a tap before binding sends no write.
 */
class HoodAutoStartCell : FrameLayout, ITangramViewLifeCycle {

    /**
     * The Switch and the three speed TextViews are found in the inflated layout by every
     * constructor; mHoodSpeedLl is the row holding the speed options, shown while the link is on
     * and gone when it is STOP.
     */
    private var mSwitch: Switch? = null
    private var mHoodSpeedLl: LinearLayout? = null
    private var mHoodSlowTv: TextView? = null
    private var mHoodMiddleTv: TextView? = null
    private var mHoodFastTv: TextView? = null

    /**
     * HoodStoveLink property object of the bound device; its state value is what the view falls
     * back to when a write is refused or fails.
     */
    private var mHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    private var mDevice: CommonMarsDevice? = null
    private var mRangImpl: IRangeHood? = null
    /**
     * Model name delivered by HxrDeviceProductModelUtil; until onResult sets it, it matches none
     * of the four models it is compared against, so the switch turns the link on at MIDD.
     */
    private var productModel: String? = ""
    /**
     * Together with mErrorService this drives hoodSpeedEnable: the error code state is handed to
     * mErrorService.isHoodSpeedEnable.
     */
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var mErrorService: ErrorCodeServiceImpl? = null
    /**
     * Device status; in statuEnable only the OFFLINE state blocks a write.
     */
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * Property object the listener was last attached to; postBindView compares it by identity so
     * binding again to the same object does not add the listener twice, and postUnBindView uses it
     * to detach the listener.
     */
    private var mListenedHoodStoveLinkImpl: HoodStoveLinkImpl? = null
    /**
     * Feeds every reported HoodStoveLink value into updateHoodStoveLink, which keeps the view in
     * step with changes made elsewhere and with the turn-off write, which is sent without a
     * callback.
     */
    private val mHoodStoveLinkListener = object : OnParamChangeListener<HoodSpeedEnum> {
        override fun onChange(paramName: String, impl: HoodSpeedEnum) {
            updateHoodStoveLink(impl.value)
        }
    }

    /**
     * Inflates the layout into this FrameLayout, then wires icons and click handlers; the other
     * three constructors repeat exactly these steps, so any change here has to be made in all
     * four.
     */
    constructor(context: Context) : super(context) {
        View.inflate(getContext(), R.layout.view_template_smartsetting_hood_auto, this)
        this.mSwitch = findViewById(R.id.switch_btn)
        this.mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        this.mHoodSlowTv = findViewById(R.id.hood_mode_slow_tv)
        this.mHoodMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        this.mHoodFastTv = findViewById(R.id.hood_mode_fast_tv)

        // setCompoundDrawables draws with each drawable's own bounds, so every icon is first sized
        // to a 41dp square; the !! throws if the resource cannot be loaded. The high-speed
        // selector goes above the fast option.
        var lowSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_high_speed_btn)
        lowSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodFastTv!!.setCompoundDrawables(
            null,
            lowSpeedDrawable,
            null,
            null
        )

        // The middle-speed selector goes above the middle option.
        var highSpeedDrawable =
            ContextCompat.getDrawable(
                getContext(),
                R.drawable.template_selector_dev_middle_speed_btn
            )
        highSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodMiddleTv!!.setCompoundDrawables(
            null,
            highSpeedDrawable,
            null,
            null
        )

        // The low-speed selector goes above the slow option.
        var middleSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_low_speed_btn)!!
        middleSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodSlowTv!!.setCompoundDrawables(
            null,
            middleSpeedDrawable,
            null,
            null
        )

        // A Switch has already toggled isChecked when its click listener runs, so isChecked is the
        // state the user asked for. If either guard refuses, updateHoodStoveLink puts the switch
        // back to the device's last known value.
        this.mSwitch!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable() && hoodSpeedEnable()) {
                    if (mSwitch!!.isChecked) {
                        mHoodSpeedLl!!.visibility = View.VISIBLE
                        val params: MutableMap<String, Any> = mutableMapOf()
                        // The four listed models, the same ones checkHoodLevel strips of a middle
                        // option, turn on at FAST and every other model at MIDD; for example
                        // productModel N52BC02 sends FAST, and setHoodStoveLinkCallBack then
                        // selects the fast option.
                        if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                            params["HoodStoveLink"] = HoodSpeedEnum.FAST.value
                        } else {
                            params["HoodStoveLink"] = HoodSpeedEnum.MIDD.value
                        }
                        mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                    } else {
                        // Turning off sends STOP without a callback, so the speed row is left as
                        // it is here and only hides when updateHoodStoveLink later sees STOP, such
                        // as from the property listener.
                        val params: MutableMap<String, Any> = mutableMapOf()
                        params["HoodStoveLink"] = HoodSpeedEnum.STOP.value
                        mDevice?.setProperties(params)
                    }
                } else {
                    // The property state can be null before binding or before any report; 0 is
                    // passed in that case.
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                }
            }

        })

        // Each speed option sends its own value through sendHoodStoveLink, which applies the same
        // two guards as the switch.
        this.mHoodSlowTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.LOW.value)
            }
        })

        this.mHoodFastTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.FAST.value)
            }
        })

        this.mHoodMiddleTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.MIDD.value)
            }
        })
    }

    /**
     * Same setup as the one-argument constructor; this is the form used when the view is inflated
     * from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_template_smartsetting_hood_auto, this)
        this.mSwitch = findViewById(R.id.switch_btn)
        this.mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        this.mHoodSlowTv = findViewById(R.id.hood_mode_slow_tv)
        this.mHoodMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        this.mHoodFastTv = findViewById(R.id.hood_mode_fast_tv)

        var lowSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_high_speed_btn)!!
        lowSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodFastTv!!.setCompoundDrawables(
            null,
            lowSpeedDrawable,
            null,
            null
        )

        var highSpeedDrawable =
            ContextCompat.getDrawable(
                getContext(),
                R.drawable.template_selector_dev_middle_speed_btn
            )!!
        highSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodMiddleTv!!.setCompoundDrawables(
            null,
            highSpeedDrawable,
            null,
            null
        )

        var middleSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_low_speed_btn)!!
        middleSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodSlowTv!!.setCompoundDrawables(
            null,
            middleSpeedDrawable,
            null,
            null
        )

        this.mSwitch!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable() && hoodSpeedEnable()) {
                    if (mSwitch!!.isChecked) {
                        mHoodSpeedLl!!.visibility = View.VISIBLE
                        val params: MutableMap<String, Any> = mutableMapOf()
                        if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                            params["HoodStoveLink"] = HoodSpeedEnum.FAST.value
                        } else {
                            params["HoodStoveLink"] = HoodSpeedEnum.MIDD.value
                        }
                        mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                    } else {
                        val params: MutableMap<String, Any> = mutableMapOf()
                        params["HoodStoveLink"] = HoodSpeedEnum.STOP.value
                        mDevice?.setProperties(params)
                    }
                } else {
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                }
            }

        })

        this.mHoodSlowTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.LOW.value)
            }
        })

        this.mHoodFastTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.FAST.value)
            }
        })

        this.mHoodMiddleTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.MIDD.value)
            }
        })
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        View.inflate(getContext(), R.layout.view_template_smartsetting_hood_auto, this)
        this.mSwitch = findViewById(R.id.switch_btn)
        this.mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        this.mHoodSlowTv = findViewById(R.id.hood_mode_slow_tv)
        this.mHoodMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        this.mHoodFastTv = findViewById(R.id.hood_mode_fast_tv)

        var lowSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_high_speed_btn)!!
        lowSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodFastTv!!.setCompoundDrawables(
            null,
            lowSpeedDrawable,
            null,
            null
        )

        var highSpeedDrawable =
            ContextCompat.getDrawable(
                getContext(),
                R.drawable.template_selector_dev_middle_speed_btn
            )!!
        highSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodMiddleTv!!.setCompoundDrawables(
            null,
            highSpeedDrawable,
            null,
            null
        )

        var middleSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_low_speed_btn)!!
        middleSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodSlowTv!!.setCompoundDrawables(
            null,
            middleSpeedDrawable,
            null,
            null
        )

        this.mSwitch!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable() && hoodSpeedEnable()) {
                    if (mSwitch!!.isChecked) {
                        mHoodSpeedLl!!.visibility = View.VISIBLE
                        val params: MutableMap<String, Any> = mutableMapOf()
                        if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                            params["HoodStoveLink"] = HoodSpeedEnum.FAST.value
                        } else {
                            params["HoodStoveLink"] = HoodSpeedEnum.MIDD.value
                        }
                        mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                    } else {
                        val params: MutableMap<String, Any> = mutableMapOf()
                        params["HoodStoveLink"] = HoodSpeedEnum.STOP.value
                        mDevice?.setProperties(params)
                    }
                } else {
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                }
            }

        })

        this.mHoodSlowTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.LOW.value)
            }
        })

        this.mHoodFastTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.FAST.value)
            }
        })

        this.mHoodMiddleTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.MIDD.value)
            }
        })
    }

    /**
     * Same setup again, with a default style resource passed to FrameLayout as well.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        View.inflate(getContext(), R.layout.view_template_smartsetting_hood_auto, this)
        this.mSwitch = findViewById(R.id.switch_btn)
        this.mHoodSpeedLl = findViewById(R.id.hood_speed_ll)
        this.mHoodSlowTv = findViewById(R.id.hood_mode_slow_tv)
        this.mHoodMiddleTv = findViewById(R.id.hood_mode_middle_tv)
        this.mHoodFastTv = findViewById(R.id.hood_mode_fast_tv)

        var lowSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_high_speed_btn)!!
        lowSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodFastTv!!.setCompoundDrawables(
            null,
            lowSpeedDrawable,
            null,
            null
        )

        var highSpeedDrawable =
            ContextCompat.getDrawable(
                getContext(),
                R.drawable.template_selector_dev_middle_speed_btn
            )!!
        highSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodMiddleTv!!.setCompoundDrawables(
            null,
            highSpeedDrawable,
            null,
            null
        )

        var middleSpeedDrawable =
            ContextCompat.getDrawable(getContext(), R.drawable.template_selector_dev_low_speed_btn)!!
        middleSpeedDrawable!!.setBounds(
            0,
            0,
            SizeUtils.dp2px(41f),
            SizeUtils.dp2px(41f)
        )
        mHoodSlowTv!!.setCompoundDrawables(
            null,
            middleSpeedDrawable,
            null,
            null
        )

        this.mSwitch!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (statuEnable() && hoodSpeedEnable()) {
                    if (mSwitch!!.isChecked) {
                        mHoodSpeedLl!!.visibility = View.VISIBLE
                        val params: MutableMap<String, Any> = mutableMapOf()
                        if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                            params["HoodStoveLink"] = HoodSpeedEnum.FAST.value
                        } else {
                            params["HoodStoveLink"] = HoodSpeedEnum.MIDD.value
                        }
                        mDevice?.setProperties(params, setHoodStoveLinkCallBack)
                    } else {
                        val params: MutableMap<String, Any> = mutableMapOf()
                        params["HoodStoveLink"] = HoodSpeedEnum.STOP.value
                        mDevice?.setProperties(params)
                    }
                } else {
                    updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                }
            }

        })

        this.mHoodSlowTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.LOW.value)
            }
        })

        this.mHoodFastTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.FAST.value)
            }
        })

        this.mHoodMiddleTv!!.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                sendHoodStoveLink(HoodSpeedEnum.MIDD.value)
            }
        })
    }

    /**
     * Maps a HoodStoveLink value onto the view: STOP hides the speed row and unchecks the switch,
     * while any other value, or null, shows the row and checks the switch. Only LOW, MIDD and FAST
     * move the selection, so an unknown value leaves the previous selection in place. Setting
     * isChecked from code does not fire the switch's click listener, so painting the state never
     * sends a write back to the device.
     */
    private fun updateHoodStoveLink(status: Int?) {
        if (status == HoodSpeedEnum.STOP.value) {
            mHoodSpeedLl!!.visibility = View.GONE
            this.mSwitch!!.isChecked = false
        } else {
            mHoodSpeedLl!!.visibility = View.VISIBLE
            this.mSwitch!!.isChecked = true
            if (status == HoodSpeedEnum.LOW.value) {
                selectSpeed(this.mHoodSlowTv!!)
            } else if (status == HoodSpeedEnum.MIDD.value) {
                selectSpeed(this.mHoodMiddleTv!!)
            } else if (status == HoodSpeedEnum.FAST.value) {
                selectSpeed(this.mHoodFastTv!!)
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
    }

    /**
     * Runs each time Tangram binds the cell. checkHoodLevel starts the model lookup first, then
     * the helpers are cached and the listener attached, and only then is the current value
     * painted, so the first paint reads the same property object the listener watches. The as
     * casts require the device to return an ErrorCodeImpl and a HoodStoveLinkImpl for those names;
     * a null or a different type makes the cast throw.
     */
    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            mDevice =
                cell.serviceManager?.getService(CommonMarsDevice::class.java)
            mDevice?.run {
                checkHoodLevel(mDevice)
                mRangImpl = RangeHoodImpl(productKey ?: "", mDevice)
                errorCodeImpl = getParamImpl("ErrorCode") as ErrorCodeImpl
                mStatusImpl = mDevice?.deviceStatusProperty
                mErrorService = ErrorCodeServiceImpl(productKey ?: "")
                mHoodStoveLinkImpl = getParamImpl("HoodStoveLink") as HoodStoveLinkImpl
                if (mListenedHoodStoveLinkImpl !== mHoodStoveLinkImpl) {
                    mHoodStoveLinkImpl?.addOnParamChangeListener(mHoodStoveLinkListener)
                    mListenedHoodStoveLinkImpl = mHoodStoveLinkImpl
                }
                updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
                mRangImpl?.initProxy()
                // The slow option's label comes from RangeHoodImpl after initProxy; when
                // lowSpeedText is null the label from the layout stays.
                mRangImpl?.lowSpeedText?.let {
                    setLowSpeedText(it)
                }
            }
        }
    }

    /**
     * Public so the slow option's label can also be set from outside the cell; postBindView uses
     * it for the range hood's low-speed text.
     */
    fun setLowSpeedText(lowText: String) {
        UIUtils.setText(mHoodSlowTv, lowText)
    }

    /**
     * Detaches the listener from the object it was attached to and clears the record, so the next
     * postBindView attaches it again even when the property object is the same.
     */
    override fun postUnBindView(cell: BaseCell?) {
        mListenedHoodStoveLinkImpl?.removeOnParamChangeListener(mHoodStoveLinkListener)
        mListenedHoodStoveLinkImpl = null
    }

    /**
     * Finds the stored device by iotId and the product id from the product key, then asks
     * HxrDeviceProductModelUtil for the model name. When onResult arrives it stores productModel
     * and hides the middle option for the four listed models; onError leaves productModel and the
     * middle option as they were.
     */
    private fun checkHoodLevel(commonMarsDevice: CommonMarsDevice?) {
        if (commonMarsDevice == null) {
            return
        }
        val deviceInfoEntity = BindDeviceHelper.get()
            .getDeviceInfoByIotId(commonMarsDevice.iotId)
        val marsProductEnum = DeviceInfoEnum.getEnumByValue(commonMarsDevice.productKey)
        var productId = marsProductEnum.productId
        var deviceName = ""
        // With no stored device info the lookup is called with an empty device name.
        if (deviceInfoEntity != null && deviceInfoEntity.deviceInfo != null) {
            deviceName = deviceInfoEntity.deviceInfo?.deviceName ?: ""
        }
        HxrDeviceProductModelUtil.getProductModel(
            productId, deviceName,
            object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                override fun onResult(modelName: String) {
                    productModel = modelName
                    // These models have no middle speed
                    if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                        mHoodMiddleTv?.visibility = View.GONE
                    }
                }

                override fun onError() {
                }

            })
    }


    /**
     * Writes the chosen speed only when both guards pass; a refused tap changes nothing on screen
     * because the options are selected only after a write succeeds. On success the row and
     * selection move to the sent value, so tapping the slow option ends in
     * updateHoodStoveLink(LOW.value) with only the slow option selected; on failure a toast shows
     * and the previous selection stays.
     */
    private fun sendHoodStoveLink(hoodSpeedEnum: Int) {
        if (statuEnable() && hoodSpeedEnable()) {
            val params: MutableMap<String, Any> = mutableMapOf()
            params["HoodStoveLink"] = hoodSpeedEnum
            mDevice?.setProperties(params, object : IPanelCallback {
                override fun onComplete(success: Boolean, data: Any?) {
                    if (success) {
                        updateHoodStoveLink(hoodSpeedEnum)
                    } else {
                        ToastHelper.toast(R.string.err_operate_failed)
                    }
                }
            })
        }
    }

    /**
     * Clears all three options before selecting the given one, so after each call exactly one
     * speed looks selected; tv must not be null.
     */
    private fun selectSpeed(tv: TextView?) {
        mHoodFastTv?.isSelected = false
        mHoodMiddleTv?.isSelected = false
        mHoodSlowTv?.isSelected = false
        tv!!.isSelected = true
    }

    /**
     * Completion of the switch's turn-on write. On success it selects the speed the switch sent,
     * chosen by the same four-model test; on failure it shows a toast and rolls the switch and
     * speed row back to the property's last value. Kotlin runs property initializers before any
     * constructor body, so this callback already exists when the constructors wire the switch
     * listener.
     */
    private val setHoodStoveLinkCallBack = IPanelCallback { success, data ->
        if (success) {
            if (productModel == "F91BC01" || productModel == "ET50BC03" || productModel == "N52BCZ02"  || productModel == "N52BC02") {
                updateHoodStoveLink(HoodSpeedEnum.FAST.value)
            } else {
                updateHoodStoveLink(HoodSpeedEnum.MIDD.value)
            }
        } else {
            ToastHelper.toast(R.string.err_operate_failed)
            updateHoodStoveLink(mHoodStoveLinkImpl?.state?.value?:0)
        }
    }

    /**
     * First guard for every write: it refuses only when the status is OFFLINE, showing an offline
     * notice; an unbound cell with a null status passes.
     */
    private fun statuEnable(): Boolean {
        if (mStatusImpl?.state == StatusEnum.OFFLINE) {
            ToastHelper.toast("设备已离线，请联网成功后设置")
            return false
        }
        return true
    }

    /**
     * Second guard: it passes when mErrorService is null; otherwise it asks mErrorService whether
     * hood speed may change for the current error code, using 0 when the error code state is
     * missing. isEnable is true in the refusing case, which shows a warning toast and returns
     * false.
     */
    private fun hoodSpeedEnable(): Boolean {
        val isEnable = mErrorService != null && !mErrorService!!.isHoodSpeedEnable(errorCodeImpl?.state?.toInt()?:0)
        if (isEnable) {
            ToastHelper.toast(R.string.hint_error_warning)
            return false
        }
        return true
    }
}
