/*
 * Renders a settings row that shows whether a device's firmware is up to date, and opens
 * YunMiOTAManageActivity for that device when tapped. As a Tangram cell view it runs in a fixed
 * order. First cellInited builds an event handler wrapper. Then postBindView reads the device and
 * BusSupport from the cell's service manager, registers the wrapper, stores iotId and queries the
 * firmware version. Finally postUnBindView unregisters the wrapper. Each "onResume" event from
 * TemplateSettingActivity reaches resumeEvent, which queries the version again, and the row
 * content is hidden for devices the user does not own.
 */
package com.aliyun.iot.ilop.mimemex.view.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity

import com.aliyun.iot.ilop.mimemex.MimemexManager
import com.aliyun.iot.ilop.mimemex.device.MimemexDevice
import com.aliyun.iot.ilop.mimemex.page.YunMiOTAManageActivity
import com.tortelin.mylibrary.util.ActivityResultUtils
import com.tortelin.mylibrary.util.UIUtils
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import com.libra.Color
import com.tmall.wireless.tangram3.eventbus.BusSupport
import com.tmall.wireless.tangram3.eventbus.Event
import com.tmall.wireless.tangram3.eventbus.EventHandlerWrapper
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle

import java.util.HashMap

import com.aliyun.iot.ilop.R

/**
 * 设置项之ota
 */
class YunMiOTASettingCell : LinearLayout, ITangramViewLifeCycle{

    /**
     * Dot indicator, visible only while a newer firmware is reported.
     */
    private val mIvPoint : AppCompatImageView
    private val mTvState : AppCompatTextView
    private val mLayoutContent : LinearLayout

    /**
     * Stays null until postBindView copies it from the bound device; both the click handler and
     * refreshOtaInfo read it.
     */
    private var iotId : String? = null

    /**
     * Each constructor inflates the same layout and binds the three views itself, because the vals
     * have no shared initializer, so a change to one constructor must be copied to the other
     * three.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)
        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                val intent = Intent(getContext(), YunMiOTAManageActivity::class.java)
                val bundle = Bundle()
                // A missing iotId is sent as an empty string rather than left out.
                bundle.putString("iotId", iotId ?: "")
                intent.putExtras(bundle)
                // The cast requires the view's context to be a FragmentActivity; the result
                // callback ignores both of its values.
                ActivityResultUtils.startForResult(getContext() as FragmentActivity,intent) { _, _ ->
                }
            }
        })
    }

    /**
     * With no iotId, or when the firmware query returns null info, the row falls back to the
     * "latest" state; otherwise the label follows the version comparison.
     */
    private fun refreshOtaInfo(){
        val iotId = this.iotId
        if (iotId == null){
            showState(true)
            return
        }
        MimemexManager.getDeviceFirmwareVersion(iotId) { info ->
            if (info != null){
                // Example: if isVersionLower reports true for currentFwAddMcuVer against
                // latestFwAddMcuVer, showState(false) shows "有新版本" in blue with the dot visible.
                val isLower = YunMiOTAManageActivity.isVersionLower(info.currentFwAddMcuVer,info.latestFwAddMcuVer)
                showState(!isLower)
            }else{
                showState(true)
            }
        }
    }

    /**
     * Both branches make the label visible and differ only in text, colour and dot, so the value
     * area is never left blank.
     */
    private fun showState(isLatest:Boolean){
        if (isLatest){
            UIUtils.setText(mTvState,"已是最新版本")
            mTvState.setTextColor(Color.parseColor("#FFA5A5A5"))
            mTvState.visibility = View.VISIBLE
            mIvPoint.visibility = View.GONE
        }else{
            UIUtils.setText(mTvState,"有新版本")
            mTvState.setTextColor(Color.parseColor("#FF4397FD"))
            mTvState.visibility = View.VISIBLE
            mIvPoint.visibility = View.VISIBLE
        }
    }

    /**
     * For shared devices the whole content layout is removed from layout, not just the label.
     */
    private fun showWithState(isShared:Boolean){
        if (isShared) mLayoutContent.visibility = View.GONE
        else mLayoutContent.visibility = View.VISIBLE

    }

    private var busSupport: BusSupport? = null
    private var wrapper: EventHandlerWrapper? = null
    /**
     * Only builds the handler; it is registered later in postBindView, because the bus comes from
     * the bound cell's service manager. The handler method is found by the name "resumeEvent", so
     * renaming that method stops delivery.
     */
    override fun cellInited(cell: BaseCell?) {
        wrapper = BusSupport.wrapEventHandler("onResume", "TemplateSettingActivity",this, "resumeEvent")
    }

    override fun postBindView(cell: BaseCell?) {
        if (cell != null) {
            // With no device, iotId later becomes null and refreshOtaInfo shows the "latest"
            // state.
            val mimemexDevice = cell.serviceManager?.getService(MimemexDevice::class.java)
            val userInfo = cell.serviceManager?.getService(HashMap::class.java)
            busSupport = cell.serviceManager?.getService(BusSupport::class.java)
            // The wrapper must already exist here, which depends on cellInited having run first.
            busSupport?.register(wrapper!!)
            try {
                // With no device the ownership check falls back to owner, so isShared becomes
                // false; if reading isOwner throws, isShared keeps its previous value.
                isShared = !(mimemexDevice?.isOwner ?: true)
            }catch (e:Exception){

            }
            // Visibility is applied before refreshOtaInfo, so a shared device's content is hidden
            // while the version query is still pending.
            showWithState(isShared)
            iotId = mimemexDevice?.iotId
            refreshOtaInfo()
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        // Unregisters the same wrapper that postBindView registered, so resume events stop
        // refreshing this view once it is unbound.
        wrapper?.let { busSupport?.unregister(it) }
    }

    /**
     * Starts as true, so the row is treated as shared until an ownership check succeeds.
     */
    private var isShared = true
    /**
     * Called through the bus wrapper; the event's contents are not read.
     */
    fun resumeEvent(event: Event) {
        // 界面恢复，获取最新状态
        refreshOtaInfo()
    }


    /**
     * Same setup as the single-argument constructor, with XML attributes passed to the superclass.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)
        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                val intent = Intent(getContext(), YunMiOTAManageActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iotId", iotId ?: "")
                intent.putExtras(bundle)
                ActivityResultUtils.startForResult(getContext() as FragmentActivity,intent) { _, _ ->
                }
            }
        })
    }

    /**
     * Same setup again, also passing a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)
        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                val intent = Intent(getContext(), YunMiOTAManageActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iotId", iotId ?: "")
                intent.putExtras(bundle)
                ActivityResultUtils.startForResult(getContext() as FragmentActivity,intent) { _, _ ->
                }
            }
        })
    }

    /**
     * Same setup again, also passing a default style resource.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        LinearLayout.inflate(getContext(), R.layout.template_view_setting_ota_black, this)
        mIvPoint = findViewById(R.id.iv_point)
        mTvState = findViewById(R.id.tv_value)
        mLayoutContent = findViewById(R.id.layout_content)
        rootView.setOnClickListener(object:OnMultiClickListener(){
            override fun doClick(v: View?) {
                val intent = Intent(getContext(), YunMiOTAManageActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iotId", iotId ?: "")
                intent.putExtras(bundle)
                ActivityResultUtils.startForResult(getContext() as FragmentActivity,intent) { _, _ ->
                }
            }
        })
    }
}
