/*
 * Shows the home page's bound-device list in a RecyclerView whose column count follows the number
 * of devices, and sends each tap to a device page or to the login route. Each constructor inflates
 * the layout and sets up a two-column staggered grid with a 12 dp divider. setData then rebuilds
 * the layout manager and adapter for the list it is given. A tap needs a local login and then a
 * passing DevLoginBusiness check before any device page opens. gridItemDecoration is shared state:
 * setData removes it for one device and adds a new one when the list grows again.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.aliyun.iot.aep.sdk.login.ILoginCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.renlano.huofen.util.SizeUtils

import java.util.HashMap

/**
 * Keeps no device list of its own; the entities live only in the adapter built by the last
 * non-empty setData call.
 */
class HaveDeviceViewRefactor : LinearLayout {
    /**
     * Set in every constructor right after inflation, so it is ready before setData can run.
     */
    private lateinit var mSmartDeviceRv: RecyclerView
    private var mAdapter: SmartDeviceRVAdapterRefactor? = null

    /**
     * Must point at the decoration that is actually attached, because setData removes the divider
     * by this reference.
     */
    private lateinit var gridItemDecoration: StaggeredGridDividerItemDecoration

    /**
     * All four constructors run the same setup steps, so a change to one must be copied into the
     * others.
     */
    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.homepage_smart_device_have_device_view, this)
        mSmartDeviceRv = findViewById(R.id.smart_device_rv)

        mSmartDeviceRv.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        // A freshly inflated list has no decorations, so this adds the divider exactly once.
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        // Overrides any padding the inflated layout gives the list.
        mSmartDeviceRv.setPadding(0,0,0,0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(getContext(), R.layout.homepage_smart_device_have_device_view, this)
        mSmartDeviceRv = findViewById(R.id.smart_device_rv)

        mSmartDeviceRv.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0,0,0,0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        inflate(getContext(), R.layout.homepage_smart_device_have_device_view, this)
        mSmartDeviceRv = findViewById(R.id.smart_device_rv)

        mSmartDeviceRv.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0,0,0,0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(getContext(), R.layout.homepage_smart_device_have_device_view, this)
        mSmartDeviceRv = findViewById(R.id.smart_device_rv)

        mSmartDeviceRv.setLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL))
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0,0,0,0)
    }


    /**
     * 设置数据
     */
    fun setData(list: List<BindDeviceRunStateInfoEntity>) {
        // An empty list returns at once and leaves the previous adapter, layout manager and click
        // handling in place.
        if (list.size > 0) {
            when {
                // Example: one entity gives a single full-width column with no divider, while
                // three entities give two columns with 12 dp gaps.
                list.size == 1 -> {
                    mSmartDeviceRv.removeItemDecoration(gridItemDecoration)
                    mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                }
                else -> {
                    mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // The count check stops a second divider from stacking when setData is called
                    // again with two or more items.
                    if (mSmartDeviceRv.itemDecorationCount == 0) {
                        // keep the reference pointing at the attached decoration so it can be removed later
                        gridItemDecoration = StaggeredGridDividerItemDecoration(2, Utils.dp2px(12f))
                        mSmartDeviceRv.addItemDecoration(gridItemDecoration)
                    }
                }
            }

            // A new adapter is built on every call instead of updating the old one, so the click
            // listener below is attached again each time.
            mAdapter = SmartDeviceRVAdapterRefactor(list)
            mSmartDeviceRv.setAdapter(mAdapter)

            // With no local login the device check is skipped and the login route opens directly.
            mAdapter?.setItemClickListener { entity, pos ->
                if (UserLocalDataUtil.isLogin()) {
                    DevLoginBusiness.checkIfDevLogin(UserLocalDataUtil.getToken(), object : ILoginCallback {
                        override fun onLoginSuccess() {
                            // Smart devices open the control page by product key and IoT id, and
                            // any other entity opens a detail route built from its product type
                            // and serial code.
                            when {
                                entity.isSmartDevice -> {
                                    val productKey: String = entity.productKey
                                    val iotId: String = entity.iotId
                                    val productName: String = entity.productName
                                    goToDevCtrlActivity(productName, productKey, iotId)
                                }
                                else -> {
                                    val params: HashMap<String, String> = HashMap<String, String>()
                                    params.put("funType", "2")
                                    params.put("deviceType", entity.productType)
                                    params.put("SnCode", entity.snCode)
                                    val url = URLUtil.getUrlWithParams("huofen://aftersales/unIntelDeviceDetail", params)
                                    RouterUtil.excuter(url)
                                }
                            }
                        }

                        override fun onLoginFailed(errorCode: Int, message: String?) {
                            // A network error ends the tap with nothing opened, and any other
                            // failure code opens the login route.
                            if (errorCode != DevLoginBusiness.NET_ERROR) {
                                RouterUtil.excuter("huofen://account/login")
                            }
                        }
                    })
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        }
    }


    //跳转到智能设备控制页面
    fun goToDevCtrlActivity(
        devicename: String,
        code: String,
        iotId: String
    ) {
        // The jump utility takes iotId, code and name, the reverse of this method's parameter
        // order, and setData passes productName, productKey and iotId in that order.
        var context: Context = getContext()
        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, code, devicename)
    }
}
