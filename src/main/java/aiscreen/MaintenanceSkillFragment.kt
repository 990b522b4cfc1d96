/*
 * Shows maintenance video entries in a two-column grid, or an empty view when there are none. The
 * presenter from createPresenter loads the entries and calls back showDevInstructionList or
 * showDevEmpty, which swap visibility between the grid and the empty view. The list path also
 * stores the entries and builds a new adapter through setData. Tapping an entry that has a url
 * opens a full-screen video page through ARouter, carrying a VideoBean. An entry without a url
 * only shows a toast.
 */
package aiscreen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.simplelist.SimpleAdapter
import com.tortelin.mylibrary.view.DividerGridItemDecoration
import com.torsavio.component_service.R
import data.CommonPageDTO
import data.DevInstructionEntity
import com.tortelin.mylibrary.bean.VideoBean
import com.tortelin.mylibrary.service.VideoSourceTypeEnum
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.alibaba.android.arouter.launcher.ARouter
import view.DevVideoItemViewDarkStyle

/**
 * 维护技巧
 */
@Route(path = "/aftersales/fragment/maintenanceskill")
class MaintenanceSkillFragment : ViewPagerDelayedFragment<MaintenanceSkillPresenter>(), MaintenanceSkillContract.View {

    private var mAdapter: SimpleAdapter<DevInstructionEntity>? = null
    private var mLlDeviceEmpty: LinearLayout? = null

    /**
     * Assigned in initContentView, so hideEmpty, showEmpty and setData must not run before it.
     */
    private lateinit var mRvList: RecyclerView

    private var mDatas: ArrayList<DevInstructionEntity> = ArrayList()

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_aiscreen_maintenance_skill
    }

    fun hideEmpty() {
        mLlDeviceEmpty?.visibility = View.GONE
        mRvList.visibility = View.VISIBLE
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.titleBar.hideDefaultTitleBar()
        mRvList = findViewById(R.id.rv_list)
        mLlDeviceEmpty = findViewById(R.id.empty_view)
        // Two columns, matching the span count given to the divider decoration.
        mRvList.layoutManager = GridLayoutManager(context, 2)
        mRvList.addItemDecoration(DividerGridItemDecoration(2,17f))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each call replaces the grid's adapter with a new one over the given list, rather than
     * updating the old adapter.
     */
    fun setData(datas: ArrayList<DevInstructionEntity>) {
        mAdapter = object : SimpleAdapter<DevInstructionEntity>(context, datas) {
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                var value = datas[position]
                // A null element is bound as an empty entity, so the cell still gets a value.
                if (value == null) {
                    value = DevInstructionEntity()
                }
                (holder.itemView as DevVideoItemViewDarkStyle).setData(position, value)
                (holder.itemView as DevVideoItemViewDarkStyle).setClickListener(object :
                    DevVideoItemViewDarkStyle.onClickListener {
                    override fun onClick(data: DevInstructionEntity) {
                        if (data.url != null) {
                            var bundle = Bundle()
                            var fileSize = 0
                            try {
                                // If the conversion fails, the exception is swallowed and fileSize
                                // stays 0.
                                fileSize = Integer.valueOf(data.fileSize).toInt()
                            } catch (e: Exception) {
                            }
                            bundle.putSerializable(
                                "video", VideoBean(
                                    data.name,
                                    data.picUrl,
                                    data.url,
                                    fileSize,
                                    VideoSourceTypeEnum.FROM_VIDEO_GUIDANCE.index,
                                    data.id
                                )
                            )
                            // The routed page receives the video and the isFullScreen flag in one
                            // bundle.
                            bundle.putBoolean("isFullScreen", true)
                            ARouter.getInstance().build("/jalnenex/common").with(bundle).navigation()
                        } else {
                            ToastHelper.toast("视频源为空")
                        }
                    }
                })
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                // context!! throws if the fragment is detached when a cell is created.
                return this.SimpleHolder(DevVideoItemViewDarkStyle(context!!))
            }
        }
        mRvList.adapter = mAdapter
    }

    override fun createPresenter(): MaintenanceSkillPresenter {
        return MaintenanceSkillPresenter(this)
    }

    override fun showDevEmpty() {
        showEmpty()
    }

    override fun showDevInstructionList(info: CommonPageDTO<DevInstructionEntity>) {
        // The grid is made visible first. Then the list is kept in mDatas and shown, or an empty
        // list is used if info.data is null.
        hideEmpty()

        var data: ArrayList<DevInstructionEntity> = info?.data ?: ArrayList()
        mDatas = data
        setData(data)
    }

    fun showEmpty() {
        mLlDeviceEmpty?.visibility = View.VISIBLE
        mRvList.visibility = View.GONE
    }
}
