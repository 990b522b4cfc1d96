/*
 * A Tangram settings cell that shows how many others a device is shared with and opens the device
 * share screen on tap, but only when the current account owns the device. On bind it reads the
 * iotId and event bus from the cell's service manager, registers for the settings page's resume
 * event, asks EqShareBusiness about ownership and fetches the share info through refreshInfo. Both
 * callbacks post their results to the view's queue before touching views. isShow, set by the
 * ownership check, gates the click, and devInfoListBean, set by refreshInfo, is handed to the
 * share screen. cellInited must run before postBindView, which registers the wrapper with a
 * non-null assertion.
 */
package com.aliyun.iot.ilop.template.integratedstove.settingcell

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

class ShareStateCell : ConstraintLayout, ITangramViewLifeCycle {

    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null

    private lateinit var mTvShowText: AppCompatTextView
    private lateinit var mTvShareCount: AppCompatTextView
    private lateinit var mLayoutContent: ConstraintLayout
    private var iotId: String? = null
    /**
     * Null until the first successful refreshInfo, then replaced by each later success and passed
     * on unchanged to the share screen.
     */
    private var devInfoListBean: DevInfoListBean? = null
    /**
     * Starts false, so taps do nothing until the ownership check reports a non-zero owned value.
     */
    private var isShow = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyle: Int
    ) : super(context, attrs, defStyleAttr, defStyle) {
        initView()
    }


    /**
     * Every constructor calls this, so the layout is inflated into this view exactly once per
     * instance.
     */
    private fun initView() {
        ViewGroup.inflate(context, R.layout.template_view_setting_share, this)
        mTvShowText = findViewById(R.id.tv_label)
        mTvShareCount = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)

        setOnClickListener(object : OnMultiClickListener() {
            override fun doClick(view: View?) {
                if (isShow) {
                    // The cast throws if the cell is hosted by a context that is not a
                    // FragmentActivity.
                    RouterUtil.goToDevShareActivity(
                        context as FragmentActivity,
                        iotId,
                        devInfoListBean
                    )
                }
            }
        })
    }

    /**
     * Failure callbacks are empty, so a failed request leaves the previous count on screen. A
     * result of another type falls to the catch, which shows 0 but keeps the old devInfoListBean.
     */
    private fun refreshInfo() {
        DevSettingBusiness.getDevInfo(iotId, object : OnDevCompletedListener<Any> {
            override fun onSuccess(o: Any?) {
                post {
                    try {
                        val bean = o as DevInfoListBean
                        devInfoListBean = bean
                        showShareCount(bean.total)
                    } catch (e: Exception) {
                        showShareCount(0)
                    }

                }
            }

            override fun onSuccess() {}

            override fun onFailed(code: Int, message: String, localizedMsg: String) {

            }

            override fun onFailed(e: Exception) {

            }
        })
    }

    private fun showShareCount(shareCount: Int) {
        UIUtils.setText(
            mTvShareCount, context.getString(
                R.string.dev_share_family_num, if (shareCount > 1) shareCount - 1 else 0
            )
        )
    }

    /**
     * 控制显示隐藏
     */
    private fun showState(isHide: Boolean) {
        mLayoutContent!!.visibility = if (isHide) GONE else VISIBLE
        isShow = !isHide
    }


    // Refresh the share info whenever the settings page resumes
    override fun cellInited(cell: BaseCell?) {
        // The method is named by the string "resumeEvent", so renaming resumeEvent breaks
        // delivery.
        wrapper = BusSupport.wrapEventHandler(
            "onResume",
            "TemplateSettingActivity",
            this,
            "resumeEvent"
        )
    }

    override fun postBindView(cell: BaseCell?) {
        cell?.run {
            // iotId stays null if no CommonMarsDevice service is present, and both requests below
            // still run with it.
            iotId = serviceManager?.getService(CommonMarsDevice::class.java)?.iotId
            busSupport = serviceManager?.getService(BusSupport::class.java)
            busSupport?.register(wrapper!!)
        }
        // An owned value of 0 hides the content. A null or wrongly typed result also hides it
        // through the catch. Any other value shows it. A failure changes nothing.
        EqShareBusiness.getInstance().getByAccountAndDev(iotId, object : OnDevCompletedListener<Any> {
                override fun onSuccess(o: Any?) {
                    post {
                        try {
                            val state = (o as DevInfoBean).owned
                            showState(state == 0)
                        } catch (e: Exception) {
                            showState(true)
                        }

                    }
                }

                override fun onSuccess() {}

                override fun onFailed(code: Int, message: String, localizedMsg: String) {
                }

                override fun onFailed(e: Exception) {
                }
            })
        // This runs at once and does not wait for the ownership result.
        refreshInfo()
    }

    fun resumeEvent(event: Event) {
        refreshInfo()
    }

    override fun postUnBindView(cell: BaseCell?) {
        // The bus kept from postBindView is used here; if it was null, nothing is unregistered.
        wrapper?.let { busSupport?.unregister(it) }
    }
}
