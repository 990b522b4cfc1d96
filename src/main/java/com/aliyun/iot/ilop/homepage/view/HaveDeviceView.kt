/*
 * Shows the user's bound devices in a RecyclerView as a two-column staggered grid with 12dp
 * spacing, or as a single column when there is only one device. All four constructors inflate the
 * layout and set up the grid the same way. setData then picks the column count, builds a new
 * adapter and wires item clicks. A click checks local login state. When logged in, it asks
 * DevLoginBusiness to verify the device login, using a SetDataLoginCallback that calls back into
 * goToDevCtrlActivity. Otherwise it opens the login route.
 */
package com.aliyun.iot.ilop.homepage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.homepage.data.BindDeviceRunStateInfoEntity
import com.aliyun.iot.ilop.page.devadd.service.DevLoginBusiness
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.StaggeredGridDividerItemDecoration
import com.renlano.huofen.util.SizeUtils

/**
 * 拥有设备
 */
class HaveDeviceView : LinearLayout {

    /**
     * lateinit, assigned right after inflation in every constructor, so setData can use it without
     * null checks.
     */
    private lateinit var mSmartDeviceRv: RecyclerView
    /**
     * Replaced by a fresh adapter on each setData call with a non-empty list.
     */
    private var mAdapter: SmartDeviceRVNewAdapter? = null

    /**
     * Holds the decoration instance that is attached, so setData can remove exactly that one when
     * switching to one column.
     */
    private lateinit var gridItemDecoration: StaggeredGridDividerItemDecoration

    constructor(context: Context) : super(context) {
        inflate(
            getContext(),
            R.layout.homepage_smart_device_have_device_view, this
        )

        mSmartDeviceRv = findViewById(R.id.smart_device_rv)
        mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        // Guarding on the count keeps at most one decoration attached, matching the check in
        // setData.
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        // Gives 30dp of space below the last row. The other constructors repeat these same steps,
        // so any change here must be made in all four.
        mSmartDeviceRv.setPadding(0, 0, 0, Utils.dp2px(30f))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(
            getContext(),
            R.layout.homepage_smart_device_have_device_view, this
        )

        mSmartDeviceRv = findViewById(R.id.smart_device_rv)
        mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0, 0, 0, Utils.dp2px(30f))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(
            getContext(),
            R.layout.homepage_smart_device_have_device_view, this
        )

        mSmartDeviceRv = findViewById(R.id.smart_device_rv)
        mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0, 0, 0, Utils.dp2px(30f))
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        inflate(
            getContext(),
            R.layout.homepage_smart_device_have_device_view, this
        )

        mSmartDeviceRv = findViewById(R.id.smart_device_rv)
        mSmartDeviceRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        gridItemDecoration = StaggeredGridDividerItemDecoration(2, SizeUtils.dp2px(12f))
        if (mSmartDeviceRv.itemDecorationCount == 0) {
            mSmartDeviceRv.addItemDecoration(gridItemDecoration)
        }
        mSmartDeviceRv.setPadding(0, 0, 0, Utils.dp2px(30f))
    }

    /**
     * 跳转设备控制页
     */
    public fun goToDevCtrlActivity(devicename: String, code: String, iotId: String) {
        // Arguments are passed in a different order from this method's own: iotId, then code, then
        // device name.
        DevicePageJumpUtil.jumpDeviceControlPage(context, iotId, code, devicename)
    }

    /**
     * An empty list does nothing, so the previous adapter and layout stay on screen. For example,
     * 1 item gives one column with no spacing, and 3 items give two columns with the spacing
     * re-added if a one-item call had removed it.
     */
    fun setData(list: List<BindDeviceRunStateInfoEntity>) {
        if (list.size > 0) {
            when {
                list.size == 1 -> {
                    // Removing it drops itemDecorationCount to 0, which lets a later call with two
                    // or more items add spacing back.
                    mSmartDeviceRv.removeItemDecoration(gridItemDecoration)
                    mSmartDeviceRv.layoutManager =
                        StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
                }
                else -> {
                    // A new layout manager is set on every call, even when the grid already has
                    // two columns.
                    mSmartDeviceRv.layoutManager =
                        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    // The decoration is added only when none is attached, so repeated calls never
                    // stack extra spacing, and the field keeps pointing at the attached one.
                    if (mSmartDeviceRv.itemDecorationCount == 0) {
                        gridItemDecoration = StaggeredGridDividerItemDecoration(2, Utils.dp2px(12f))
                        mSmartDeviceRv.addItemDecoration(gridItemDecoration)
                    }
                }
            }

            mAdapter = SmartDeviceRVNewAdapter(list)
            mSmartDeviceRv.adapter = mAdapter

            // The listener is attached after the adapter is set, and the click's second argument
            // is ignored.
            mAdapter?.setItemClickListener { entity, _ ->
                if (UserLocalDataUtil.isLogin()) {
                    // The stored token is passed as the username argument of the device login
                    // check.
                    val username = UserLocalDataUtil.getToken()
                    DevLoginBusiness.checkIfDevLogin(username, SetDataLoginCallback(entity, this))
                } else {
                    RouterUtil.excuter("huofen://account/login")
                }
            }
        }
    }
}
