/*
 * A Tangram cell view that shows a one-line device banner: an offline notice with a help link, or,
 * when the device is online, a tip built from its current error code. postBindView takes the
 * CommonMarsDevice service from the cell, builds an error-code lookup from the product key and
 * model, and reads the status, ErrorCode and ErrorCodeShow properties. Listeners on status and
 * ErrorCodeShow re-render on the main thread. showStatus and showError both write the same two
 * text views and the view's visibility: the status chooses offline or online, and the
 * ErrorCodeShow value chooses the tip. Tapping the banner opens offline help or an error detail
 * dialog built from ErrorCode.
 */
package com.aliyun.iot.ilop.template.common.topstatecell

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.OnParamChangeListener
import com.aliyun.iot.ilop.device.ParamUnInitException
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeEntity
import com.aliyun.iot.ilop.device.constant.errorcode.ErrorCodeServiceImpl
import com.aliyun.iot.ilop.device.constant.errorcode.IErrorCodeService
import com.aliyun.iot.ilop.device.model.StatusEnum
import com.aliyun.iot.ilop.device.properties.ErrorCodeImpl
import com.aliyun.iot.ilop.device.properties.ErrorCodeShowImpl
import com.aliyun.iot.ilop.device.properties.StatusPropertyImpl
import com.aliyun.iot.ilop.helper.BindDeviceHelper
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.template.views.ErrorInfoBottomDialog
import com.aliyun.iot.ilop.utils.DevUtil
import com.aliyun.iot.ilop.view.ErrorLVAdapter
import com.tortelin.mylibrary.logger.Logger
import com.tmall.wireless.tangram3.structure.BaseCell
import com.tmall.wireless.tangram3.structure.view.ITangramViewLifeCycle
import com.tmall.wireless.tangram3.util.LogUtils

class ErrorStateCell : LinearLayout, ITangramViewLifeCycle {
    private val TAG = "DEVICE_INFO:ErrorStateCell"
    private var iotId :String?= null
    private var mStateRl : RelativeLayout? = null
    /**
     * Assigned in postBindView from the device info, or empty when that is absent; read when the
     * offline banner is tapped.
     */
    private lateinit var productKey :String
    private var mMoreTv : TextView? = null
    private var mStateTv:TextView? = null
    /**
     * Maps an error code to an ErrorCodeEntity whose type and desc make up the tip text; it is
     * keyed by product key and product model.
     */
    private var errorCodeService : IErrorCodeService? = null
    private var powerState :Boolean = false
    private var mOnlineState:Int = 1
    private var errorLVAdapter: ErrorLVAdapter?=null
    private val mErrorDataList: ArrayList<Int> = ArrayList()

    private var mErrorDialog: ErrorInfoBottomDialog? = null
    private var statusProperty: StatusPropertyImpl? = null
    private var errorCodeImpl: ErrorCodeImpl? = null
    private var errorCodeShow: ErrorCodeShowImpl? = null

    constructor(context: Context?) : super(context) {
        // The layout is inflated into this view, which starts INVISIBLE, so nothing shows until a
        // status or error value asks for the banner.
        LinearLayout.inflate(getContext(), R.layout.error_state_view, this);
        visibility = View.INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(getContext(), R.layout.error_state_view, this);
        visibility = View.INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
    ) {
        LinearLayout.inflate(getContext(), R.layout.error_state_view, this);
        visibility = View.INVISIBLE
    }

    /**
     * 展示设备异常的错误详情
     */
    private fun showDeviceErrorInfo() {
        // A new dialog is built on every tap, so it always reflects the current ErrorCode value.
        mErrorDialog = ErrorInfoBottomDialog()
        mErrorDialog?.setErrorService(errorCodeService)
        // The raw ErrorCode state is 0 when the property is missing; DevUtil.getErrorCode turns it
        // into the list of codes the dialog shows.
        val errorCode = DevUtil.getErrorCode(errorCodeImpl?.getState() ?: 0)
        mErrorDialog?.setErrors(errorCode)//错误码列表
        // This cast needs the hosting context to be a FragmentActivity.
        mErrorDialog?.showDialog(getContext() as FragmentActivity)
    }

