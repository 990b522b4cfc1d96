/*
 * A Tangram cell view for a device settings page that shows how many people a device is shared
 * with and, when tapped, opens the sharing page for that device. The constructors inflate the
 * layout and install the click handler. cellInited builds an event wrapper, and postBindView takes
 * the device and the event bus from the cell's service manager, registers the wrapper and decides
 * visibility. postUnBindView unregisters the wrapper. cellInited must run before postBindView
 * whenever a BusSupport service exists, because registration dereferences the wrapper with !!.
 * After registration, each "onResume" event from "TemplateSettingActivity" re-reads the share
 * count.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class YunMiShareSettingCell : LinearLayout, ITangramViewLifeCycle  {
    private val mTvShowText: AppCompatTextView
    private val mTvShareCount: AppCompatTextView
    private val mLayoutContent: ConstraintLayout

    private var mDevice: MimemexDevice? = null

    private var wrapper: EventHandlerWrapper? = null
    private var busSupport: BusSupport? = null
    /**
     * Mirrors whether the content layout is visible; clicks only navigate while this is true.
     */
    private var isShow = false

    /**
     * Copied from the device at bind time and sent to the sharing page under the "iotId" key; it
     * stays null if no device service is bound.
     */
    private var iotId: String? = null
    constructor(context: Context) : super(context) {
        inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        // doClick is the callback the constructors rely on; the other three constructors repeat
        // this same setup.
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    // The request code lets the host activity receive a result from the sharing
                    // page, and the cast requires the view's context to be a FragmentActivity.
                    ARouter.getInstance().build("/dev/shareyunmi").with(bundle).navigation(context as FragmentActivity, RouterUtil.RequestCode)
                }
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    ARouter.getInstance().build("/dev/shareyunmi").with(bundle).navigation(context as FragmentActivity, RouterUtil.RequestCode)
                }
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    ARouter.getInstance().build("/dev/shareyunmi").with(bundle).navigation(context as FragmentActivity, RouterUtil.RequestCode)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    val bundle = Bundle()
                    bundle.putString("iotId", iotId)
                    ARouter.getInstance().build("/dev/shareyunmi").with(bundle).navigation(context as FragmentActivity, RouterUtil.RequestCode)
                }
            }

        })
    }

    /**
     * A missing device or missing info object falls back to a count of 0, so the row still shows a
     * formatted text instead of staying blank.
     */
    private fun refreshInfo() {
        val mimemexHxrDeviceInfo = mDevice?.mimemexHxrDeviceInfo
        val shareCount = mimemexHxrDeviceInfo?.shareCount ?: 0
        showShareCount(shareCount)
    }

    /**
     * The count is formatted into the dev_share_family_num string resource before it is shown.
     */
    private fun showShareCount(shareCount: Int) {
        UIUtils.setText(mTvShareCount, context.getString(R.string.dev_share_family_num, shareCount))
    }

    /**
     * Keeps the visibility and the click gate in step; for example, hide=true gives GONE and
     * isShow=false.
     */
    private fun showState(hide: Boolean) {
        mLayoutContent.visibility = if (hide) View.GONE else View.VISIBLE
        isShow = !hide
    }

    /**
     * Safe to reach with a null wrapper or bus, since both are checked by let and ?. before
     * unregistering.
     */
    override fun postUnBindView(cell: BaseCell?) {
        wrapper?.let { busSupport?.unregister(it) }
    }

    override fun cellInited(cell: BaseCell?) {
        // Ties the "onResume" event from "TemplateSettingActivity" to this view's resumeEvent
        // method, which is found by name, so renaming resumeEvent breaks the refresh.
        wrapper = BusSupport.wrapEventHandler("onResume", "TemplateSettingActivity", this, "resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            val serviceManager = cell.serviceManager
            mDevice = serviceManager?.getService(MimemexDevice::class.java)
            iotId = mDevice?.iotId

            busSupport = serviceManager?.getService(BusSupport::class.java)
            if (busSupport != null) {
                // Registers the wrapper built in cellInited.
                busSupport!!.register(wrapper!!)
            }
            // Owner gives hide=false and the row is shown, non-owner hides it, and a null device
            // or null isOwner defaults to shown.
            showState(!(mDevice?.isOwner ?: true))
        }
        // Runs even for a null cell, in which case the count comes from any device kept from an
        // earlier bind, or 0.
        refreshInfo()
    }

    /**
     * Called through the event wrapper on resume so that a count changed on the sharing page
     * appears after returning; the event itself is not read.
     */
    fun resumeEvent(e: Event) {
        refreshInfo()
    }
}
