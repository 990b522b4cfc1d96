/*
 * Shows a bottom popup that lists Bluetooth devices found by a scan, with a spinning search icon,
 * close and outside-tap areas that stop the search, a manual-add link and a connect button on each
 * row. Data enters through showDialog or addItems and always passes through transBleProductModel.
 * That method resolves each device's product model and fills its image and names from mDeviceMap,
 * so the caller should fill that map before passing data. Models that cannot be found at once are
 * fetched by callback, and updateItem then patches the matching row. All user actions go to
 * mSelectBleListener.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * build runs in the constructor, so every lateinit view field and the adapter exist before any
 * public method is called.
 */
class SearchBleResultPopWindowDialog(activity: Context) {
    private var mPopWindow: PopupWindow? = null

    private var rotateAnimation: RotateAnimation? = null

    /**
     * Every use is a safe call, so with no listener set the taps still dismiss the popup but
     * nobody is notified.
     */
    var mSelectBleListener: OnSelectBleListener? = null

    /**
     * Holds the list the popup currently works on; showDialog and addItems replace it, and
     * updateItem searches it by mac and productId.
     */
    private var mdatas: java.util.ArrayList<SearchBleDeviceInfo>? = null

    /**
     * Keyed by product model string; a device whose model has no entry keeps its image and names
     * unchanged.
     */
    var mDeviceMap: HashMap<String, HxrChooseTypeDeviceNewEntity> = HashMap()

    private lateinit var mIvSearchView: AppCompatImageView
    private lateinit var mTvSearchView: AppCompatTextView
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>

    init {
        build(activity)
    }

    /**
     * 开始旋转
     */
    private fun startSpeedAnimation(speed: Long) {
        // The animation object is built once; later calls clear it and restart the same object
        // with the new duration. It turns about the view's centre, so a speed of 1000 gives one
        // full turn per second.
        if (rotateAnimation == null) {
            rotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotateAnimation?.interpolator = LinearInterpolator() //不停顿
            rotateAnimation?.duration = speed //动画旋转一圈的速度
            rotateAnimation?.fillAfter = true //设置动画结束之后的状态是否是动画的最终状态，true表示是保持动画结束时的最后一帧的状态
            rotateAnimation?.repeatCount = Animation.INFINITE //动画无限重复
            mIvSearchView.startAnimation(rotateAnimation) //开始动画
        } else {
            mIvSearchView.clearAnimation()
            rotateAnimation?.duration = speed
            mIvSearchView.startAnimation(rotateAnimation)
        }
    }

    private fun stopAnim() {
        mIvSearchView.clearAnimation() //停止动画
    }


