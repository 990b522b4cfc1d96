/*
 * Shows Bluetooth devices found during a scan in a bottom dialog with a spinning search icon, and
 * passes a tap on a row's connect button to mSelectBleListener. Data comes in through showDialog,
 * which stores the list before the dialog exists so initContentView can resolve it, or through
 * addItems, which appends to the current list. transBleProductModel looks up each device's display
 * model by product id and normalized MAC. Rows with no immediate answer are filled in later by
 * updateItem from async callbacks. addItems and stopSearch use lateinit views and the adapter, so
 * initContentView must run before them.
 */
package com.aliyun.iot.ilop.page.devadd.dialog

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.SearchBleDeviceInfo
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.ScreenUtils

class SearchBleResultDialog : BottomDialog<ViewPresenter<BaseView, BaseModel>>() {

    private lateinit var mIvSearchView: ImageView
    private lateinit var mTvSearchView: TextView
    private lateinit var mRvList: RecyclerView
    private lateinit var mAdapter: BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>
    private var rotateAnimation: RotateAnimation? = null
    /**
     * The list currently shown. transBleProductModel replaces it and hands the same list to the
     * adapter, so updateItem's index lookups here line up with adapter rows.
     */
    private var mdatas: ArrayList<SearchBleDeviceInfo>? = null
    var mSelectBleListener: OnSelectBleListener? = null

    /**
     * The first call builds an endless linear full turn around the icon's center, so speedTime is
     * milliseconds per turn (1000 gives one turn per second). Later calls reuse that object and
     * only change its duration.
     */
    private fun startSpeedAnimation(speedTime: Long) {
        if (rotateAnimation == null) {
            this.rotateAnimation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            rotateAnimation!!.interpolator = LinearInterpolator()
            rotateAnimation!!.duration = speedTime
            rotateAnimation!!.fillAfter = true
            rotateAnimation!!.repeatCount = Animation.INFINITE
            mIvSearchView.startAnimation(rotateAnimation)
        } else {
            // Clears the running animation so the reused object starts again with the new
            // duration.
            mIvSearchView.clearAnimation()
            rotateAnimation!!.duration = speedTime
            mIvSearchView.startAnimation(rotateAnimation)
        }
    }

    private fun stopAnim() {
        mIvSearchView.clearAnimation()
    }

    //将蓝牙的另一种型号添加进去
    private fun transBleProductModel(datas: ArrayList<SearchBleDeviceInfo>?) {
        mdatas = datas
        val waitUpdateItems = kotlin.collections.ArrayList<SearchBleDeviceInfo>()
        this.mdatas?.forEach {
            // The synchronous lookup keys on productId plus the MAC without colons and in
            // lowercase. An empty result sends the item to waitUpdateItems, where it keeps its
            // current bleShowModel until a callback arrives.
            val model = HxrDeviceProductModelUtil.getProductModel(
                it.productId,
                transMacToString(it.mac)
            )
            if (TextUtils.isEmpty(model)) {
                waitUpdateItems.add(it)
            } else {
                it.bleShowModel = model
            }
        }
        // The adapter list is replaced here in both cases. Rows whose model is not yet resolved
        // are refreshed through updateItem as callbacks arrive.
        if (!waitUpdateItems.isEmpty()) {
            mAdapter.setNewData(mdatas)
            for (it in waitUpdateItems) {
                // Starts one async lookup per unresolved item. On error the row falls back to the
                // device's own productModel.
                HxrDeviceProductModelUtil.getProductModel(
                    it.productId,
                    transMacToString(it.mac),
                    object : HxrDeviceProductModelUtil.OnModelSearchCallBack {
                        override fun onError() {
                            updateItem(it, it.productModel)
                        }

                        override fun onResult(model: String) {
                            updateItem(it, model)
                        }
                    })
            }
        } else {
            mAdapter.setNewData(mdatas)
        }
    }

    /**
     * Updates every entry in mdatas that matches both mac and productId. index ends at the last
     * match, so a device listed twice gets both entries changed but only the later row refreshed.
     * For example, with mdatas [A, B] and a callback for B, index is 1 and row 1 is replaced.
     */
    private fun updateItem(it: SearchBleDeviceInfo, model: String) {
        var index = -1
        mdatas?.forEachIndexed { i, ble ->
            if (ble.mac == it.mac && ble.productId == it.productId) {
                ble.bleShowModel = model
                it.bleShowModel = model
                index = i
            }
        }
        // index stays -1 when the device is no longer in mdatas, and then nothing is refreshed.
        if (index >= 0 && index < (mdatas?.size ?: 0)) {
            mAdapter.setData(index, it)
        }
    }