    private fun showError(entity: ErrorCodeEntity) {
        Logger.t("DEVICE_INFO").d("显示error" +entity.desc)
        // Only acts while online, so an ErrorCodeShow change never hides or overwrites the offline
        // notice; an entity value of 0 means no error and hides the banner.
        if (statusProperty?.getState() == StatusEnum.ONLINE) {
            if (entity.value == 0) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                mStateTv?.text = "温馨提示:"+(entity.type?:"")+(entity.desc?:"")
                mMoreTv?.text = ""
            }

        }
    }

    private fun showStatus(se: StatusEnum) {
        Logger.t("DEVICE_INFO").d("显示status" +se.desc)
        val value = se.value.toInt()
        // The offline case returns early, so an error tip can't replace the offline text.
        if (value == StatusEnum.OFFLINE.value) {
            visibility = View.VISIBLE
            mStateTv?.text = "设备已离线，请检查"
            mMoreTv?.text = "查看帮助"
            return
        }

        if (value == StatusEnum.ONLINE.value) {
            // Online with ErrorCodeShow at 0 hides the banner. Any other value, or a missing
            // property (looked up as code 0), shows the tip. For example, with ErrorCodeShow at 5
            // the text is the prefix plus the type and desc of the entity for 5. Status values
            // other than online and offline leave the view unchanged.
            if (errorCodeShow != null && errorCodeShow?.getState()?.toInt() == 0) {
                visibility = View.INVISIBLE
            } else {
                visibility = View.VISIBLE
                val entity = errorCodeService?.getErrorInfo(errorCodeShow?.getState()?.toInt()?:0)
                mStateTv?.text = "温馨提示:"+ (entity?.type?:"")+ (entity?.desc?:"")
                mMoreTv?.text = ""
            }
        }
    }

    override fun cellInited(cell: BaseCell?) {
        Logger.t(TAG).d("cellInited$cell")
        // Child views are looked up here. The show methods use null-safe calls, so anything
        // rendered before this step is skipped silently.
        mStateTv = findViewById<TextView>(R.id.state_tv)
        mMoreTv = findViewById<View>(R.id.more_tv) as TextView
        mStateRl = findViewById<View>(R.id.state_rl) as RelativeLayout
        errorLVAdapter= ErrorLVAdapter(mErrorDataList,getContext(),"a1xeG3I9VaR")
    }

    override fun postBindView(cell: BaseCell?) {
        // Tapping while offline opens help for productKey; tapping while online opens the dialog
        // only when ErrorCodeShow is known and non-zero; in any other state the tap does nothing.
        mStateRl?.setOnClickListener {
            if (statusProperty?.getState() == StatusEnum.OFFLINE) {
                RouterUtil.goToOfflineHelpActivity(getContext() as Activity,productKey)
            } else if (statusProperty?.getState() == StatusEnum.ONLINE){
                if (errorCodeShow != null && errorCodeShow?.getState()?.toInt() != 0) {
                    showDeviceErrorInfo()
                }
            }
        }

        // Without this service nothing gets bound, and the view stays INVISIBLE.
        val cmd: CommonMarsDevice? = cell?.serviceManager?.getService(CommonMarsDevice::class.java)

        cmd?.let {
            try {
              iotId =  it.getIotId()
              productKey =  it.getDeviceInfo()?.productKey?:""
                // The model comes from the bound-device cache and is empty when no entry is found
                // for this iotId.
                val deviceInfoByIotId = BindDeviceHelper.get().getDeviceInfoByIotId(cmd.getIotId())
                val model = deviceInfoByIotId?.deviceInfo?.productModel?:""
                errorCodeService = ErrorCodeServiceImpl(productKey, model)

                statusProperty = cmd.getDeviceStatusProperty()
                statusProperty?.let {
                    it.addOnParamChangeListener(object : OnParamChangeListener<StatusEnum> {
                        override fun onChange(paramName: String, data: StatusEnum) {
                            // onChange hands its work to the main thread through MainTaskHandler
                            // before touching any views.
                            MainTaskHandler.post {
                                showStatus(data)
                            }
                        }
                    })
                    // The current status is rendered before the error properties are read, so the
                    // initial error render below runs on top of it.
                    showStatus(it.getState())
                }

                // These casts throw ClassCastException if the params have other types; only
                // ParamUnInitException is caught below.
                errorCodeImpl = cmd.getParamImpl("ErrorCode") as ErrorCodeImpl
                errorCodeShow = cmd.getParamImpl("ErrorCodeShow") as ErrorCodeShowImpl
                errorCodeShow?.let {
                    it.addOnParamChangeListener(object : OnParamChangeListener<Int> {
                        /**
                         * 返回数值类型的下发数据，
                         *
                         * @param paramName 属性标识符
                         * @param data      变更后的数值
                         */
                        override fun onChange(paramName: String, data: Int) {
                            MainTaskHandler.post {
                                // When a code has no entity in the lookup, nothing is shown and
                                // the banner keeps its previous state.
                                errorCodeService?.getErrorInfo(data)?.let { entity ->
                                    showError(entity)
                                }
                            }
                        }
                    })
                    errorCodeService?.getErrorInfo(it.getState())?.let {entity->
                        showError(entity)
                    }
                }
            } catch (e: ParamUnInitException) {
                // A ParamUnInitException skips the rest of the setup; the properties read up to
                // that point stay in place.
                Logger.t("DEVICE_INFO").d(e.message)
            }
        }
    }

    override fun postUnBindView(cell: BaseCell?) {
        LogUtils.d("$TAG" + "postUnBindView", cell.toString())
    }
}
