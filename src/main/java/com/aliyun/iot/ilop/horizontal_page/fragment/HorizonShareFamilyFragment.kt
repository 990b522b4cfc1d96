/*
 * Shows a QR code for sharing one device and the list of family members it is shared with, and
 * lets the owner revoke a member's access. onViewCreated reads iotId and productKey from the
 * arguments and looks up the device. initContentView binds the views and adapter, then initData
 * requests the QR code and starts a six-second poll. Each poll reads the first page of share
 * notices; when one has status 0, it refetches the device info and rebuilds the member list on the
 * UI thread. Revoking goes through a confirm dialog and an unbind request, and on success that
 * identity's rows are removed from the adapter data in place.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.alink.linksdk.tools.ThreadTools
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.horizontal_page.handle.IDeviceHandle
import com.aliyun.iot.ilop.horizontal_page.handle.SingleBoxStoveImpl
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean2
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean3
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.utils.ScreenTools
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.logger.Logger
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.page.ViewPresenter
import com.tortelin.mylibrary.util.HxrNfcDialog
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.NonScrollViewPager
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.zxing.encoding.CodeCreator
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class HorizonShareFamilyFragment : BizViewExtraFragment<ViewPresenter<BaseView, BaseModel>>() {

    /**
     * Poll state: startTimer replaces both objects, and onDestroyView cancels the timer.
     */
    private lateinit var mPager: NonScrollViewPager
    private var mQr_share_iv: ImageView? = null
    private var mTvShareFamilyNum: TextView? = null
    private var mTvShareFamilyEmpty: TextView? = null
    private var mRvList: RecyclerView? = null
    private var mTimer: Timer? = null
    private var mTimerTask: TimerTask? = null

    /**
     * Assigned in onViewCreated only when the device is found, so it stays null otherwise.
     */
    var mDeviceHandle: IDeviceHandle? = null
    /**
     * Assigned in initContentView; refreshUI and the delete dialog read its data, so they must not
     * run before that.
     */
    private lateinit var mAdapter: BaseQuickAdapter<DevInfoBean2, BaseViewHolder>
    private var iotId = ""
    private var productKey = ""
    private var mDevice: CommonMarsDevice? = null
    private var mStatusImpl: StatusPropertyImpl? = null
    /**
     * Created in initData; the delete dialog dereferences it with !!, so initData must have run
     * first.
     */
    private var eqShareBusiness: EqShareBusiness? = null

    override fun createPresenter(): ViewPresenter<BaseView, BaseModel> {
        return ViewPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_device_aiscreen_sharefamily
    }

    /**
     * 获取到被分享的设备
     */
    fun getSharedDevList(tempDevInfoListBean: DevInfoListBean): ArrayList<DevInfoBean2> {
        // Walks indices 0 until total, so devInfoBean must hold at least total elements or the
        // lookup throws; each element is cast to DevInfoBean2. Only entries with owned == 0 are
        // kept, so a total of 0 yields an empty list.
        val devInfoBeanLists: ArrayList<DevInfoBean2> = ArrayList<DevInfoBean2>()
        for (i in 0 until tempDevInfoListBean.total) {
            val bean = tempDevInfoListBean.devInfoBean[i] as DevInfoBean2
            if (bean.owned == 0) {
                devInfoBeanLists.add(bean)
            }
        }
        return devInfoBeanLists
    }

    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        viewExtras.titleBar.hideDefaultTitleBar()
        viewExtras.titleBar.hideTitleBarBottomLine()

        mQr_share_iv = findViewById(R.id.qr_iv)
        mTvShareFamilyNum = findViewById(R.id.dev_share_family_num_tv)
        mTvShareFamilyEmpty = findViewById(R.id.tv_shared_family_empty)
        mRvList = findViewById(R.id.rv)
        // The decoration adds 10 dp spacing drawn in the transparent color, so rows are separated
        // by a gap with no visible line.
        mRvList?.layoutManager = LinearLayoutManager(context)
        val spacingInPixels = SizeUtils.dp2px(10f)
        mRvList?.addItemDecoration(DividerItemWidthDecoration(context, 1, spacingInPixels, R.color.transparent))

        mAdapter = object : BaseQuickAdapter<DevInfoBean2, BaseViewHolder>(R.layout.item_shared_family) {
            override fun convert(holder: BaseViewHolder, item: DevInfoBean2?) {
                // The listener reads adapterPosition at click time, not the bind position, so it
                // follows rows shifted by earlier removals.
                holder.getView<ImageView>(R.id.iv_close)?.setOnClickListener {
                    showDeleteUserDialogDialog(holder.adapterPosition)
                }
                holder.getView<TextView>(R.id.tv_shared_family)?.setText(item?.identityAlias)
            }
        }
        mRvList?.adapter = mAdapter
        // Runs last, so the QR callback and the poll find the views and adapter already assigned.
        initData()
    }

    fun initData() {
        eqShareBusiness = EqShareBusiness()
        getSharedQRCode()
        startTimer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Missing arguments fall back to an empty string; both fields are set before delegating to
        // the base class.
        iotId = arguments?.getString("iotId") ?: ""
        productKey = arguments?.getString("productKey") ?: ""
        val context = context
        if (context != null) {
            mDevice = MarsDevicesManager.get().getDeviceByIotId(context, iotId)
            if (mDevice != null) {
                mStatusImpl = mDevice!!.deviceStatusProperty
            }
            // This is reached only when a context is available and the device is found. The handle
            // is built for productKey and the device found by iotId.
            if (mDevice != null) {
                mDeviceHandle = SingleBoxStoveImpl(productKey, mDevice!!)
                mDeviceHandle!!.initProxy()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        mTimer?.cancel()
        super.onDestroyView()
    }

    fun showDeleteUserDialogDialog(pos: Int) {
        // The left button only dismisses the dialog. The right button sends the unbind request and
        // dismisses at once, without waiting for the result.
        HxrNfcDialog.builder(requireContext())
            .setTitle("解除共享")
            .setContent("确定解除该用户的共享权限吗？")
            .setLeftTxet("取消")
            .setLeftClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    dialog?.dismissDialog()
                }
            })
            .setRightText("确定")
            .setRightClick(object : HxrNfcDialog.OnCancelListener {
                override fun onCancel(dialog: HxrNfcDialog?) {
                    // pos indexes the adapter data as it is at confirm time; the identity is
                    // captured here so refreshUI can match it after the request returns.
                    val iotId = mAdapter.data[pos].iotId
                    val identityId = mAdapter.data[pos].identityId
                    val toDeleteList: ArrayList<String> = ArrayList<String>()
                    toDeleteList.add(iotId)
                    eqShareBusiness!!.unbindByManager(
                        mAdapter.data[pos].identityId, toDeleteList,
                        object : OnDevCompletedListener<Any?> {
                            // Failures are ignored, so the list stays unchanged and no message is
                            // shown.
                            override fun onFailed(code: Int, message: String, localizedMsg: String) {}
                            override fun onFailed(e: Exception) {}
                            override fun onSuccess(response: Any?) {}
                            override fun onSuccess() {
                                ThreadTools.runOnUiThread {
                                    ToastHelper.toast(R.string.hint_dev_share_cancel_success)
                                    refreshUI(identityId)
                                }
                            }
                        })
                    dialog?.dismissDialog()
                }
            }).show()
    }

    private fun refreshUI(identityId: String) {
        // Relies on the adapter data being an ArrayList, which setNewData(getSharedDevList(...))
        // supplies. Removing from it edits the adapter's own list.
        val list = mAdapter.data as ArrayList<DevInfoBean2>
        if (mAdapter.data.size > 0) {
            // iterate backwards so removals do not shift the indices still to be visited
            for (i in list.indices.reversed()) {
                // Every row with the same identityId is dropped. For example, [A, B, A] with A
                // becomes [B], and "1" is shown.
                if (list[i].identityId == identityId) {
                    list.removeAt(i)
                }
            }
        }
        // Unlike updateSharedFamilyTv, the count here is the remaining row count, not total minus
        // one.
        if (list.size > 0) {
            mTvShareFamilyNum?.setText(list.size.toString())
            mTvShareFamilyEmpty?.visibility = View.GONE
            mRvList?.visibility = View.VISIBLE
            mAdapter.setNewData(list)
        } else {
            mTvShareFamilyNum?.setText("0")
            mTvShareFamilyEmpty?.visibility = View.VISIBLE
            mRvList?.visibility = View.GONE
        }
    }

    private fun getSharedQRCode() {
        // Requests a share code for this single device, passing null for the second parameter.
        val iotIds: ArrayList<String> = ArrayList<String>()
        iotIds.add(iotId)
        eqShareBusiness?.generateShareQrCode(iotIds, null, object : OnDevCompletedListener<String> {
            override fun onFailed(code: Int, message: String, localizedMsg: String) {}
            override fun onFailed(e: Exception) {}
            override fun onSuccess(qrCode: String) {
                // The callback may arrive off the main thread, so the bitmap work and the
                // ImageView update are posted to the UI thread.
                ThreadTools.runOnUiThread {
                    val options = BitmapFactory.Options()
                    options.outHeight = ScreenTools.convertDp2Px(50f)
                    options.outWidth = ScreenTools.convertDp2Px(50f)
                    val icon = BitmapFactory.decodeResource(resources, R.mipmap.share_logo, options)
                    // Encodes the returned string into a 200 dp square bitmap with the share logo
                    // passed as the icon. On failure, no image is set and nothing retries.
                    val bitmap = CodeCreator.createQRCode(qrCode, ScreenTools.convertDp2Px(200f), ScreenTools.convertDp2Px(200f), icon)
                    mQr_share_iv?.setImageBitmap(bitmap)
                }
            }

            override fun onSuccess() {}
        })
    }

    private fun startTimer() {
        // Cancels any earlier timer and task first, so repeated calls never leave two polls
        // scheduled. A cancelled TimerTask cannot be scheduled again, which is why a new one is
        // built each time.
        mTimer?.cancel()
        mTimer = Timer()
        if (mTimerTask != null) {
            mTimerTask!!.cancel()
        }
        mTimerTask = object : TimerTask() {
            override fun run() {
                // Each tick starts its own thread and EqShareBusiness, so the timer thread is not
                // held by the request.
                Thread {
                    val eqShareBusiness = EqShareBusiness()
                    // Reads only page 1 with 20 entries, so notices beyond the first 20 are not
                    // examined.
                    eqShareBusiness.getShareNoticeList(1, 20, object : OnDevCompletedListener<ArrayList<DevInfoBean3>> {
                        override fun onFailed(e: Exception) {
                            e.printStackTrace()
                        }

                        override fun onFailed(code: Int, message: String, localizedMsg: String) {
                            Logger.e(message)
                        }

                        override fun onSuccess() {}
                        override fun onSuccess(bean: ArrayList<DevInfoBean3>) {
                            if (bean.size > 0) {
                                for (i in bean.indices) {
                                    // The first notice with status 0 triggers a single device-info
                                    // fetch for this fragment's iotId. The return ends the loop,
                                    // so each tick issues at most one fetch, and none when no
                                    // notice has status 0.
                                    if (bean[i].status == 0) {
                                        DevSettingBusiness.getDevInfo(iotId, object : OnDevCompletedListener<Any> {
                                            override fun onFailed(e: Exception) {}
                                            override fun onFailed(code: Int, message: String, localizedMsg: String) {}
                                            override fun onSuccess() {}
                                            override fun onSuccess(response: Any) {
                                                // The response is cast to DevInfoListBean, so any
                                                // other type throws here.
                                                val bean = response as DevInfoListBean
                                                ThreadTools.runOnUiThread { updateSharedFamilyTv(bean) }
                                            }
                                        })
                                        return
                                    }
                                }
                            }
                        }
                    })
                }.start()
            }
        }
        // First run is immediate (delay 0), then every 1000 * 6 = 6000 ms until the timer is
        // cancelled.
        mTimer?.schedule(mTimerTask, 0, (1000 * 6).toLong())
    }

    private fun updateSharedFamilyTv(bean: DevInfoListBean?) {
        // The shown count is total minus one, while the list holds only entries with owned == 0.
        // For example, total 3 shows "2". A null bean or a total of 0 or 1 shows the empty state.
        if (bean != null && bean.total > 1) {
            mTvShareFamilyNum?.setText((bean.total - 1).toString())
            mTvShareFamilyEmpty?.visibility = View.GONE
            mRvList?.visibility = View.VISIBLE
            mAdapter.setNewData(getSharedDevList(bean))
        } else {
            // The adapter data is left as is; only the views are switched.
            mTvShareFamilyNum?.setText("0")
            mTvShareFamilyEmpty?.visibility = View.VISIBLE
            mRvList?.visibility = View.GONE
        }
    }
}