    //添加蓝牙device
    fun addItems(deviceInfos: ArrayList<SearchBleDeviceInfo>) {
        // Builds a new list of the existing entries followed by the new ones, with no
        // de-duplication. The whole list then goes through the model lookup again, including items
        // that were already resolved.
        val items = arrayListOf<SearchBleDeviceInfo>()
        mdatas?.let {
            items.addAll(it)
        }
        items.addAll(deviceInfos)
        this.transBleProductModel(items)
    }

    /**
     * Nothing is shown if the activity is finishing. Executing pending transactions makes an
     * earlier show that is still queued count in isAdded, so a second call returns instead of
     * adding the fragment twice.
     */
    override fun commitShow(activity: FragmentActivity) {
        if (!activity.isFinishing) {
            val ft: FragmentTransaction = activity.supportFragmentManager.beginTransaction()
            ft.commitAllowingStateLoss()
            activity.supportFragmentManager.executePendingTransactions()
            if (isAdded) {
                return
            }
            super.show(
                activity.supportFragmentManager,
                SearchBleResultDialog::class.java.simpleName
            )
        }
    }

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getDialogHeight(): Int {
        // Takes 45% of the screen height, so a 2000 px screen gives 900.
        return (ScreenUtils.getScreenHeight(context) * 0.45).toInt()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_search_ble_result
    }

    override fun initContentView(view: View?) {
        mIvSearchView = findViewById(R.id.iv_searching)
        mTvSearchView = findViewById(R.id.tv_search_text)
        mRvList = findViewById(R.id.rv_list)

        startSpeedAnimation(1000)
        UIUtils.setText(mTvSearchView, "自动扫描设备中...")
        // The adapter starts with whatever showDialog stored in mdatas. It may be null until data
        // arrives.
        mAdapter = object : BaseQuickAdapter<SearchBleDeviceInfo, BaseViewHolder>(
            R.layout.view_dialog_search_ble_result_item,
            mdatas
        ) {
            override fun convert(helper: BaseViewHolder, info: SearchBleDeviceInfo?) {
                helper.setText(R.id.tv_device_name, info?.bleShowModel)
                // The second line shows categoryName alone, or "category|cabinet type" when a
                // cabinet type name is present. A null result becomes an empty string.
                val showContent = if (TextUtils.isEmpty(info?.cabinetTypeName)) {
                    info?.categoryName
                } else {
                    "${info?.categoryName}|${info?.cabinetTypeName}"
                }
                helper.setText(R.id.tv_device_info, showContent ?: "")
                val view = helper.getView<ImageView>(R.id.iv_device_img)
                ImageUtils.showImageWithDefault(this@SearchBleResultDialog.context, view, info?.productImg ?: "")
                // The click listener is set again on every bind, so it always forwards the item
                // currently bound to that row.
                helper.getView<TextView>(R.id.btn_to_connect)
                    .setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            info?.let {
                                mSelectBleListener?.toConnect(info)
                            }

                        }
                    })
            }
        }
        mRvList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRvList.adapter = mAdapter

        this.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    dismiss()
                }
            })
        this.findViewById<TextView>(R.id.tv_bottom_tips)
            .setOnClickListener(object : OnMultiClickListener() {
                override fun doClick(v: View?) {
                    dismiss()
                }
            })
        // Data given to showDialog before the views existed is resolved and shown here.
        mdatas?.let {
            transBleProductModel(mdatas)
        }
    }


    fun isShowing(): Boolean {
        return this.dialog?.isShowing ?: false
    }

    /**
     * Any exception from showing is caught and only logged, so the caller gets no failure signal;
     * isShowing reports the result.
     */
    fun showDialog(activity: FragmentActivity, deviceInfos: ArrayList<SearchBleDeviceInfo>) {
        mdatas = deviceInfos
        Logger.t("SearchBleResultDialog").d("开始show")
        try {
            commitShow(activity)
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.t("SearchBleResultDialog").d("弹窗显示失败")
            Logger.t("SearchBleResultDialog")
                .d("isadd=" + this.isAdded + "--activityfinish=" + activity.isFinishing + "--fragment=")
        }
    }

    /**
     * Stops the spinner and switches the caption to the found-devices text. It relies on
     * initContentView having set the lateinit views.
     */
    fun stopSearch() {
        stopAnim()
        UIUtils.setText(mTvSearchView, "发现智能设备")
    }

    /**
     * 转换Mac地址，将mac转小写，并去除“：”分割。
     */
    fun transMacToString(mac: String): String {
        // For example, "AA:BB:CC:11:22:33" becomes "aabbcc112233".
        return mac.replace(":", "").lowercase()
    }

    interface OnSelectBleListener {
        fun toConnect(device: SearchBleDeviceInfo)
    }
}
