/*
 * Renders a white settings row that opens the device-share screen when its content is shown, with
 * a label counting entries from the device's share list minus one. Binding pulls iotId and the
 * event bus from the cell's service manager, then runs an ownership lookup and a share-list fetch
 * in parallel. The lookup decides both whether the content is visible and whether taps navigate;
 * the fetch fills the label and stores the list passed to the router. A bus "onResume" event from
 * TemplateSettingActivity refetches the list, and unbinding removes that subscription.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness
import com.aliyun.iot.ilop.router.RouterUtil
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

class PlatShareStateCell : ConstraintLayout, ITangramViewLifeCycle {
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null

    /**
     * Null until postBindView reads the CommonMarsDevice service; a null id is still sent to both
     * requests and the router.
     */
    private var iotId: String? = null
    /**
     * Set only by a successful refreshInfo cast; the router receives null if a tap comes before
     * that.
     */
    private var devInfoListBean: DevInfoListBean? = null
    /**
     * False at construction, so the row ignores taps until showState(false) runs after the
     * ownership lookup.
     */
    private var isShow: Boolean = false
    private val mTvShowText: AppCompatTextView
    private val mTvShareCount: AppCompatTextView
    private val mLayoutContent: ConstraintLayout

    /**
     * The four constructors share identical setup code; edits must be applied to each to keep them
     * consistent.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.template_view_setting_share, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        // Unlike the layout-only setup, the white background is applied in code on every
        // construction path.
        setBackgroundResource(R.color.hxr_color_white)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    // Requires the view's context to be a FragmentActivity; any other context
                    // makes this cast throw.
                    RouterUtil.goToDevShareActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.template_view_setting_share, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        ViewGroup.inflate(context, R.layout.template_view_setting_share, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        ViewGroup.inflate(context, R.layout.template_view_setting_share, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setBackgroundResource(R.color.hxr_color_white)
        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }


    /**
     * Requests the share list for iotId; called from postBindView and again from resumeEvent.
     */
    private fun refreshInfo() {
        DevSettingBusiness.getDevInfo(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess() {
            }

            override fun onSuccess(data: Any?) {
                // Posting keeps all view changes on the UI thread whatever thread the callback
                // used.
                post {
                    try {
                        val bean = data as DevInfoListBean
                        devInfoListBean = bean
                        showShareCount(bean.total)
                    } catch (e: Exception) {
                        // Falls back to a zero count on a wrong result type; the previously stored
                        // list is not cleared.
                        showShareCount(0)
                    }

                }
            }

            // Both failure callbacks do nothing, so the row keeps its last count and list.
            override fun onFailed(errorCode: Int, errorMessage: String, localizedMsg: String) {

            }

            override fun onFailed(e: Exception) {

            }
        })

    }

    private fun showShareCount(size: Int) {
        // Shows total minus one, never below zero: total 5 gives 4, total 1 gives 0.
        UIUtils.setText(mTvShareCount, context.getString(R.string.dev_share_family_num, if (size <= 1) 0 else size - 1))
    }

    /**
     * Takes the owned == 0 result: true makes the content GONE and blocks clicks, false makes it
     * VISIBLE and allows them.
     */
    private fun showState(show: Boolean) {
        mLayoutContent.visibility = if (show) View.GONE else View.VISIBLE
        isShow = !show
    }

    /**
     * The bus dispatches to the method whose name is given here, so this string and resumeEvent
     * must stay in step.
     */
    override fun cellInited(cell: BaseCell?) {
        wrapper = BusSupport.wrapEventHandler(
            "onResume", "TemplateSettingActivity", this,
            "resumeEvent"
        )
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            iotId =
                cell.serviceManager?.getService(CommonMarsDevice::class.java)?.iotId
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            // The non-null assertion depends on cellInited having run first; otherwise it throws.
            busSupport?.register(wrapper!!)
        }
        // Runs alongside refreshInfo; the two callbacks update separate fields, so their arrival
        // order does not matter.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess() {

            }

            override fun onSuccess(data: Any?) {
                post {
                    try {
                        // owned == 0 hides the content and leaves taps disabled; other values show
                        // it and enable navigation.
                        var isOwner = (data as DevInfoBean).owned == 0
                        showState(isOwner)
                    } catch (e: Exception) {
                        // A non-DevInfoBean result is treated as the hidden, non-clickable case.
                        showState(true)
                    }
                }
            }

            override fun onFailed(errorCode: Int, errorMessage: String, localizedMsg: String) {
            }

            override fun onFailed(e: Exception) {
            }
        })
        refreshInfo()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Skipped when no wrapper exists; busSupport itself is kept until the next bind replaces
        // it.
        wrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * Called by the event bus on the resume event; the event argument goes unused.
     */
    fun resumeEvent(event: Event) {
        refreshInfo()
    }
}
