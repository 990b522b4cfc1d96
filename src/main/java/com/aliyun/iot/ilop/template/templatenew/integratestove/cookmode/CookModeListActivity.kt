/*
 * Shows a full-screen page of cooking modes and quick-menu items for the box held in
 * presenter.mCurrentSelectBox. initContentView binds the views, sets the titles and calls
 * initAdapter, which builds two four-column grids; refreshConvenientMenu from the view contract
 * then filters and fills the quick-menu grid. Tapping a mode either starts the box-4 program at
 * once or opens CookModeBlackDialog, and tapping a quick-menu item opens the same dialog. The page
 * registers on EventBus in initContentView and unregisters in onDestroy, and any
 * OnPopDialogNavigation event closes it. The lifecycle overrides wrap their super calls in page
 * tracing.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.utils.OnDeviceActionListener
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/dev/cookmodelistact")
class CookModeListActivity : BizViewExtraActivity<CookModeListPresenter>(), CookModeListContract.View {

    /**
     * The presenter built here holds the selected box, the device, the mode list and the helper
     * objects that this page reads from and hands on to dialogs.
     */
    override fun createPresenter() = CookModeListPresenter(this)

    private var mIvBack : AppCompatImageView? = null
    private var mTvTitle : TextView? = null
    private lateinit var mLayoutTitle : FrameLayout
    private var mCookModeLayout : LinearLayout? = null
    private var mConvenientMenuLayout : LinearLayout? = null
    private var mTvCookModeTitle : TextView? = null
    private var mRvCookMode : RecyclerView? = null
    private var mRvConvenientMenu : RecyclerView? = null
    private lateinit var mCookModeAdapter : BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>
    private lateinit var mConvenientMenuAdapter: BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>
    /**
     * Starts empty so the quick-menu adapter has a list at setup, before refreshConvenientMenu
     * swaps in the filtered items.
     */
    private var mConvenientData = ArrayList<QuickMenuEntity>()
    private var mTopRl : RelativeLayout? = null
    override fun getContentLayoutId(): Int {
        return R.layout.dialog_device_cook_mode_list
    }

    override fun initContentView(content: View?) {
        super.initContentView(content)
        // Registration has to happen before popNavigation can receive anything, and it is paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        viewExtras.titleBar.hideDefaultTitleBar()

        mTopRl = findViewById(R.id.top_rl)
        mIvBack = findViewById(R.id.iv_back)
        mTvTitle = findViewById(R.id.tv_title)
        mCookModeLayout = findViewById(R.id.ll_cookmode)
        mConvenientMenuLayout = findViewById(R.id.ll_convenientmenu)
        mTvCookModeTitle = findViewById(R.id.tv_cook_title)
        // Both title views get the same text from getBoxTitle, so box 1 shows the same label in
        // the bar and above the mode grid.
        mTvTitle?.setText(getBoxTitle(presenter.mCurrentSelectBox))
        mTvCookModeTitle?.setText(getBoxTitle(presenter.mCurrentSelectBox))
        mRvCookMode = findViewById(R.id.rv_cookmode)
        mRvConvenientMenu = findViewById(R.id.rv_convenientmenu)
        // The mode grid has four vertical columns, and the decoration below spaces its items by 10
        // dp.
        mRvCookMode?.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val itemDecoration = StaggeredGridDividerItemDecoration(4, SizeUtils.dp2px(10f))
        mRvCookMode?.addItemDecoration(itemDecoration)
        mRvCookMode?.setHasFixedSize(true)
        mRvCookMode?.isNestedScrollingEnabled = false

        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickBack()
            }
        })

        // This runs after the RecyclerViews are looked up because initAdapter attaches adapters to
        // them; if a lookup returns null, the safe calls skip that grid without any error.
        initAdapter()

        mLayoutTitle = findViewById(R.id.layout_title)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        // The title height is the status bar height plus 51 dp. For example, a 72 px status bar
        // plus a dp2px(51f) of 153 px gives 225 px.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + SizeUtils.dp2px(51f))
        mLayoutTitle.setLayoutParams(layoutParams)

        // This makes both system bars transparent and the page full screen, hides the navigation
        // bar and passes mTopRl as the title bar view so the top layout sits against the status
        // bar.
        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar().transparentNavigationBar().fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .titleBar(mTopRl).fitsSystemWindows(true).init()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any code that posts OnPopDialogNavigation on the default bus closes this page, including the
     * successful box-4 start below.
     */
    @Subscribe
    fun popNavigation(event: OnPopDialogNavigation) {
        finish()
    }

    fun clickBack() {
        finish()
    }

    fun initAdapter() {
        // Each mode cell shows the entity's modeImg through ImageUtils and its modeName; a null
        // entity passes null to both.
        mCookModeAdapter = object : BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>(R.layout.dialog_device_item_cook_mode){
            override fun convert(helper: BaseViewHolder, person: HxrCookModeEntity?) {
                val ivWorkMode = helper.getView<ImageView>(R.id.iv_cook_mode)
                ImageUtils.showImageWithDefault(this@CookModeListActivity, ivWorkMode, person?.modeImg)
                helper.getView<TextView>(R.id.tv_cook_mode)?.setText(person?.modeName)

            }
        }

        // The adapter is given the presenter's mCookModeData list directly, so the grid shows
        // whatever that list holds at this point.
        mCookModeAdapter.setNewData(presenter.mCookModeData)

        mCookModeAdapter.setOnItemClickListener({ adapter, view, position ->
            val modeEntity = adapter.data.get(position) as HxrCookModeEntity
            // Box 4 does not open a dialog. It starts the mode through mDisonModeBlackImpl, with a
            // null mode sent as 0, and on success posts the event that closes this page. On
            // failure the page stays open.
            if (presenter.mCurrentSelectBox == 4) {
                presenter.mDisonModeBlackImpl.startDison(modeEntity.mode?:0, object : OnDeviceActionListener {
                    override fun onActionSuccess() {
                        EventBus.getDefault().post(OnPopDialogNavigation())
                    }

                    override fun onActionFail(errorCode: Int, msg: String) {
                    }
                })
            } else {
                // Every other box opens CookModeBlackDialog preset to the tapped mode.
                showSingleModeView(modeEntity)
            }
        })
        mRvCookMode?.setAdapter(mCookModeAdapter)

        mRvConvenientMenu?.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val convenientMenuItemDecoration = StaggeredGridDividerItemDecoration(4, SizeUtils.dp2px(15f))
        mRvConvenientMenu?.addItemDecoration(convenientMenuItemDecoration)
        mRvConvenientMenu?.setHasFixedSize(true)
        mRvConvenientMenu?.isNestedScrollingEnabled = false
        // Quick-menu cells use a second item layout and a circular image with a placeholder,
        // showing the item's icon and menuName.
        mConvenientMenuAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.dialog_device_item_cook_mode2){
            override fun convert(helper: BaseViewHolder, person: QuickMenuEntity?) {
                val ivWorkMode = helper.getView<ImageView>(R.id.iv_cook_mode)
                ImageUtils.showImageWithCycle(this@CookModeListActivity, ivWorkMode, person?.icon, R.drawable.hxr_img_cycle_placeholder_common)
                helper.getView<TextView>(R.id.tv_cook_mode)?.setText(person?.menuName)

            }
        }
        mConvenientMenuAdapter.setNewData(mConvenientData)
        mConvenientMenuAdapter.setOnItemClickListener({ adapter, view, position ->
            val modeEntity = adapter.data.get(position) as QuickMenuEntity
            showConvenientMenuView(modeEntity)
        })
        mRvConvenientMenu?.setAdapter(mConvenientMenuAdapter)
    }

    /**
     * Items are kept only if their mode is among the accept modes for the current box. For box 2,
     * a non-empty rightModeCode is parsed as an integer and checked; for other boxes modeCode is
     * checked. Example: accept modes {3, 5} on box 2 keep an item with rightModeCode "5" and drop
     * items with "7", "" or null. A null data list gives an empty result.
     */
    override fun refreshConvenientMenu(data: ArrayList<QuickMenuEntity>?) {
        val acceptModes = presenter.mConvenientModeBlackImpl.getAcceptModes(presenter.mCurrentSelectBox)
        val rightData = ArrayList<QuickMenuEntity>()
        if (data != null) {
            for (item in data) {
                if (presenter.mCurrentSelectBox == 2) { // 右腔
                    if (item.rightModeCode != null && !TextUtils.isEmpty(item.rightModeCode)) {
                        val subModeValue = if (item.rightModeCode == null) "0" else item.rightModeCode
                        if (acceptModes.contains(Integer.valueOf(subModeValue))) {
                            rightData.add(item)
                        }
                    }
                } else {
                    run {
                        if (acceptModes.contains(item.modeCode)) {
                            rightData.add(item)
                        }
                    }
                }

            }
        }
        // The field is replaced rather than filled in place, and the new list is handed to the
        // adapter, so later reads of mConvenientData see the filtered items.
        mConvenientData = rightData
        mConvenientMenuAdapter.setNewData(mConvenientData)
        // The whole quick-menu section is hidden when nothing passes the filter and shown again
        // when at least one item does.
        if (mConvenientData.size == 0) {
            mConvenientMenuLayout?.visibility = View.GONE
        } else {
            mConvenientMenuLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog gets the device, the quick-menu helper, the box and the tapped item.
     * presenter.mDevice and mConvenientModeBlackImpl must be set before a tap, or the !! throws.
     */
    fun showConvenientMenuView(pathToQuickMenu: QuickMenuEntity) {
        var dialog = CookModeBlackDialog()
        dialog.setData(presenter.mDevice!!, presenter.mConvenientModeBlackImpl!!)
        dialog.currentSelectBox = presenter.mCurrentSelectBox
        dialog.setPathToQuickMenu(pathToQuickMenu)
        dialog.showDialog(this)
    }

    /**
     * This is the same dialog setup as showConvenientMenuView, preset with a single mode instead
     * of a quick-menu item, and it has the same non-null requirements.
     */
    fun showSingleModeView(pathToSingleMode: HxrCookModeEntity) {
        var dialog = CookModeBlackDialog()
        dialog.setData(presenter.mDevice!!, presenter.mConvenientModeBlackImpl!!)
        dialog.currentSelectBox = presenter.mCurrentSelectBox
        dialog.setPathToSingleMode(pathToSingleMode)
        dialog.showDialog(this)
    }

    /**
     * Ids 1, 2 and 4 each have their own label, and any other id, such as 0 or 3, keeps the
     * default label.
     */
    fun getBoxTitle(boxId: Int): String {
        var title = "蒸烤箱"
        when (boxId) {
            1 -> title = "左腔"
            2 -> title = "右腔"
            4 -> title = "消毒柜模式"
        }
        return title
    }

    /**
     * Tracing begins before super.onCreate and ends after it, so the traced span covers the base
     * class setup, including content inflation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this, "onCreate", true)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this, "onResume", true)
        // After the begin/end pair around super, onResume also reports a launch trace point with
        // the flag false, unlike the other lifecycle calls.
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

}
