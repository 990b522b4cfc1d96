/*
 * Shows a routed, paged list of maintenance videos and opens a player page for a tapped item. The
 * activity sets up the adapter, divider, title bar and status bar, while MaintenanceSkillPresenter
 * fetches pages and reports back through the contract's view methods. onResume and the error
 * view's retry button both call the presenter's refreshData. Tapping an item logs an event first.
 * It then either packs the entity into a VideoBean and navigates with ARouter, or shows a toast
 * when the entity has no video.
 */
package activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.page.simplelist.SimpleListActivityNew
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils

import data.VideoPlayEntity

import view.MaintenanceSkillListItemView

/**
 * 保养技巧
 */
@Route(path = "/aftersales/maintenanceskill")
class MaintenanceSkillAct : SimpleListActivityNew<MaintenanceSkillPresenter, VideoPlayEntity>(),
    MaintenanceSkillContract.View {
    private val TAG = MaintenanceSkillAct::class.java.simpleName
    /**
     * Holds the list most recently passed to refreshView.
     */
    private var mDataList: ArrayList<VideoPlayEntity>? = null

    override fun initAdapter(data: ArrayList<VideoPlayEntity>?) {
        adapter = object : SimpleAdapter<VideoPlayEntity>(this, data) {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // When the list is null, an empty VideoPlayEntity is bound, so the item view still
                // receives an entity.
                val entity = data?.get(position) ?: VideoPlayEntity()
                (holder.itemView as MaintenanceSkillListItemView).setData(entity, position)
                (holder.itemView as MaintenanceSkillListItemView).setClickListener(object :
                    MaintenanceSkillListItemView.onClickListener {
                    override fun onClick(data: VideoPlayEntity) {
                        // The event is logged before the video check, so it also fires for items
                        // that end in the toast.
                        MarsBuriedUtil.getInstance().onEventObjectWithUser("MAINTENANCE_METHOD", HashMap<String, String>())
                        if (data.video != null) {
                            val bundle = Bundle()
                            // size is parsed as the video duration; an unparsable value falls back to 0
                            val duration = try {
                                // A null size also ends up in the catch because the !! throws. For
                                // example, "90" gives 90, while "1:30" or null gives 0.
                                data.size!!.toInt()
                            } catch (e: Exception) {
                                0
                            }
                            // The bundle carries the VideoBean under the "video" key to the routed
                            // page, and FROM_MAINTENANCE_SKILL's index tags where the video came
                            // from.
                            bundle.putSerializable("video", VideoBean(data.title
                                , data.image
                                , data.video
                                , duration
                                , VideoSourceTypeEnum.FROM_MAINTENANCE_SKILL.index
                                , data.id))
                            ARouter.getInstance().build("/jalnenex/common")
                                .with(bundle)
                                .navigation()
                        } else ToastHelper.toast("视频源为空")
                    }
                })
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // Every holder wraps a MaintenanceSkillListItemView, and both casts in
                // onBindViewHolder depend on that.
                return SimpleHolder(MaintenanceSkillListItemView(this@MaintenanceSkillAct))
            }
        }
        recyclerView?.setAdapter(adapter)
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.setDefaultTitleBarStyle("保养技巧")
        // Sets a white status bar with dark icons, and the window is fitted to the system bars.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 1.0f)
            .fitsSystemWindows(true).init()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the presenter's current page each time the screen comes back to the foreground,
        // for example after returning from the video page.
        presenter.refreshData()
    }


    private fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        val decoration =
            DividerItemWidthDecoration(this, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        // No divider is drawn below the last item.
        decoration.setNeedBottomLine(false)
        recyclerView.addItemDecoration(decoration)
        // Enables pull-up loading, so further pages can be requested.
        refreshLayout.setEnableLoadMore(true)
    }

    override fun refreshView(dataList: ArrayList<VideoPlayEntity>?) {
        hideLoading()
        // Only stores the list here, after hiding the loading state.
        mDataList = dataList
    }

    override fun showFailView(httpCode: Int, errMsg: String?) {
        super.showFailView(httpCode, errMsg)
        viewExtras.dataEmptyView.finishRefresh()
        // Both refresh indicators are stopped, so a failed request leaves no spinner running.
        refreshLayout?.finishRefresh()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)
        // The retry button shows the loading state again and requests the presenter's current page
        // once more.
        viewExtras.netErrorView.setOnActionButtonClickListener { view ->
            showLoading()
            presenter.refreshData()
        }
    }

    override fun createPresenter(): MaintenanceSkillPresenter = MaintenanceSkillPresenter(this)
}
