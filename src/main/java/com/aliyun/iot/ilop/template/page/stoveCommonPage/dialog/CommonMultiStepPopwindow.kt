/*
 * A popup window lets the user pick a cooking mode, a temperature and a time on three wheels, then
 * hands the choice back through a callback. The constructor inflates the layout and gives the
 * wheels and two label views to CommonCookModeSelectHelper. It then preloads the wheels with the
 * mode, temperature and timer of the entity it was given. Pressing confirm copies the helper's
 * current selection into that entity, sets valid to 1 and passes it to the listener set through
 * setResultLitener. Confirm does not close the window; cancel only dismisses it, and any dismissal
 * resets the activity window's alpha to 1.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.model.integratedstove.CookModeEntity
import com.aliyun.iot.ilop.template.page.bean.MultiStageContentShowEntity
import com.jzxiang.pickerview.wheel.WheelView

class CommonMultiStepPopwindow(
    context: Activity,
    mProductKey: String,
    mMultiStageContentSimpleProp: MultiStageContentShowEntity,
    val cookModeDataBeanArrayList: ArrayList<CookModeEntity>,
    val defaultShowMode: Int) : PopupWindow(context), View.OnClickListener {

    private val TAG = CommonMultiStepPopwindow::class.java.simpleName

    private var mView : View? = null
    private var mSure : TextView? = null
    private var mCancel : TextView? = null
    private var mContext:Activity? = null
    private var mData: MultiStageContentShowEntity? = null



    /**
     * Owns the three wheels; on confirm, the selected mode, temperature and time are read back
     * from it.
     */
    private var wheelPickerHelper: CommonCookModeSelectHelper? = null
    /**
     * Stays null until setResultLitener is called; until then a confirm press updates the entity
     * but reports it to no one.
     */
    private var onResultLitener: OnResultLitener? = null

    init {
        initview(context, mProductKey, mMultiStageContentSimpleProp)
    }

    private fun initview(context: Activity, mProductKey: String, mData: MultiStageContentShowEntity) {
        mContext = context
        this.mData = mData
        val inflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        mView = inflater.inflate(R.layout.dialog_x5_multi_step, null)
        val mode_wv = mView?.findViewById(R.id.mode_wv) as WheelView
        val temp_wv = mView?.findViewById(R.id.temp_wv) as WheelView
        val minute_wv = mView?.findViewById(R.id.minute_wv) as WheelView
        val tv_midd_cow = mView?.findViewById(R.id.tv_midd_cow) as TextView?//中间两个选项的描述:例如时间:
        val tv_midd_unit = mView?.findViewById(R.id.tv_midd_unit) as TextView?//时间单位 例如:分钟;
        mCancel = mView?.findViewById(R.id.cancel) as TextView
        mSure = mView?.findViewById(R.id.sure) as TextView
        mCancel!!.setOnClickListener(this)
        mSure!!.setOnClickListener(this)

        // The `!!` on the two label views throws if the layout lacks either id. initConfig runs
        // before the last values are pushed into the wheels.
        wheelPickerHelper = CommonCookModeSelectHelper(context, mode_wv, temp_wv, minute_wv, tv_midd_cow!!, tv_midd_unit!!, cookModeDataBeanArrayList,defaultShowMode)
        wheelPickerHelper!!.initConfig()

        // The mData used here is the non-null parameter, so the preload runs every time the helper
        // was built.
        if(this.mData!=null && this.wheelPickerHelper !=null) {
            wheelPickerHelper?.refreshLastData(mData.mode,mData.temp,mData.timer)
        }
        contentView = mView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // With focus and outside touch both enabled, a tap outside the popup or the back key
        // dismisses it, which also runs the dismiss listener below.
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true

        // Runs on every dismissal and undoes any lower alpha set through backgroundalpha.
        setOnDismissListener {
            backgroundalpha(mContext!!, 1f)//推出时恢复透明度
        }
    }
    /**
     * Applies the alpha to the whole activity window and adds FLAG_DIM_BEHIND; for example, 0.5f
     * makes the window half transparent and 1f makes it opaque again.
     */
    fun backgroundalpha(context: Activity, alpha: Float) {// 背景透明度
        val lp: WindowManager.LayoutParams = context.getWindow().getAttributes()
        lp.alpha = alpha //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.getWindow().setAttributes(lp)
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.sure ->{
                if(mData!=null){
                    // Falls back to mode 0 when the helper has no selected mode.
                    mData!!.mode = wheelPickerHelper!!.mSelectMode?.mode ?: 0
                    mData!!.temp = wheelPickerHelper!!.getTemp()
                    mData!!.timer = wheelPickerHelper!!.getTime()
                    mData!!.valid = 1
                    // The caller's own entity object is changed in place and passed back, so any
                    // reference the caller kept already shows the new values.
                    onResultLitener?.onEnsure(mData)
                }else{
                    mData = MultiStageContentShowEntity()
                    if(wheelPickerHelper!=null){
                        mData!!.mode = wheelPickerHelper!!.mSelectMode?.mode?:0
                        mData!!.temp = wheelPickerHelper!!.getTemp()
                        mData!!.timer = wheelPickerHelper!!.getTime()
                        mData!!.valid = 1
                    }
                    onResultLitener?.onEnsure(mData)
                }
            }
            R.id.cancel -> {
                dismiss()
            }
        }
    }

    /**
     * Each call replaces the previous listener, and passing null stops results from being
     * delivered.
     */
    fun setResultLitener(onResultLitener: OnResultLitener?) {
        this.onResultLitener = onResultLitener
    }
    interface OnResultLitener {
        fun onEnsure(data: MultiStageContentShowEntity?)
    }
}
