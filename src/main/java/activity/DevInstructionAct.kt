/*
 * Shows the device-manual screen, with a category name list on the left and a SortDetailFragment
 * holding the chosen category's sub-list. The presenter loads the category tree and calls
 * refreshView, which rebuilds the name adapter and then creates or refreshes the detail fragment.
 * Row clicks and check callbacks from the fragment both go through setChecked. It stores the index
 * in presenter.targetPosition, highlights the row and pushes that category's id and sub-list to
 * the fragment. The title bar's right icon is routed to presenter.rightClick.
 */
package activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.renlano.huofen.util.SizeUtils

import data.FirstSubList
import data.LeftList

import view.CheckListener
import view.SortAdapter
import view.SortDetailFragment

@Route(path = "/aftersales/devinstruction")
class DevInstructionAct : BizViewExtraActivity<DevInstructionPresenter>(), DevInstructionContract.View,
    CheckListener {
    private val TAG = DevInstructionAct::class.java.simpleName

    private var rvSort: RecyclerView? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var isMoved = false

    /**
     * Category list as last received, kept even when null; it is indexed with
     * presenter.targetPosition.
     */
    private var mDataList: ArrayList<LeftList>? = null
    override fun createPresenter(): DevInstructionPresenter {
        return DevInstructionPresenter(this)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_instruction
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        // Records the screen event with id "SALE_INSTRUCTION" and from-id "2" each time the
        // content view is initialised.
        MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_INSTRUCTION", "2", HashMap())
        // Sets a white status bar with dark icons; fitsSystemWindows keeps the content below the
        // status bar.
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 1f)
            .fitsSystemWindows(true)
            .init()
        getViewExtras().getTitleBar().setDefaultTitleBarStyle("设备说明书")
        viewExtras.getTitleBar().setDefaultTitleBarRightImageStyle(R.mipmap.icon_kf)
        viewExtras.getTitleBar().setDefaultTitleBarRightImageEnable(true)
        (viewExtras.getTitleBar().getViewState() as TitleBarViewState)
            .observeTitleBarRightActionClickEvent(this, Observer {
                presenter.rightClick()
            })
        initView()
    }

    private var mSortDetailFragment: SortDetailFragment? = null

    /**
     * 初始化View
     */
    private fun initView() {
        rvSort = findViewById(R.id.rv_sort)
        mLinearLayoutManager = LinearLayoutManager(this)
        rvSort!!.layoutManager = mLinearLayoutManager

        //RecyclerView添加分割线
        val decoration =
            DividerItemWidthDecoration(this, 1, SizeUtils.dp2px(1f), R.color.hxr_color_bg_default)
        // No divider is drawn under the last row.
        decoration.setNeedBottomLine(false)
        if (rvSort != null) {
            rvSort!!.addItemDecoration(decoration)
        }
    }

    /**
     * 列表刷新界面
     *
     * @param dataList LeftList
     */
    override fun refreshView(dataList: ArrayList<LeftList>?) {
        hideLoading()
        var dataList = dataList
        mDataList = dataList
        // A null list is replaced only for building the names. mDataList stays null, so
        // createFragment falls back to id 0 and an empty sub-list.
        if (dataList == null) {
            dataList = ArrayList()
        }
        val tempDataList: MutableList<String> = ArrayList()
        for (i in dataList.indices) {
            tempDataList.add(dataList[i].name)
        }
        // Row clicks are ignored until the detail fragment exists; createFragment, called below,
        // creates it on the first refresh.
        mSortAdapter = SortAdapter(this, tempDataList) { _, position ->
            if (mSortDetailFragment != null) {
                isMoved = true
                setChecked(position, true)
            }
        }
        rvSort!!.adapter = mSortAdapter
        createFragment()
    }

    /**
     * The first call adds the fragment into lin_fragment with the arguments "right" (sub-list),
     * "categoryId" and "model" 0; later calls only refresh its tab data. Index 0 exists in any
     * non-null list because the presenter inserts an entry at the head.
     */
    fun createFragment() {
        if (mSortDetailFragment != null) {
            mSortDetailFragment!!.refreshTabData(
                mDataList?.get(presenter.targetPosition)?.id ?: 0,
                mDataList?.get(presenter.targetPosition)?.subList ?: ArrayList()
            )
        } else {
            val fragmentManager: FragmentManager = supportFragmentManager
            val beginTransaction = fragmentManager.beginTransaction()
            val bundle = Bundle()
            bundle.putSerializable("right", mDataList?.get(presenter.targetPosition)?.subList ?: ArrayList<FirstSubList>())
            bundle.putInt("categoryId", mDataList?.get(presenter.targetPosition)?.id ?: 0)
            bundle.putInt("model", 0)
            mSortDetailFragment = SortDetailFragment() // 新建分类详情
            mSortDetailFragment!!.setArguments(bundle)
            mSortDetailFragment!!.setListener(this)
            beginTransaction.add(R.id.lin_fragment, mSortDetailFragment!!)
            // Unlike commit, this does not throw if the activity state has already been saved, but
            // the change may then be lost on restore.
            beginTransaction.commitAllowingStateLoss()
        }
    }

    override fun showFailView(showType: Int, data: String?) {
        super.showFailView(showType, data)
        viewExtras.getDataEmptyView().finishRefresh()
        viewExtras.getNetErrorView().setActionButtonText("重新加载")
        viewExtras.getNetErrorView().setActionButtonVisible(true)
        // Retry shows loading and asks the presenter to request the category tree again.
        viewExtras.getNetErrorView().setOnActionButtonClickListener {
            showLoading()
            presenter.refreshData()
        }
    }

    override fun check(position: Int, isChecked: Boolean) {
        setChecked(position, isChecked)
    }

    private var mSortAdapter: SortAdapter? = null
    /**
     * Only a true ischeck has any effect; false is ignored. refreshView must already have set
     * mSortAdapter, or the !! throws. Example: clicking row 2 sets targetPosition to 2 and sends
     * mDataList[2]'s id and sub-list to the fragment.
     */
    fun setChecked(position: Int, ischeck: Boolean) {
        Log.d(TAG, position.toString() + "")
        if (ischeck) {
            presenter.targetPosition = position
            mSortAdapter!!.setCheckedPosition(position)
            if (mSortDetailFragment != null) {
                mSortDetailFragment!!.refreshTabData(
                    mDataList?.get(presenter.targetPosition)?.id ?: 0,
                    mDataList?.get(presenter.targetPosition)?.subList ?: ArrayList()
                )
            }
        }
    }
}
