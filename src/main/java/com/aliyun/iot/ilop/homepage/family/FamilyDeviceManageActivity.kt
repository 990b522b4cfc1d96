/*
 * Shows the family's devices in a two-column grid and lets the user start sharing any device that
 * allows it. The presenter from createPresenter delivers the list through showDevices, which
 * either shows an empty-state tip or replaces the adapter's data. The adapter's convert then fills
 * each cell from one FamilyShowDeviceEntity, and taps on a cell's share button go back to the
 * presenter with that item. The lifecycle overrides wrap their super calls in page-tracing
 * markers.
 */
package com.aliyun.iot.ilop.homepage.family

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.FamilyShowDeviceEntity
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.umeng.pagesdk.PageManger

/**
 * 家庭设备管理
 */
class FamilyDeviceManageActivity : BizViewExtraActivity<FamilyDeviceManagePresenter>(), FamilyDeviceManageContract.View {

    private lateinit var mSmartRefresh: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView

    /**
     * Created inline in initContentView, so showDevices must not run before initContentView has
     * assigned it.
     */
    private lateinit var mAdapter: BaseQuickAdapter<FamilyShowDeviceEntity, BaseViewHolder>

    override fun createPresenter(): FamilyDeviceManagePresenter {
        return FamilyDeviceManagePresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_family_device_manage
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        getViewExtras().titleBar.setDefaultTitleBarStyle("设备管理")

        mSmartRefresh = findViewById(R.id.smart_refresh)

        mRvList = findViewById(R.id.rv_list)
        mAdapter = object : BaseQuickAdapter<FamilyShowDeviceEntity, BaseViewHolder>(R.layout.view_family_device_item) {
            override fun convert(helper: BaseViewHolder, item: FamilyShowDeviceEntity?) {
                // A null item leaves the cell as it is, with none of its views updated.
                if (item != null) {
                    helper.setText(R.id.tv_device_name, item.showName)
                    val deviceIcon = helper.getView<ImageView>(R.id.iv_device_pic)
                    // With no icon URL, the default picture depends on the category: categoryId 2
                    // gets the stove drawable and any other value gets the washer drawable. A
                    // non-empty icon is loaded from item.icon instead.
                    if (TextUtils.isEmpty(item.icon)) {
                        if (item.categoryId == 2) {
                            ImageUtils.showImageWithDefault(this@FamilyDeviceManageActivity, deviceIcon, R.drawable.device_icon_default_stove)
                        } else {
                            ImageUtils.showImageWithDefault(this@FamilyDeviceManageActivity, deviceIcon, R.drawable.device_icon_washer_d70)
                        }
                    } else {
                        ImageUtils.showImageWithDefault(this@FamilyDeviceManageActivity, deviceIcon, item.icon)
                    }

                    val deviceTag = helper.getView<TextView>(R.id.tv_device_tag)
                    // The tag shows only for devices the user does not own. When isOwner is true,
                    // GONE hides the tag and also removes the space it takes up.
                    deviceTag.visibility = if (item.isOwner) View.GONE else View.VISIBLE

                    val deviceState = helper.getView<TextView>(R.id.tv_device_state)
                    // shareAble sets the label, the colour and the enabled state together. All
                    // three are set in both branches because a recycled holder keeps the values
                    // from the item it showed before.
                    if (item.shareAble) {
                        deviceState.isEnabled = true
                        deviceState.text = "共享给家人"
                        deviceState.setTextColor(resources.getColor(R.color.hxr_font_color_primary))
                    } else {
                        deviceState.isEnabled = false
                        deviceState.text = "不支持"
                        deviceState.setTextColor(resources.getColor(R.color.hxr_font_color_9))
                    }

                    // The listener is attached for every item, but a disabled view does not
                    // perform clicks, so only shareable devices reach presenter.showShare.
                    deviceState.setOnClickListener(object : OnMultiClickListener() {
                        override fun doClick(v: View?) {
                            presenter.showShare(item)
                        }
                    })
                }
            }
        }
        mRvList.layoutManager = GridLayoutManager(this, 2)
        mRvList.addItemDecoration(DividerGridItemDecoration(2, 10f))
        mRvList.adapter = mAdapter
    }

    /**
     * An empty list only shows the empty-state tip and does not call setNewData. A non-empty list
     * hides the tip and replaces the adapter contents in one call.
     */
    override fun showDevices(devices: ArrayList<FamilyShowDeviceEntity>) {
        if (devices.isEmpty()) {
            viewExtras.dataEmptyView.setTip("暂无设备")
            viewExtras.dataEmptyView.show()
        } else {
            viewExtras.dataEmptyView.hidden()
            mAdapter.setNewData(devices)
        }
    }

    /**
     * The begin and end markers surround super.onCreate so that the traced span covers the base
     * class's work as well.
     */
    public override fun onCreate(bundle: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(bundle)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    public override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    public override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    public override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // This launch trace is sent after the page end marker. Unlike the other LaunchManager
        // calls here, it passes false as its last argument.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    public override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    public override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }
}
