/*
 * Shows a pull-to-refresh list of equipment entities loaded through MyEquipmentPresenter, with an
 * empty-state view and a button that opens AddEquipmentActivity. initContentView binds the views
 * and wires refresh, item clicks and the submit button to the presenter. The presenter calls back
 * into showEquipments or showFailView, and both end the refresh animation. The hasInit flag is set
 * only after the first list arrives, so onResume reloads the list on later returns to the screen
 * without repeating the presenter's initial load.
 */
package com.torsavio.component_mine.ui.addequipment

import android.content.Intent
import android.view.View
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.main.App
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.DensityUtil
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_mine.R
import com.torsavio.component_mine.entry.EquipmentEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.util.ArrayList
import java.util.HashMap

/**
 * <p>类说明：我的设备
 */
open class MyEquipmentActivity : BizViewExtraActivity<MyEquipmentPresenter>(), MyEquipmentContract.View {

    private lateinit var mRefreshLayout: SmartRefreshLayout
    private lateinit var mRvList: RecyclerView
    private lateinit var mSubmitBtn: Button
    private lateinit var mEmptyView: ConstraintLayout

    private lateinit var mAdapter: BaseQuickAdapter<EquipmentEntity, BaseViewHolder>

    /**
     * Stays false until showEquipments has run once, so the first onResume does not start a second
     * request alongside the initial one.
     */
    private var hasInit = false

    override fun getContentLayoutId(): Int {
        return R.layout.activity_myequipment
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.setDefaultTitleBarStyle("我的设备")

        mRefreshLayout = findViewById(R.id.smartrefresh)
        mRvList = findViewById(R.id.rv_list)
        mSubmitBtn = findViewById(R.id.btn_submit)
        mEmptyView = findViewById(R.id.cl_empty)

        // Only pull-to-refresh is enabled because the model fetches the whole list in one request,
        // with no paging.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setEnableRefresh(true)
        // The spinner started here is stopped by finishRefresh in either showEquipments or
        // showFailView, so every request path must reach one of them.
        mRefreshLayout.setOnRefreshListener {
            presenter.requestEquipments()
        }

        mAdapter = object :
            BaseQuickAdapter<EquipmentEntity, BaseViewHolder>(R.layout.view_myequipment_list_item) {
            // For example, type "A" and spec "B" give the title "A-B". The body has three lines:
            // serial number, installation time and warranty time. A null entity leaves the
            // recycled row's old text in place.
            override fun convert(helper: BaseViewHolder, entity: EquipmentEntity?) {
                if (null != entity) {
                    helper.setText(
                        R.id.tv_title,
                        entity.productTypeName + "-" + entity.productSpecName
                    )
                    val sb = StringBuilder()
                    sb.append("生产编码：")
                        .append(entity.equipmentSerialNumber)
                        .append("\n")
                    sb.append("安装时间：")
                        .append(entity.installationTime)
                        .append("\n")
                    sb.append("保修时间：").append(entity.maintenanceTime)
                    helper.setText(R.id.tv_content, sb.toString())
                }
            }
        }
        // The position indexes the adapter's current data, which setNewData replaces on each load.
        // The presenter then opens the detail screen for that entity.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity: EquipmentEntity = adapter.data[position] as EquipmentEntity
            presenter.clickEquipmentItem(entity)
        }

        mRvList.adapter = mAdapter

        mRvList.layoutManager = LinearLayoutManager(this)
        // Adds 10dp of transparent spacing between rows, converted to pixels.
        mRvList.addItemDecoration(
            DividerItemWidthDecoration(
                this,
                1,
                DensityUtil.dip2px(10F),
                R.color.transparent)
        )

        mSubmitBtn.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                startActivity(Intent(this@MyEquipmentActivity, AddEquipmentActivity::class.java))

                // 埋点
                val map: MutableMap<String?, String?> = HashMap()
                map["fromId"] = "5" // 表示从“我的设备”入口点击进入绑定设备页
                // Records the entry event against the application context.
                MarsBuriedUtil.getInstance()
                    .onEventObjectWithUser(App.getContext(), "BIND_NON_SMART_DEVICE_ENTER", map)
            }

        })
    }

    /**
     * Reloads after the first load so that changes made in AddEquipmentActivity, which is started
     * without a result callback, appear when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        if (hasInit) {
            showLoading()
            presenter.requestEquipments()
        }
    }

    /**
     * The presenter never passes null here, because null data becomes an empty list. An empty list
     * shows the empty-state view, and a non-empty one hides it.
     */
    override fun showEquipments(datas: ArrayList<EquipmentEntity>) {
        mRefreshLayout.finishRefresh()
        mAdapter.setNewData(datas)
        if (datas.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
        hasInit = true
    }

    /**
     * Only stops the spinner; the list keeps its previous contents and hasInit is not changed.
     */
    override fun showFailView(errorCode: Int, errorMsg: String?) {
        mRefreshLayout.finishRefresh()
    }

    override fun createPresenter(): MyEquipmentPresenter {
        return MyEquipmentPresenter(this)
    }

}
