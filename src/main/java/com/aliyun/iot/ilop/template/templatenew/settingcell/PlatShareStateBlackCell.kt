/*
 * Shows a settings row whose content is hidden or shown based on the device's ownership record,
 * and displays a count derived from the device's share list; tapping the row opens the share-black
 * screen when the content is shown. On bind, the cell reads the device's iotId and the event bus
 * from the Tangram service manager. It then starts two independent asynchronous requests: the
 * ownership lookup sets visibility and the click gate, and refreshInfo sets the count label and
 * the list handed to the router. An "onResume" bus event from TemplateSettingActivity repeats
 * refreshInfo, and unbinding unregisters that handler.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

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

class PlatShareStateBlackCell : LinearLayout, ITangramViewLifeCycle {
    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null

    /**
     * Filled in postBindView from the CommonMarsDevice service; until then it is null and is
     * passed as-is to both requests and to the router.
     */
    private var iotId: String? = null
    /**
     * Last list from a successful refreshInfo, forwarded on click; stays null until one arrives
     * and keeps its old value when the cast fails.
     */
    private var devInfoListBean: DevInfoListBean? = null
    private val mTvShowText: AppCompatTextView
    private val mTvShareCount: AppCompatTextView
    private val mLayoutContent: ConstraintLayout
    /**
     * Click gate; starts false, so taps do nothing until the ownership lookup has called
     * showState(false).
     */
    private var isShow: Boolean = false

    /**
     * All four constructors repeat the same inflate, view lookup and click listener, so a change
     * to one must be copied to the others.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    // The cast throws ClassCastException unless the view was created with a
                    // FragmentActivity context.
                    RouterUtil.goToDevShareBlackActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)


        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareBlackActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareBlackActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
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
        LinearLayout.inflate(context, R.layout.template_view_setting_share_black, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(v: View?) {
                if (isShow) {
                    RouterUtil.goToDevShareBlackActivity(getContext() as FragmentActivity, iotId, devInfoListBean)
                }
            }
        })
    }


    /**
     * Fetches the share list for iotId and updates the count label; it runs on every bind and on
     * each resume event.
     */
    private fun refreshInfo() {
        DevSettingBusiness.getDevInfo(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess() {
            }

            override fun onSuccess(data: Any?) {

                // The callback thread is not guaranteed, so view updates are posted to the UI
                // thread through this view's queue.
                post {
                    try {
                        val bean = data as DevInfoListBean
                        devInfoListBean = bean
                        showShareCount(bean.total)
                    } catch (e: Exception) {
                        // A result that is not a DevInfoListBean shows a count of 0 and leaves
                        // devInfoListBean unchanged.
                        showShareCount(0)
                    }
                }
            }


            // Failures are ignored: the label and the stored list keep whatever they held before.
            override fun onFailed(errorCode: Int, errorMessage: String, localizedMsg: String) {
            }

            override fun onFailed(e: Exception) {
            }

        })

    }

    /**
     * The total is reduced by one and floored at zero, e.g. total 3 shows 2, while totals of 1, 0
     * or below show 0.
     */
    private fun showShareCount(size: Int) {
        UIUtils.setText(
            mTvShareCount, context.getString(R.string.dev_share_family_num,
                if (size <= 1) 0 else size - 1)
        )
    }

    /**
     * The flag is inverted: true hides the content and disables clicks, false shows it and enables
     * navigation.
     */
    private fun showState(show: Boolean) {
        mLayoutContent.visibility = if (show) View.GONE else View.VISIBLE
        isShow = !show
    }

    /**
     * Binds the "onResume" event from "TemplateSettingActivity" to the method named "resumeEvent",
     * which the bus calls by name, so renaming that method breaks the refresh.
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
            // Throws if cellInited has not created the wrapper, so cellInited must run before
            // this.
            busSupport?.register(wrapper!!)
        }
        // The two requests may finish in either order; they write disjoint state (visibility and
        // gate versus label and list), so neither overwrites the other.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess() {

            }

            override fun onSuccess(data: Any?) {
                post {
                    try {
                        // owned equal to 0 hides the content and disables taps; any other value
                        // shows it.
                        var isOwner = (data as DevInfoBean).owned == 0
                        showState(isOwner)

                    } catch (e: Exception) {
                        // A result that is not a DevInfoBean takes the hidden, non-clickable path.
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
        // Only the handler is unregistered; busSupport is kept and replaced on the next bind.
        wrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * Invoked by the bus through the wrapper from cellInited; the event itself is not read.
     */
    fun resumeEvent(event: Event) {
        refreshInfo()
    }
}