    /**
     * 添加新查到的无析区分 云米产品
     */
    private fun transBleProductModel(mdatas: java.util.ArrayList<SearchBleDeviceInfo>) {
        this.mdatas = mdatas
        var list: MutableList<SearchBleDeviceInfo> = mutableListOf()
        // Devices flagged isYunmi are left untouched. Other devices with a model found at once get
        // it written in now, and those without one are collected for the callback lookup below.
        mdatas?.forEach {
            val productModel = HxrDeviceProductModelUtil.Companion.getProductModel(it.productId, transMacToString(it.mac))
            if (!it.isYunmi) {
                if (TextUtils.isEmpty(productModel)) {
                    list.add(it)
                } else {
                    it.bleShowModel = productModel
                    var deviceInfo = mDeviceMap.get(productModel)
                    if (deviceInfo != null) {
                        it.productImg = deviceInfo.icon
                        it.cabinetTypeName = deviceInfo.cabinetName
                        it.categoryName = deviceInfo?.seriesTitle ?: ""
                    }
                }
            }
        }

        // The adapter is reset to the full list first; each pending callback then updates its own
        // row through updateItem.
        mAdapter.setNewData(mdatas)
        if (!list.isNullOrEmpty()) {
            list.forEach {
                // Each lookup is asynchronous. On error the device's own productModel is used
                // instead, so both outcomes go through updateItem.
                HxrDeviceProductModelUtil.Companion.getProductModel(
                    it.productId,
                    transMacToString(it.mac),
                    object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                        override fun onError() {
                            updateItem(it, it.productModel)
                        }

                        override fun onResult(modelName: String) {
                            updateItem(it, modelName)
                        }
                    })
            }
        }
    }

    /**
     * Finds entries in mdatas with the same mac and productId, writes the model and map fields
     * into both that entry and info, and keeps the last matching index. It then replaces that
     * adapter row, or appends info when the adapter is shorter. Example: a match at index 2 with 2
     * adapter rows gives 3 <= 2, which is false, so the row is appended.
     */
    private fun updateItem(info: SearchBleDeviceInfo, nodelName: String) {
        var itemIndex = -1
        var deviceInfoBean: SearchBleDeviceInfo
        mdatas?.forEachIndexed { index, it ->
            if (it.mac == info.mac && it.productId == info.productId) {
                deviceInfoBean = it
                deviceInfoBean.bleShowModel = nodelName
                info.bleShowModel = nodelName
                var deviceInfo = mDeviceMap.get(nodelName)
                if (deviceInfo != null) {
                    deviceInfoBean.productImg = deviceInfo.icon
                    deviceInfoBean.cabinetTypeName = deviceInfo.cabinetName
                    deviceInfoBean.categoryName = deviceInfo?.seriesTitle ?: ""
                    info.productImg = deviceInfo.icon
                    info.cabinetTypeName = deviceInfo.cabinetName
                    info.categoryName = deviceInfo?.seriesTitle ?: ""
                }
                itemIndex = index
            }
        }
        // With no match itemIndex stays -1 and the adapter is not touched.
        if (itemIndex >= 0 && itemIndex < (mdatas?.size ?: 0)) {
            if (itemIndex + 1 <= mAdapter.getData().size) {
                mAdapter.setData(itemIndex, info)
            } else {
                mAdapter.addData(info)
            }
        }
    }

    /**
     * 添加设备项
     */
    fun addItems(deviceInfos: java.util.ArrayList<SearchBleDeviceInfo>) {
        // The old and new devices are merged and the whole list is processed again, so earlier
        // unresolved devices are looked up again. Duplicates are kept.
        var list = mutableListOf<SearchBleDeviceInfo>()
        if (mdatas != null) list.addAll(mdatas!!)
        list.addAll(deviceInfos)
        transBleProductModel(list as java.util.ArrayList<SearchBleDeviceInfo>)
    }

    /**
     * 设置透明度（类似于PopupWindow点击后背景变暗）
     *
     * @param context
     * @param alpha
     */
    fun backgroundAlpha(context: Activity, alpha: Float) {
        // An alpha of 1f restores full opacity, and lower values fade the activity window.
        val lp = context.window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun build(activity: Context) {
        var rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_ble_result_pop_window, null)
        if (null == mPopWindow) {
            mPopWindow = PopupWindow(
                rootView,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true
            )
        }
        // A tap outside the card area stops the search through the listener and then closes the
        // popup.
        rootView.findViewById<View>(R.id.out_view).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mSelectBleListener?.stop()
                mPopWindow?.dismiss()
            }
        })
        mIvSearchView = rootView.findViewById(R.id.iv_searching)
        mTvSearchView = rootView.findViewById(R.id.tv_search_text)
        mRvList = rootView.findViewById(R.id.rv_list)
        // The spinner starts when the popup is built, before it is shown.
        startSpeedAnimation(1000)
        UIUtils.setText(mTvSearchView, "发现智能设备")


        // At construction mdatas is still null, so the adapter starts empty until
        // transBleProductModel gives it data.
        mAdapter = object : BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>(
            R.layout.view_dialog_search_ble_result_item, mdatas as List<SearchBleDeviceInfo>?
        ) {
            override fun convert(helper: BaseViewHolder?, item: SearchBleDeviceInfo?) {
                helper?.setText(
                    R.id.tv_device_name, DeviceNameShowUtil.checkDeviceShowName(item?.bleShowModel)
                )
                // With category "Oven" and cabinet "Built-in" the line reads "Oven|Built-in". With
                // no cabinet name it reads just "Oven".
                val showDeviceInfo = if (TextUtils.isEmpty(item?.cabinetTypeName)) item?.categoryName else (item?.categoryName
                    + "|" + item?.cabinetTypeName)
                helper?.setText(R.id.tv_device_info, showDeviceInfo?:"")


                ImageUtils.showImageWithDefault(activity, helper?.getView(R.id.iv_device_img),
                    item?.productImg ?:"")
                // The click listener is set again on each bind, so the button reports the item
                // currently shown in that recycled row.
                helper?.getView<TextView>(R.id.btn_to_connect)?.setOnClickListener(object : OnMultiClickListener() {
                    override fun doClick(v: View?) {
                        if (item != null) {
                            mSelectBleListener?.toConnect(item)
                        }
                    }
                })
            }

        }
        mRvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mRvList.adapter = mAdapter
        //关闭
        rootView.findViewById<ImageView>(R.id.iv_close).setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                mSelectBleListener?.stop()
                mPopWindow?.dismiss()
            }
        })

        //手动添加设备
        rootView.findViewById<TextView>(R.id.tv_bottom_tips).setOnClickListener(object : OnMultiClickListener() {
            // Unlike close, this path asks for manual adding and does not call stop.
            override fun doClick(v: View?) {
                mSelectBleListener?.addDeviceManually()
                mPopWindow?.dismiss()
            }
        })
    }


    fun dismiss() {
        mPopWindow?.dismiss()
    }

    /**
     * 关闭提示弹窗
     */
    fun hideEnsureDialog(activity: Activity) {
        // Restores full window opacity before dismissing, and does nothing if the popup was never
        // created.
        if (mPopWindow != null) {
            backgroundAlpha(activity, 1f) //0.0-1.0
            mPopWindow!!.dismiss()
        }
    }

    /**
     * 是否展示弹窗
     */
    val isShowing: Boolean
        get() = mPopWindow?.isShowing ?: false

    /**
     * 设置事件回调
     */
    fun setListener(onEnsureListener: OnSelectBleListener) {
        mSelectBleListener = onEnsureListener
    }

    /**
     * 展示弹窗
     */
    fun showDialog(view: View?, deviceInfos: java.util.ArrayList<SearchBleDeviceInfo>) {
        // The popup is made non-focusable and not outside-touchable. It is shown at the bottom
        // only when it is not already showing and an anchor view is given, and a failure to show
        // is only logged.
        mdatas = deviceInfos
        deviceInfos?.let { transBleProductModel(it) }

        mPopWindow!!.isFocusable = false
        mPopWindow!!.isOutsideTouchable = false
        if (!mPopWindow!!.isShowing && view != null) {
            try {
                mPopWindow!!.showAtLocation(view, Gravity.BOTTOM, 0, 0)
            } catch (e: Exception) {
                Log.d("MarsChoiseDialog", " e = $e")
            }
        }
    }

    /**
     * 确认的回调
     */
    interface OnSelectBleListener {
        //停止搜索
        fun stop()

        //手动添加设备
        fun addDeviceManually()

        //选择设备并连接
        fun toConnect(deviceInfo: SearchBleDeviceInfo)
    }

    /**
     * Stops the spinner and sets the same caption used when the popup was built.
     */
    fun stopSearch() {
        stopAnim()
        UIUtils.setText(mTvSearchView, "发现智能设备")
    }


    /**
     * Example: "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff", the form used as the lookup key in
     * transBleProductModel.
     */
    fun transMacToString(mac: String): String {
        return mac.replace(":", "").lowercase()
    }

    companion object {
        /**
         * Density is read once from the system resources. dp2px rounds to the nearest pixel, so
         * 10dp at density 2.75 gives 27.5 + 0.5, which becomes 28.
         */
        private val density: Float = Resources.getSystem().displayMetrics.density
        fun dp2px(dpValue: Float): Int {
            return (dpValue * density + 0.5f).toInt()
        }
    }
}
