package com.aliyun.iot.ilop.horizontal_page.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.tortelin.mylibrary.base.BaseModel
import com.tortelin.mylibrary.base.BaseView
import com.tortelin.mylibrary.page.ViewPagerDelayedFragment
import com.tortelin.mylibrary.page.ViewPagerPresenter
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.toast.ToastHelper

class DeviceOtherControlFragment : ViewPagerDelayedFragment<ViewPagerPresenter<BaseView, BaseModel>>() {

    private lateinit var mRlOcr: RelativeLayout
    private lateinit var mRlbxcp: RelativeLayout
    private lateinit var mRlzhcp: RelativeLayout
    private lateinit var mRlbyjq: RelativeLayout
    private lateinit var mRlgzzn: RelativeLayout
    private lateinit var mRlprls: RelativeLayout
    private lateinit var mRlsetting: RelativeLayout

    /**
     * This is empty until onViewCreated copies it from the arguments, and it stays empty if that
     * argument is missing.
     */
    private var iotId: String = ""
    private var productKey: String = ""
    override fun getContentLayoutId() = R.layout.fragment_device_horizon_second_page

    override fun initContentView(view: View?) {
        super.initContentView(view)

        // The base class's default title bar is hidden on this page.
        viewExtras.titleBar.hideDefaultTitleBar()

        mRlOcr = findViewById(R.id.rl_column1)
        mRlbxcp = findViewById(R.id.rl_bxcp)
        mRlzhcp = findViewById(R.id.rl_zhcp)
        mRlbyjq = findViewById(R.id.rl_byjq)
        mRlgzzn = findViewById(R.id.rl_gzzn)
        mRlprls = findViewById(R.id.rl_prls)
        mRlsetting = findViewById(R.id.rl_setting)

        // The click lambdas read iotId and productKey when a tap happens, not when they are
        // registered, so they use the values onViewCreated stored.
        mRlOcr.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("iotId", iotId)

            // The device type is derived from productKey through DeviceInfoEnum instead of being
            // passed in the arguments.
            bundle.putString("deviceType", DeviceInfoEnum.getProductTypeByProductKey(productKey))
            ARouter.getInstance().build("/menu/ocrMaterialForNfc").with(bundle).navigation()
        }

        mRlbxcp.setOnClickListener {
            // findNavController throws IllegalStateException unless this fragment is hosted in a
            // navigation graph that contains conveniMenuFragment.
            findNavController().navigate(R.id.conveniMenuFragment)
        }
        mRlzhcp.setOnClickListener {

            RouterUtil.excuter("huofen://menu/main", context)
        }
        mRlbyjq.setOnClickListener {
            RouterUtil.excuter("huofen://aftersales/maintenanceskill", context)
        }
        mRlgzzn.setOnClickListener {
            RouterUtil.excuter("huofen://aftersales/selferrorcheck", context)
        }
        mRlprls.setOnClickListener {
            ToastHelper.toast("功能建设中")
        }
        mRlsetting.setOnClickListener {
            // Both ids are inserted into the query string exactly as stored.
            RouterUtil.excuter("huofen://iot/template/deviceSetting?iotId=${iotId}&productKey=${productKey}", context)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The arguments are read before super.onViewCreated, so both fields are set before the
        // base implementation runs. A missing key becomes an empty string.
        iotId = arguments?.getString("iotId") ?: ""
        productKey = arguments?.getString("productKey") ?: ""
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The presenter is a plain ViewPagerPresenter with this fragment as its view.
     */
    override fun createPresenter() = ViewPagerPresenter<BaseView, BaseModel>(this)

}
