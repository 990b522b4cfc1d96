/*
 * Shows a two-pane video guide screen: a left list of category names and a detail fragment for the
 * selected category. The presenter loads the category tree, refreshView rebuilds the left adapter
 * from it, and createFragment either adds the detail fragment on first load or refreshes it
 * afterwards. A selection from the left list or from the fragment goes through setChecked.
 * setChecked stores the index in presenter.targetPosition, marks the adapter row and pushes that
 * category's id and sub-list into the fragment. On load failure the error view offers a reload
 * that repeats the request.
 */
package activity

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.page.viewextra.titlebar.TitleBarViewState
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.gyf.immersionbar.ImmersionBar
import com.torsavio.component_service.R
import com.torsavio.library_template.TemplateManager
import com.renlano.huofen.util.SizeUtils
import com.tmall.wireless.tangram3.TangramEngine
import com.tmall.wireless.tangram3.eventbus.BusSupport

import data.FirstSubList
import data.LeftList

import view.CheckListener
import view.SortAdapter
import view.SortDetailFragment

@Route(path = "/aftersales/devvideo")
class DevVideoAct : BizViewExtraActivity<DevVideoPresenter>(), DevVideoContract.View,CheckListener{

    private val TAG = DevVideoAct::class.java.simpleName;

    private var rvSort: RecyclerView? = null
    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mDataList: ArrayList<LeftList>? = null
    private var mSortAdapter: SortAdapter? = null
    private var mSortDetailFragment: SortDetailFragment? = null
    private var isMoved: Boolean = false

    // TemplateManager related
    private var engine: TangramEngine? = null
    private var busSupport: BusSupport? = null

    override fun createPresenter(): DevVideoPresenter = DevVideoPresenter(this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_dev_instruction
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)

        MarsBuriedUtil.getInstance().onEventObjectWithUserAndFromId("SALE_INSTRUCTION","1",HashMap<String, String>())
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 1.0f)
                .fitsSystemWindows(true)
                .init()
        // The title bar gets a right icon; its click events are observed with this activity as
        // lifecycle owner and forwarded to presenter.rightClick.
        viewExtras.titleBar.setDefaultTitleBarStyle("视频指导")
        viewExtras.titleBar.setDefaultTitleBarRightImageStyle(R.mipmap.icon_kf)
        viewExtras.titleBar.setDefaultTitleBarRightImageEnable(true)
        (viewExtras.titleBar.viewState as TitleBarViewState).observeTitleBarRightActionClickEvent(this) { presenter.rightClick() }

        initView()

        engine = TemplateManager.getInstance().createEngine(this)
        busSupport = engine?.getService(BusSupport::class.java)
    }

    private fun initView() {
        rvSort = findViewById(R.id.rv_sort) as RecyclerView
        mLinearLayoutManager = LinearLayoutManager(this)
        rvSort?.layoutManager = mLinearLayoutManager

        // Vertical 1dp dividers between rows, with no line after the last item.
        val divider = DividerItemWidthDecoration(this, DividerItemDecoration.VERTICAL, SizeUtils.dp2px(1F), R.color.hxr_color_bg_default)
        divider.setNeedBottomLine(false)
        rvSort?.addItemDecoration(divider)
    }

    override fun refreshView(modules: ArrayList<LeftList>?) {
        hideLoading()

        mDataList = modules
        // A null result is treated as an empty list for the adapter, while mDataList keeps the
        // null, so later lookups by targetPosition fall back to id 0 and an empty sub-list.
        val dataList = modules ?: arrayListOf()

        val left = mutableListOf<String>()
        for (i in dataList.indices) {
            val item = dataList.get(i)
            left.add(item.name)
        }

        // A row click only takes effect once the detail fragment exists; it then selects that
        // index as a left-side check.
        mSortAdapter = SortAdapter(this, left) { _, position ->

            if (mSortDetailFragment != null) {
                isMoved = true
                setChecked(position, true)
            }
        }
        rvSort!!.adapter = mSortAdapter

        // Called after every load, so a reload replaces the adapter but reuses the existing
        // fragment.
        createFragment()
    }

    fun createFragment() {
        if (mSortDetailFragment != null) {
            mSortDetailFragment?.refreshTabData(mDataList?.get(presenter.targetPosition)?.id
                    ?: 0, mDataList?.get(presenter.targetPosition)?.subList ?: arrayListOf())
        } else {
            // On first load the fragment gets its starting data through arguments ("right"
            // sub-list, "categoryId", and "model" fixed at 1) and this activity as its
            // CheckListener, then is added to lin_fragment.
            val transaction = supportFragmentManager.beginTransaction()
            mSortDetailFragment = SortDetailFragment()
            val bundle = Bundle()
            bundle.putSerializable("right", mDataList?.get(presenter.targetPosition)?.subList
                    ?: arrayListOf<FirstSubList>())
            bundle.putInt("categoryId", mDataList?.get(presenter.targetPosition)?.id ?: 0)
            bundle.putInt("model", 1)
            mSortDetailFragment?.arguments = bundle
            mSortDetailFragment?.setListener(this)
            transaction.add(R.id.lin_fragment, mSortDetailFragment!!)
            transaction.commit()
        }
    }

    fun setChecked(pos: Int, isLeft: Boolean) {
        Log.d(TAG, pos.toString())
        // Only left-side selections change state; a call with isLeft false only logs the position.
        if (isLeft) {
            presenter.targetPosition = pos
            mSortAdapter!!.setCheckedPosition(pos)

            if (mSortDetailFragment != null) {
                mSortDetailFragment?.refreshTabData(mDataList?.get(presenter.targetPosition)?.id
                        ?: 0, mDataList?.get(presenter.targetPosition)?.subList ?: arrayListOf())
            }
        }

    }

    override fun showFailView(code: Int, msg: String?) {
        super.showFailView(code, msg)
        viewExtras.dataEmptyView.finishRefresh()

        // Each failure reinstalls the reload button; pressing it shows loading and repeats the
        // tree request, whose success rebuilds the list through refreshView.
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setActionButtonVisible(true)

        viewExtras.netErrorView.setOnActionButtonClickListener {
            showLoading()
            presenter.refreshData()
        }
    }

    /**
     * Entry point for selections reported by the detail fragment, which routes them through the
     * same logic as left-list clicks.
     */
    override fun check(pos: Int, isLeft: Boolean) {
        setChecked(pos, isLeft)
    }
}
