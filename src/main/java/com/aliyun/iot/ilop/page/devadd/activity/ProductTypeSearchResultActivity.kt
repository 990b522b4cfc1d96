/*
 * Runs the product-type search screen for adding a device. Text typed in mEtSearch is passed to
 * presenter.reSearch, and the presenter answers through showSearchResult, which swaps between the
 * result list and the empty view. Tapping a result logs the click, starts a bind log and opens one
 * of three add-device flows; only the general flow checks for Wi-Fi first. The activity registers
 * with EventBus in onCreate and unregisters in onDestroy, and either bind-success event closes the
 * page. A load failure shows the error view, whose reload button calls presenter.initCategoryList.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.DevBindLogHelper
import com.aliyun.iot.ilop.event.BindDevSuccessEvent
import com.aliyun.iot.ilop.model.HxrChooseTypeDeviceNewEntity
import com.aliyun.iot.ilop.page.devadd.dialog.WifiNotConnectDialog
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.HxrDeviceCommonUtil
import com.aliyun.iot.ilop.utils.NetworkUtil
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.event.HxrAddDeviceSuccessEvent
import com.tortelin.mylibrary.main.App
import com.aliyun.iot.ilop.utils.NetworkStateEnum
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.CustomTextWatcher
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.DividerItemWidthDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.efs.sdk.launch.LaunchManager
import com.gyf.immersionbar.ImmersionBar
import com.renlano.huofen.util.SizeUtils
import com.umeng.pagesdk.PageManger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Locale

@Route(path = "/iot/prodList/search", extras = 4)
class ProductTypeSearchResultActivity : BizViewExtraActivity<ProductTypeSearchResultPresenter>(), ProductTypeSearchResultContract.View {
    private lateinit var mIvBack: ImageView
    /**
     * Backs mRv; it starts with an empty list, and showSearchResult replaces its data.
     */
    private lateinit var mAdapter: BaseQuickAdapter<HxrChooseTypeDeviceNewEntity, BaseViewHolder>
    private lateinit var mCleanText: ImageView
    private lateinit var mEtSearch: EditText
    private lateinit var mRv: RecyclerView
    private lateinit var mTvQuestion: TextView
    /**
     * Shown in place of mRv when a search returns no entries.
     */
    private lateinit var mLlEmpty: LinearLayout
    private lateinit var mClTitle: ConstraintLayout

    override fun getContentLayoutId(): Int {
        return R.layout.activity_product_type_search_result
    }

    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        // The default title bar is hidden, so cl_search_title acts as the header; ImmersionBar
        // pads it below the transparent status bar.
        viewExtras.titleBar.hideDefaultTitleBar()
        mClTitle = findViewById(R.id.cl_search_title)
        ImmersionBar.with(this).transparentStatusBar().navigationBarColorInt(
            Color.BLACK
        ).titleBar(mClTitle).fitsSystemWindows(true).init()
        mIvBack = findViewById(R.id.iv_title_bar_arrow_back2)
        mIvBack.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                finish()
                viewExtras.keyBoardView.hiddenKeyboard()
            }
        })
        mTvQuestion = findViewById(R.id.tv_question)
        mRv = findViewById(R.id.rv)
        mEtSearch = findViewById(R.id.et_input)
        mCleanText = findViewById(R.id.ib_clean)
        mTvQuestion.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                com.tortelin.mylibrary.router.RouterUtil.excuter("https://club.vendor.example//web/pages/network/whereIsModel.html")
            }
        })
        mLlEmpty = findViewById(R.id.ll_error_empty)
        // The list starts empty, so nothing shows until the first search result arrives.
        val mData = ArrayList<HxrChooseTypeDeviceNewEntity>()

        mAdapter = object : BaseQuickAdapter<HxrChooseTypeDeviceNewEntity, BaseViewHolder>(R.layout.item_proudcct_type_search_result, mData) {
            override fun convert(helper: BaseViewHolder, item: HxrChooseTypeDeviceNewEntity?) {
                val iv: ImageView = helper.getView(R.id.iv_product_img)
                val tvName: TextView = helper.getView(R.id.tv_product_name)
                // The item is nullable, so a null entry gets a null icon (the default image) and
                // an empty name instead of a crash.
                ImageUtils.showImageWithDefault(mContext, iv, item?.icon)
                tvName.text = item?.deviceType
            }
        }
        // Every tap reports the device type to MarsBuriedUtil and starts the bind log with code 2
        // and the type before choosing a flow.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as HxrChooseTypeDeviceNewEntity
            val msg: MutableMap<String, String> = HashMap()
            msg["DevType"] = item.deviceType

            MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(), "DEV_ADD_DEVICE_MANUAL_SEARCH_CLICK", msg)
            DevBindLogHelper.startLog(2)
            DevBindLogHelper.addDevTypeLog(item.deviceType)
            // An exact match on this type goes to the older Wi-Fi setup route with a fixed product
            // key and 0, and skips the Wi-Fi check below.
            if (item.deviceType == "E5Z") {
                RouterUtil.goToSetWifiOldActivity(this@ProductTypeSearchResultActivity, "a1wJ5yI6O37", 0)
            } else {
                // This is a substring test, so any type name containing this text opens
                // AddDeviceGuideActivity.
                if (item.deviceType.contains("其他设备")) {
                    startActivity(Intent(this@ProductTypeSearchResultActivity, AddDeviceGuideActivity::class.java))
                } else {
                    // Only this general path needs a Wi-Fi connection; on any other network state
                    // the dialog shows and the tap ends without navigating.
                    val stateEnum = NetworkUtil.getCurrentNetworkState(this@ProductTypeSearchResultActivity)
                    if (stateEnum != NetworkStateEnum.WIFI) {
                        //弹出窗口
                        WifiNotConnectDialog().showDialog(this@ProductTypeSearchResultActivity)
                        return@setOnItemClickListener
                    }
                    HxrDeviceCommonUtil.jumpToStartAddDevice(
                        this@ProductTypeSearchResultActivity,
                        item.productKey, item.deviceType, item.icon
                    )
                }
            }
        }
        // Rows are separated by a transparent 15 dp divider, which shows as a gap.
        val itemDecoration = DividerItemWidthDecoration(
            this@ProductTypeSearchResultActivity,
            1,
            SizeUtils.dp2px(15.0f),
            R.color.transparent
        );
        mRv.addItemDecoration(itemDecoration);
        mRv.layoutManager = LinearLayoutManager(this@ProductTypeSearchResultActivity)
        mRv.adapter = mAdapter
        mEtSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                // Trims leading and trailing characters from the text: startIndex moves right
                // until the first non-blank character, then endIndex moves left until the last
                // one.
                var startIndex = 0
                var endIndex = mEtSearch.text.toString().length - 1
                var firstFound = false
                val inputStr = mEtSearch.text.toString()
                while (startIndex <= endIndex) {
                    val c: Char = if (firstFound) {
                        inputStr[endIndex]
                    } else {
                        inputStr[startIndex]
                    }
                    // Any character whose code is at or below a space counts as blank, including
                    // control characters such as tab and newline.
                    val empty = c <= ' '
                    if (!firstFound) {
                        if (!empty) {
                            firstFound = true;
                        } else {
                            startIndex++;
                        }
                    } else {
                        if (!empty) {
                            break
                        } else {
                            endIndex--;
                        }
                    }
                }
                // For example, "  ab " stops with startIndex 2 and endIndex 3, giving "ab". Empty
                // or all-blank text gives an empty string, because endIndex ends at startIndex
                // minus one.
                val inputResult = inputStr.substring(startIndex, endIndex + 1)
                // Searches with the trimmed text in its original case; blank input only hides the
                // list.
                if (inputResult.isNotEmpty()) {
                    presenter.reSearch(inputResult)
                } else {
                    mRv.visibility = View.GONE
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            false
        })

        mEtSearch.addTextChangedListener(object : CustomTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                // Each edit searches again with the whole untrimmed text upper-cased in the
                // default locale. When the text is cleared, the list is hidden but mLlEmpty keeps
                // its current visibility.
                if (s.isNotEmpty()) {
                    val searchStr = s.toString()
                    presenter.reSearch(searchStr.uppercase(Locale.getDefault()))
                }else{
                    mRv.visibility = View.GONE
                }
                mCleanText.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        mCleanText.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View) {
                // Clearing the text triggers afterTextChanged, which hides both the list and this
                // button.
                mEtSearch.setText("")
            }
        })
        // Focuses the field and asks for the keyboard so the user can type at once.
        mEtSearch.isFocusable = true
        mEtSearch.requestFocus()
        showInputMethod()
    }

    /**
     * 弹出软键盘
     */
    private fun showInputMethod() {
        // The !! below throws if the input method service is not available.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm!!.showSoftInput(mEtSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Page tracing wraps super.onCreate. Registration comes after it, and its paired
        // unregister in onDestroy runs before super.onDestroy.
        LaunchManager.onTracePage(this,"page_onCreate",true);
        PageManger.onTracePageBegin(this,"onCreate",true)
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        PageManger.onTracePageEnd(this,"onCreate",true)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause",true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause",true)
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this,"page_onReStart",true)
        super.onRestart()
    }

    override fun onStart() {
        LaunchManager.onTracePage(this,"page_onStart",true)
        PageManger.onTracePageBegin(this,"onStart",true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart",true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume",true)
        super.onResume()
        LaunchManager.onTracePage(this,"page_onResume",false);
        PageManger.onTracePageEnd(this,"onResume",true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this,"page_onStop",true)
        super.onStop()
    }

    /**
     * Brings back the default title bar hidden in initContentView, so the error view has a header.
     * Reload shows the loading state and asks the presenter for the category list again.
     */
    override fun showFailView(errCode: Int, errMsg: String) {
        viewExtras.titleBar.setDefaultTitleBarStyle()
        viewExtras.netErrorView.setActionButtonText("重新加载")
        viewExtras.netErrorView.setOnActionButtonClickListener {
            showInitLoading()
            presenter.initCategoryList()
        }
        viewExtras.netErrorView.show()
    }


    override fun showSearchResult(mSearchList: ArrayList<HxrChooseTypeDeviceNewEntity>) {
        // With no results, the adapter keeps its previous data; it is only hidden.
        if (mSearchList.size == 0) {
            mLlEmpty.visibility = View.VISIBLE
            mRv.visibility = View.GONE
        } else {
            mLlEmpty.visibility = View.GONE
            mRv.visibility = View.VISIBLE
            mAdapter.setNewData(mSearchList)
        }
    }


    override fun createPresenter(): ProductTypeSearchResultPresenter {
        return ProductTypeSearchResultPresenter(this)
    }


    /**
     * Either bind-success event closes this page, so it is not left on the back stack after a
     * device is added.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onBindSuccess(event: BindDevSuccessEvent?) {
        finish()
    }

    @Subscribe
    fun bindSuccess(event: HxrAddDeviceSuccessEvent) {
        finish()
    }
}
