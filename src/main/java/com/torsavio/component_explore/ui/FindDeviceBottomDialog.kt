/*
 * Bottom dialog that shows the hot product for a drainage id and links to its detail page. Callers
 * store the id with setData before the dialog is shown. initContentView binds the views and passes
 * that id to FindDevicePresenter. The presenter answers through showProductInfo, which keeps the
 * device id and fills in the name and image. The buy button builds a web URL from the server host
 * and that device id.
 */
package com.torsavio.component_explore.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.tortelin.mylibrary.dialog.BottomDialog
import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.router.WebShowStyleEnum
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.torsavio.component_explore.R
import com.renlano.huofen.util.SizeUtils

/**
 * 功能：发现-火焰设备-底部弹框展示设备信息
 */
class FindDeviceBottomDialog : BottomDialog<FindDevicePresenter>(), FindDeviceContract.View {

    var mDrainageId: Int = 0
    /**
     * Stays 0 until showProductInfo runs, so an early tap on the buy button builds a URL with
     * productId=0.
     */
    var deviceId: Int = 0

    private lateinit var mIvClose: AppCompatImageView
    private lateinit var mIvContent: AppCompatImageView
    private lateinit var mTvName: AppCompatTextView
    private lateinit var mTvOutSideBtn: AppCompatTextView

    /**
     * Returns 352 dp converted to pixels.
     */
    override fun g(): Int {
        return SizeUtils.dp2px(352f)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.dialog_bottom_find_device
    }

    override fun createPresenter(): FindDevicePresenter {
        return FindDevicePresenter(this)
    }

    override fun initContentView(view: View) {
        mIvClose = view.findViewById(R.id.iv_close)

        mIvContent = view.findViewById(R.id.iv_content)
        mTvName = view.findViewById(R.id.tv_name)
        mTvOutSideBtn = view.findViewById(R.id.tv_outside_btn)
        mTvOutSideBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                val host = ServerUrlManager.getHost()
                // For example, deviceId 15 gives host +
                // "web/pages/product/productDetail.html?productId=15".
                val buyProductUrl = host + "web/pages/product/productDetail.html?productId=" + deviceId
                RouterUtil.excuter(WebShowStyleEnum.DARK.style, buyProductUrl)
                dismiss()
            }
        })
        mIvClose.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                this@FindDeviceBottomDialog.dismiss()
            }
        })
        // The request is sent while the view is built, so mDrainageId must be set before the
        // dialog is shown.
        getPresenter().getProudctInfo(mDrainageId)
    }

    /**
     * 设置数据
     */
    fun setData(drainageId: Int) {
        // Only stores the id; calling this after the view exists does not send a new request.
        mDrainageId = drainageId
    }

    fun showDialog(activity: FragmentActivity) {
        commitShow(activity)
    }

    override fun showProductInfo(deviceType: String, isHaveOven: Boolean, deviceId: Int) {
        this.deviceId = deviceId
        // isHaveOven picks the integrated-stove label and icon; any other result is shown as a
        // dishwasher, with deviceType appended to the label.
        if (isHaveOven) {
            // 集成灶
            mTvName.text = "集成灶 $deviceType"
            mIvContent.setImageResource(R.mipmap.icon_dev_integrated_stove_m)
        } else {
            // 洗碗机
            mTvName.text = "洗碗机 $deviceType"
            mIvContent.setImageResource(R.mipmap.icon_dev_washer_m)
        }
    }
}
