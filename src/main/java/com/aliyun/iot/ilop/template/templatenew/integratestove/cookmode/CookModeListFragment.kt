/*
 * Shows a device's cook modes and a filtered list of quick menus as two four-column grids. On
 * content setup it reads the device Bundle from the navigation graph's "deviceInfo" argument,
 * builds CommonCookModeImpl from the device, its params and its cloud config, and takes that
 * object's mode list and title. Views and adapters are bound only after that, because they read
 * from it. Back, mode and menu taps do not navigate here; they are posted as EventBus events for
 * another listener to handle. The presenter receives the product key, and the
 * refreshConvenientMenu contract callback keeps only menus whose mode the device accepts, hiding
 * the menu section when none remain.
 */
package com.aliyun.iot.ilop.template.templatenew.integratestove.cookmode

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.horizontal_page.dialog.entry.QuickMenuEntity
import com.aliyun.iot.ilop.horizontal_page.event.OnPopDialogNavigation
import com.aliyun.iot.ilop.horizontal_page.event.ShowConvenientMenuEvent
import com.aliyun.iot.ilop.horizontal_page.event.ShowSingleModeEvent
import com.aliyun.iot.ilop.model.HxrCookModeEntity
import com.aliyun.iot.ilop.model.HxrDeviceConfigInfoEntity
import com.tortelin.mylibrary.page.BizViewExtraFragment
import com.tortelin.mylibrary.util.ImageUtils
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renlano.huofen.util.SizeUtils

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 * @description: 模式设备弹窗主Fragment
 */
class CookModeListFragment : BizViewExtraFragment<CookModeListPresenter>(), CookModeListContract.View {
    private var mIvBack: ImageView? = null
    private var mTvTitle: TextView? = null
    private var mCookModeLayout: LinearLayout? = null
    private var mConvenientMenuLayout: LinearLayout? = null
    private var mTvCookModeTitle: TextView? = null
    private var mRvCookMode: RecyclerView? = null
    private var mRvConvenientMenu: RecyclerView? = null

    /**
     * Both adapters are created in initAdapter, so calling refreshConvenientMenu before
     * initContentView throws UninitializedPropertyAccessException.
     */
    private lateinit var mCookModeAdapter: BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>
    private lateinit var mConvenientMenuAdapter: BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>
    /**
     * initData replaces this with the impl's mModeList before initAdapter runs, so the grid shows
     * that same list object.
     */
    private var mCookModeData = ArrayList<HxrCookModeEntity>()
    /**
     * Starts empty and is replaced by a new filtered list on each refreshConvenientMenu call.
     */
    private var mConvenientData = ArrayList<QuickMenuEntity>()
    lateinit var mCommonCookModeImpl: CommonCookModeImpl   // 用于控制模式的实现类
    lateinit var mProductKey: String  // 设备productKey
    lateinit var mIotId: String // 设备iotId
    lateinit var mDeviceConfigInfo: HxrDeviceConfigInfoEntity // 设备云端配置数据
    lateinit var mParams: JSONObject  // 设备物模型数据
    lateinit var mDevice: CommonMarsDevice  // 公共设备控制实例

    override fun getContentLayoutId() = R.layout.dialog_device_cook_mode_list

