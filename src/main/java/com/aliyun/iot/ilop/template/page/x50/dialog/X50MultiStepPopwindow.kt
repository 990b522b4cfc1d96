/*
 * Shows a full-width popup with three wheels for one cooking stage (mode, temperature and minutes)
 * and hands the picked values back to the caller. The constructor inflates the layout and passes
 * the three wheels to an X50WheelPickerHelper, which fills and links them by product key and
 * cavity side. Pressing the confirm button copies the helper's current mode, temperature and time
 * into the stage object, sets it valid and passes it to the listener set through setResultLitener.
 * The cancel button only dismisses, and on dismissal the activity window's alpha is set back to 1.
 */
package com.aliyun.iot.ilop.template.page.x50.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.SideEnum
import com.aliyun.iot.ilop.page.devop.x7.device.prop.MultiStageContentSimpleProp
import com.jzxiang.pickerview.wheel.WheelView

/**
 * The stage object passed in is kept and changed in place on confirm, so the caller sees the new
 * values in the same instance it gave.
 */
class X50MultiStepPopwindow(context: Activity, mProductKey: String, mMultiStageContentSimpleProp: MultiStageContentSimpleProp, side: SideEnum) : PopupWindow(context), View.OnClickListener {
    private val TAG:String = X50MultiStepPopwindow::class.java.simpleName
    private var mContext:Activity? = null
    private var mCancel: TextView? = null
    private var mSure: TextView? = null
    private var mView: View? = null
    private var mData:MultiStageContentSimpleProp? = null
    private var wheelPickerHelper: X50WheelPickerHelper? = null
    init {
        initview(context, mProductKey, mMultiStageContentSimpleProp, side)
    }

    private fun initview(context: Activity, productKey:String, mData: MultiStageContentSimpleProp, side: SideEnum) {
        mContext = context
        this.mData = mData
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mView = inflater.inflate(R.layout.dialog_x5_multi_step, null)
        val mModeWv = mView!!.findViewById<WheelView>(R.id.mode_wv)
        val mTempWv = mView!!.findViewById<WheelView>(R.id.temp_wv)
        val mTimerWv = mView!!.findViewById<WheelView>(R.id.minute_wv)
        mCancel = mView!!.findViewById<TextView>(R.id.cancel)
        mSure = mView!!.findViewById<TextView>(R.id.sure)

        mCancel!!.setOnClickListener(this)
        mSure!!.setOnClickListener(this)

        // initConfig must run here, before any click, because the confirm branch for an existing
        // stage reads the helper with no null check.
        wheelPickerHelper = X50WheelPickerHelper(context, productKey, mModeWv, mTempWv, mTimerWv, side)
        wheelPickerHelper!!.initConfig()

        this.contentView = mView
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        isFocusable = true
        isTouchable = true
        // Focusable together with outside-touchable lets a tap outside the popup dismiss it, which
        // runs the dismiss listener below.
        isOutsideTouchable = true

        setOnDismissListener {
            //popwindow消失监听方法
            backgroundalpha(context, 1F);
        }
    }

    /**
     * The dismiss listener calls this with 1 to restore full opacity. Any other value changes the
     * activity window's alpha the same way.
     */
    fun backgroundalpha(context: Activity, alpha: Float) {
        var lp = context.window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sure -> {
                // An existing stage has its fields overwritten from the wheels, and valid is set
                // to 1 on every confirm.
                if (mData != null) {
                    mData!!.mode = wheelPickerHelper!!.getCookMode()
                    mData!!.temp = wheelPickerHelper!!.getTemp()
                    mData!!.timer = wheelPickerHelper!!.getTime()
                    mData!!.valid = 1
                    // The popup stays open here, so closing it after confirm is left to the
                    // listener.
                    onResultLitener?.onEnsure(mData)
                } else {
                    // With no stage, a new one is created. If the helper is missing, it is still
                    // sent with its default field values.
                    mData = MultiStageContentSimpleProp()
                    if (wheelPickerHelper != null) {
                        mData!!.mode = wheelPickerHelper!!.getCookMode()
                        mData!!.temp = wheelPickerHelper!!.getTemp()
                        mData!!.timer = wheelPickerHelper!!.getTime()
                        mData!!.valid = 1
                    }
                    onResultLitener?.onEnsure(mData)
                }
            }

            R.id.cancel -> dismiss()
        }
    }

    private var onResultLitener: OnResultLitener? = null
    fun setResultLitener(onResultLitener: OnResultLitener?) {
        this.onResultLitener = onResultLitener
    }

    /**
     * Called once per confirm press. Pressing confirm twice passes the same instance again.
     */
    interface OnResultLitener {
        fun onEnsure(data: MultiStageContentSimpleProp?)
    }

}
