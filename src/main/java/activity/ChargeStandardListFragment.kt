/*
 * Displays one fee-standard image, loaded from the server host, in a vertical list whose content
 * depends on the page title. getNewInstance stores the title in the arguments, the presenter reads
 * it and calls one of the three showPage methods, and each of those replaces the adapter data with
 * a single image URL. mAdapter is only created in initView during initContentView, so the showPage
 * methods work only after that has run.
 */
package activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tortelin.mylibrary.net.ServerUrlManager
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.util.ImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torsavio.component_service.R

class ChargeStandardListFragment : ViewPagerDelayedFragment<ChargeStandardListPresenter>(), ChargeStandardListContract.View {

    private lateinit var mRvList: RecyclerView
    /**
     * Items are full image URLs; the adapter starts with an empty list, so nothing shows until a
     * showPage method supplies data.
     */
    private lateinit var mAdapter: BaseQuickAdapter<String, BaseViewHolder>

    override fun getContentLayoutId(): Int {
        return R.layout.layout_fragment_charge_standard
    }

    override fun initContentView(view: View?) {
        super.initContentView(view)
        viewExtras.getTitleBar().hideDefaultTitleBar()
        initView()
    }

    override fun createPresenter(): ChargeStandardListPresenter {
        return ChargeStandardListPresenter(this)
    }

    private fun hideEmpty() {
        viewExtras.getDataEmptyView().hidden()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        mRvList = findViewById(R.id.rv_list)
        mRvList.layoutManager = LinearLayoutManager(context)
        mAdapter =
            object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_fragment_charge_standard_item, emptyList()) {
                override fun convert(helper: BaseViewHolder, item: String?) {
                    val ivItem = helper.getView<ImageView>(R.id.iv)
                    // Loads the URL into the row's ImageView with its height adjusted to the
                    // image; item may be null.
                    ImageUtils.showImageWithAdjustedHeightWithoutPadding(context, ivItem, item)
                }
            }
        mRvList.adapter = mAdapter
    }

    /**
     * On failure, turns the net-error view's action button into a visible reload button that shows
     * loading and then calls the presenter's refreshData.
     */
    override fun showFailView(showType: Int, data: String?) {
        super.showFailView(showType, data)
        viewExtras.getDataEmptyView().finishRefresh()
        viewExtras.getNetErrorView().setActionButtonText("重新加载")
        viewExtras.getNetErrorView().setActionButtonVisible(true)
        viewExtras.getNetErrorView().setOnActionButtonClickListener {
            showLoading()
            presenter.refreshData()
        }
    }

    private fun showEmpty() {
        viewExtras.getDataEmptyView().show()
    }

    /**
     * 安装辅材
     */
    override fun showPage1Img() {
        // The path is appended to getHost with no separator added, so any slash between them has
        // to come from the host string.
        mAdapter.setNewData(listOf(ServerUrlManager.getHost() + "assets/images/service/feeTab1.png"))
    }

    /**
     * 有偿清洗保养
     */
    override fun showPage2Img() {
        mAdapter.setNewData(listOf(ServerUrlManager.getHost() + "assets/images/service/feeTab2.png"))
    }

    /**
     * 保外维修
     */
    override fun showPage3Img() {
        mAdapter.setNewData(listOf(ServerUrlManager.getHost() + "assets/images/service/feeTab3.png"))
    }

    companion object {
        /**
         * Always returns a new fragment; the "title" key must match the key
         * ChargeStandardListPresenter reads in onCreate.
         */
        fun getNewInstance(title: String): ChargeStandardListFragment? {
            val fragment = ChargeStandardListFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