    /**
     * initData must run before the title lines, which read mCommonCookModeImpl, and initAdapter
     * must run last, because it needs the RecyclerViews found here.
     */
    override fun initContentView(contentView: View?) {
        super.initContentView(contentView)
        viewExtras.titleBar.hideDefaultTitleBar()

        // 数据初始化
        initData()
        // View初始化
        mIvBack = findViewById(R.id.iv_back) as ImageView?
        mTvTitle = findViewById(R.id.tv_title) as TextView?
        mCookModeLayout = findViewById(R.id.ll_cookmode) as LinearLayout?
        mConvenientMenuLayout = findViewById(R.id.ll_convenientmenu) as LinearLayout?
        mTvCookModeTitle = findViewById(R.id.tv_cook_title) as TextView?
        mTvTitle?.text = mCommonCookModeImpl.mTitle
        mTvCookModeTitle?.text = mCommonCookModeImpl.mTitle
        mRvCookMode = findViewById(R.id.rv_cookmode) as RecyclerView?
        mRvConvenientMenu = findViewById(R.id.rv_convenientmenu) as RecyclerView?

        mRvCookMode?.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        // 10dp is converted to pixels for spacing across 4 spans; the menu grid uses the same
        // values.
        val si = StaggeredGridDividerItemDecoration(4, SizeUtils.dp2px(10f))
        mRvCookMode?.addItemDecoration(si)
        mRvCookMode?.setHasFixedSize(true)
        mRvCookMode?.isNestedScrollingEnabled = false

        // Back only posts an event through clickBack; this fragment never pops itself.
        mIvBack?.setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                clickBack()
            }
        })
        initAdapter()
    }

    fun initAdapter() {
        mCookModeAdapter = object : BaseQuickAdapter<HxrCookModeEntity, BaseViewHolder>(R.layout.dialog_device_item_cook_mode) {
            override fun convert(helper: BaseViewHolder, item: HxrCookModeEntity?) {
                // A null item passes a null image and name straight to ImageUtils and the
                // TextView.
                ImageUtils.showImageWithDefault(this@CookModeListFragment.context, helper.getView(R.id.iv_cook_mode), item?.modeImg)
                helper.getView<TextView>(R.id.tv_cook_mode)?.text = item?.modeName
            }
        }
        mCookModeAdapter.setNewData(mCookModeData)
        // Reads the tapped entry from the adapter's current data, which is the list last given to
        // setNewData.
        mCookModeAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                showSingleModeView(adapter.data[position] as HxrCookModeEntity)
            }
        mRvCookMode?.adapter = mCookModeAdapter


        mRvConvenientMenu?.layoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        val si2 = StaggeredGridDividerItemDecoration(4, SizeUtils.dp2px(10f))
        mRvConvenientMenu?.addItemDecoration(si2)
        mRvConvenientMenu?.setHasFixedSize(true)
        mRvConvenientMenu?.isNestedScrollingEnabled = false
        // Uses the same item layout as the mode grid, but loads the icon as a circular image with
        // a placeholder.
        mConvenientMenuAdapter = object : BaseQuickAdapter<QuickMenuEntity, BaseViewHolder>(R.layout.dialog_device_item_cook_mode) {
            override fun convert(helper: BaseViewHolder, item: QuickMenuEntity?) {
                ImageUtils.showImageWithCycle(
                    this@CookModeListFragment.context,
                    helper.getView(R.id.iv_cook_mode),
                    item?.icon,
                    R.drawable.hxr_img_cycle_placeholder_common
                )
                helper.getView<TextView>(R.id.tv_cook_mode)?.text = item?.menuName
            }
        }
        mConvenientMenuAdapter.setNewData(mConvenientData)
        mConvenientMenuAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                showConvenientMenuView(adapter.data[position] as QuickMenuEntity)
            }
        mRvConvenientMenu?.adapter = mConvenientMenuAdapter
    }

    fun initData() {
        // The Bundle is the default value of a graph argument, not the fragment's own arguments;
        // if the argument or its default is missing, the cast to non-null Bundle throws.
        val bundle = findNavController().graph.arguments["deviceInfo"]?.defaultValue as Bundle
        // Throws NullPointerException when the key is absent; productKey below behaves the same
        // way.
        mIotId = bundle.getString("iotId")!!
        mProductKey = bundle.getString("productKey")!!
        mDeviceConfigInfo = bundle.getSerializable("DeviceConfigInfo") as HxrDeviceConfigInfoEntity
        mParams = bundle.getSerializable("Params") as JSONObject

        // Looks up the shared device instance by iotId; the impl below is built on it.
        mDevice = MarsDevicesManager.get().getDeviceByIotId(requireContext(), mIotId)
        // 创建控制实现类
        mCommonCookModeImpl = CommonCookModeImpl(mDevice, mParams, mDeviceConfigInfo)

        // 设置数据
        mCookModeData = mCommonCookModeImpl.mModeList

        // The product key is the only value handed to the presenter here.
        presenter.mProductKey = mProductKey
    }

    /**
     * 点击返回按钮
     */
    fun clickBack() {
        // The listener of this event performs the pop.
        EventBus.getDefault().post(OnPopDialogNavigation())
    }

    /**
     * 显示单模式控制
     */
    fun showSingleModeView(data: HxrCookModeEntity?) {
        // A null mode is replaced by a default-constructed entity, so the event never carries
        // null.
        EventBus.getDefault().post(ShowSingleModeEvent(data ?: HxrCookModeEntity()))
    }

    /**
     * 跳转至模式详情（便捷菜谱详情）
     */
    fun showConvenientMenuView(data: QuickMenuEntity) {
        EventBus.getDefault().post(ShowConvenientMenuEvent(data))
    }

    override fun refreshConvenientMenu(result: ArrayList<QuickMenuEntity>?) {
        // A null accept list counts as empty, so every menu is filtered out and the section is
        // hidden.
        val acceptModes = mCommonCookModeImpl.mAcceptModes ?: arrayListOf()
        // A fresh list on each call stops items from an earlier result piling up.
        mConvenientData = arrayListOf()
        result?.let {
            for (mode in it) {
                // For example, with accepted modes [A, B] and menus whose modeCodes are A, C and
                // B, the menus for A and B are kept in that order.
                if (acceptModes.contains(mode.modeCode)) {
                    mConvenientData.add(mode)
                }
            }
        }
        mConvenientMenuAdapter.setNewData(mConvenientData)
        // The section is also hidden when result is null, because the list stays empty.
        if (mConvenientData.size == 0) {
            mConvenientMenuLayout?.visibility = View.GONE
        } else {
            mConvenientMenuLayout?.visibility = View.VISIBLE
        }
    }

    override fun createPresenter() = CookModeListPresenter(this)
}
